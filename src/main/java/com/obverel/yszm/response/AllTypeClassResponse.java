package com.obverel.yszm.response;

/**
 * One dictionary entry from app/dict/getType, e.g. {"dictLabel":"木工","dictValue":"1",
 * "dictType":"zytc_required_work_type"}. selected is kept on the client only: 1 marks the row as
 * chosen in a list.
 */
public class AllTypeClassResponse {
    private String dictLabel;
    private String dictValue;
    private String dictType;
    private int selected;

    public String getDictLabel() {
        return dictLabel;
    }

    public void setDictLabel(String dictLabel) {
        this.dictLabel = dictLabel;
    }

    public String getDictValue() {
        return dictValue;
    }

    public String getDictType() {
        return dictType;
    }

    public void setDictType(String dictType) {
        this.dictType = dictType;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
