package com.obverel.yszm.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin helpers for sorting contact names: the spelling of a name and the letter of its section.
 */
public class StringHelper {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * The pinyin of each Chinese character, without tones and joined, e.g. "张三" gives
     * "zhangsan". Other characters are kept, letters in lower case. null gives "".
     */
    public static String getPingYin(String inputString) {
        if (inputString == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        for (char c : inputString.trim().toCharArray()) {
            String[] spellings = null;
            if (Character.toString(c).matches("[\\u4E00-\\u9FA5]")) {
                try {
                    spellings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    spellings = null;
                }
            }
            if (spellings != null && spellings.length > 0) {
                out.append(spellings[0]);
            } else {
                out.append(Character.toLowerCase(c));
            }
        }
        return out.toString();
    }

    /**
     * The section letter of a spelling: its first character in upper case when that is a letter
     * A–Z, otherwise "#".
     */
    public static String getHeadChar(String str) {
        if (str == null || str.isEmpty()) {
            return "#";
        }
        String head = str.substring(0, 1).toUpperCase();
        return head.matches("[A-Z]") ? head : "#";
    }
}
