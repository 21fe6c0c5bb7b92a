package com.obverel.yszm.response.bean;

/**
 * One entry of a dictionary (dict/getType), here a unit of the 包工 item rows: the label shown
 * and its value, an integer code as text.
 */
public class CommonUnitBean {
    private String dictLabel;
    private String dictValue;

    public String getDictLabel() {
        return dictLabel;
    }

    public String getDictValue() {
        return dictValue;
    }
}
