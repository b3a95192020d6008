/*
 * init finds one LS element by id, and then its SSLPARAMS child. The plain getters read the LS
 * element and need it to be present, while the SSL getters fall back to their defaults when there
 * is no SSLPARAMS. On/off settings are true only for the exact text "on".
 */
package com.sun.web.admin.beans;

import com.sun.web.admin.util.XmlNode;

/**
 * One listen socket (an LS element of server.xml) with its SSL settings.
 */
public class ListenSocket {

    private XmlNode ls;
    /**
     * Null when the socket has no SSLPARAMS or when init found no socket.
     */
    private XmlNode ssl;

    public void init(String root, String inst, String lsid) {
        ls = ServerXml.child(ServerXml.read(root, inst), "LS", lsid);
        ssl = ls == null ? null : ls.findConfig("SSLPARAMS");
    }

    /** Whether init found the listen socket. */
    public boolean exists() {
        return ls != null;
    }

    public String getIp() {
        // Like the other LS getters, this throws NullPointerException unless exists() is true.
        return ls.getString("ip", "0.0.0.0");
    }

    public String getPort() {
        return ls.getString("port", "");
    }

    public String getServerName() {
        return ls.getString("servername", "");
    }

    public String getNumAcceptorThreads() {
        return ls.getString("acceptorthreads", "1");
    }

    public String getFamily() {
        return ls.getString("family", "inet");
    }

    public boolean isSecurityEnabled() {
        return ls.getString("security", "off").equals("on");
    }

    public String getServerCertNickname() {
        return sslSetting("servercertnickname", "");
    }

    public boolean isClientAuthEnabled() {
        return sslSetting("clientauth", "off").equals("on");
    }

    public boolean isSsl2Enabled() {
        return sslSetting("ssl2", "off").equals("on");
    }

    public boolean isSsl3Enabled() {
        return sslSetting("ssl3", "off").equals("on");
    }

    public boolean isTlsEnabled() {
        return sslSetting("tls", "off").equals("on");
    }

    public boolean isTlsRollbackEnabled() {
        return sslSetting("tlsrollback", "off").equals("on");
    }

    /** Whether the SSL 2 cipher is listed as "+cipher". */
    public boolean isSsl2CipherEnabled(String cipher) {
        // The list and the cipher are both wrapped in commas, so only a whole entry matches. With
        // ",+ab,-c,", the cipher "a" is not found and "ab" is; "c" is not found because it is
        // listed with "-". Spaces around the commas stop a match.
        return ("," + sslSetting("ssl2ciphers", "") + ",").indexOf(",+" + cipher + ",") >= 0;
    }

    /** Whether the SSL 3 / TLS cipher is listed as "+cipher". */
    public boolean isSsl3TlsCipherEnabled(String cipher) {
        return ("," + sslSetting("ssl3tlsciphers", "") + ",").indexOf(",+" + cipher + ",") >= 0;
    }

    private String sslSetting(String attr, String dflt) {
        return ssl == null ? dflt : ssl.getString(attr, dflt);
    }
}
