// Messages of validate.js, in English.
var requiredFieldMsg = "Please enter a value for this field.";
var invalidIdMsg = "The ID must start with a letter and hold only letters, digits, '_', '.' and '-'.";
var invalidIpMsg = "Please enter a valid IP address, or ANY.";
var invalidPortMsg = "The port must be a number from 1 to 65535.";
var invalidServerNameMsg = "Please enter a valid server name.";
var invalidNumberMsg = "Please enter a number from ";
var invalidFamilyMsg = "The family must be inet, inet6 or nca.";
var invalidPathMsg = "Please enter a valid path.";
