/*
 * Turns separators into "/" and strips every trailing slash, so "a\b\" gives "a/b". A path of only
 * slashes gives an empty string, and null passes through.
 */
package com.sun.web.admin.util;

/**
 * Path helpers for paths that pages extend with "/".
 */
public class SlashUtil {

    /** The path with its backslashes turned into "/" and its trailing slashes dropped. */
    public static String de_slashes(String path) {
        if (path == null)
            return null;
        String s = path.replace('\\', '/');
        while (s.endsWith("/"))
            s = s.substring(0, s.length() - 1);
        return s;
    }
}
