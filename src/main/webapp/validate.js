// Checks of form fields; each alerts with a message of alert_en.js and returns false when the
// value is not valid.

function isEmpty(s) {
    return (s == null) || (s.length == 0);
}

function isWhitespace(s) {
    return isEmpty(s) || /^\s+$/.test(s);
}

function isInteger(s) {
    return /^[0-9]+$/.test(s);
}

function fail(field, message) {
    alert(message);
    if (field.focus)
        field.focus();
    return false;
}

function validateRequiredField(field) {
    return !isWhitespace(field.value) || fail(field, requiredFieldMsg);
}

function validateId(field) {
    return /^[A-Za-z][A-Za-z0-9_.\-]*$/.test(field.value) || fail(field, invalidIdMsg);
}

function validateIpAddress(field) {
    var ip = field.value;
    if (ip.toUpperCase() == "ANY" || ip.indexOf(":") >= 0)
        return true;
    var parts = ip.split(".");
    if (parts.length != 4)
        return fail(field, invalidIpMsg);
    for (var i = 0; i < 4; i++) {
        if (!isInteger(parts[i]) || parseInt(parts[i], 10) > 255)
            return fail(field, invalidIpMsg);
    }
    return true;
}

function validatePort(field) {
    var port = field.value;
    return (isInteger(port) && port >= 1 && port <= 65535) || fail(field, invalidPortMsg);
}

function validateServerName(field) {
    return /^[A-Za-z0-9][A-Za-z0-9.\-]*(:[0-9]+)?$/.test(field.value) || fail(field, invalidServerNameMsg);
}

function validateNumber(field, min, max) {
    var n = field.value;
    return (isInteger(n) && n >= min && n <= max) || fail(field, invalidNumberMsg + min + " to " + max + ".");
}

function validateFamily(family) {
    if (family == "inet" || family == "inet6" || family == "nca")
        return true;
    alert(invalidFamilyMsg);
    return false;
}

function isValidPath(field) {
    return !isWhitespace(field.value) && !/[\*\?"<>\|]/.test(field.value);
}
