package com.obverel.yszm.view;

import java.util.Arrays;

/**
 * Puts the characters of an answer in order, so "CA" and "AC" compare equal. The answer codes
 * are single characters, e.g. the item codes A-F of a multiple choice question.
 */
public class StringSort {

    public static String sort(String answer) {
        if (answer == null) {
            return null;
        }
        char[] chars = answer.toCharArray();
        Arrays.sort(chars);
        return new String(chars);
    }
}
