/*
 * Turns a question type code into a Chinese display name. One method takes the code as a String
 * and one takes it as an int, and both use the same table. Codes 2 to 6 and 23 have their own
 * names. Code 1, and any other value, yields the unknown-type label.
 */
package com.obverel.yszm.util;

public class QuestionTypeUtil {


    /**
     * Any parse failure falls back to 0 and so to the unknown label. Examples: "3" gives 多选题,
     * while "abc", " 3" with a space, or null all throw during parsing and end up as 未知题型.
     */
    public static String setTypeName(String typeId) {
        int questionTypeId = 0;
        try {
            questionTypeId = Integer.parseInt(typeId);
        }catch (Exception e){
            questionTypeId = 0;
        }

        // The starting value is overwritten by every branch below, including default.
        String typeName = "未知题型";
        switch (questionTypeId) {
            // Code 1 gets the same unknown label as the default branch.
            case 1:
                typeName = "未知题型";
                break;
            case 2:
                typeName = "单选题";
                break;
            case 3:
                typeName = "多选题";
                break;
            case 4:
                typeName = "判断题";
                break;
            case 5:
                typeName = "简答题";
                break;
            case 6:
                typeName = "案例题";
                break;
            // Fill-in-the-blank uses code 23, not the next number after 6.
            case 23:
                typeName = "填空题";
                break;
            default:
                typeName = "未知题型";
                break;
        }
        return typeName;
    }


    /**
     * Repeats setTypeName's table for an int code, so a new or changed code must be edited in both
     * switches.
     */
    public static String setTypeName1(int questionTypeId) {
        String typeName = "未知题型";
        switch (questionTypeId) {
            case 1:
                typeName = "未知题型";
                break;
            case 2:
                typeName = "单选题";
                break;
            case 3:
                typeName = "多选题";
                break;
            case 4:
                typeName = "判断题";
                break;
            case 5:
                typeName = "简答题";
                break;
            case 6:
                typeName = "案例题";
                break;
            case 23:
                typeName = "填空题";
                break;
            default:
                typeName = "未知题型";
                break;
        }
        return typeName;
    }
}
