/*
 * Splits a string on StringTokenizer's default whitespace, so "ls1  ls2" gives {"ls1", "ls2"}.
 * null, an empty string or only spaces give an empty array, never null.
 */
package com.sun.web.admin.util;

import java.util.StringTokenizer;

/**
 * Small string helpers of the pages.
 */
public class MiscUtil {

    /** The whitespace-separated words of s; none for null. */
    public static String[] tokenizeArr(String s) {
        if (s == null)
            return new String[0];
        StringTokenizer tokens = new StringTokenizer(s);
        String[] words = new String[tokens.countTokens()];
        for (int i = 0; i < words.length; i++)
            words[i] = tokens.nextToken();
        return words;
    }
}
