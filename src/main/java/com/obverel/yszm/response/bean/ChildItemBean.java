/*
 * Holds one priced child line of a bill under a parent record, as plain fields with getters and
 * setters and no logic of its own. Values go in and out unchanged; nothing here derives
 * contractorWage from price and itemNum, so whoever fills the bean must keep them consistent.
 */
package com.obverel.yszm.response.bean;

/**
 * 功能：清单子项List<bean>
 */
public class ChildItemBean {
    //清单父项id
    private String contractorId;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    //清单模板id
    private String itemTemplateId;
    //单价
    private double price;
    //子项量
    private Double itemNum;
    //单位
    private int itemUnit;
    //报价子项单位名称
    private String itemUnitName;
    //清单子项金额
    private double contractorWage;
    //清单模版子项名称
    private String subitemName;


    public String getContractorId() {
        return contractorId;
    }

    public void setContractorId(String contractorId) {
        this.contractorId = contractorId;
    }

    public String getItemTemplateId() {
        return itemTemplateId;
    }

    public void setItemTemplateId(String itemTemplateId) {
        this.itemTemplateId = itemTemplateId;
    }


    /**
     * Returns null until setItemNum has been called, because itemNum is a boxed Double; assigning
     * that result straight to a double throws NullPointerException.
     */
    public Double getItemNum() {
        return itemNum;
    }

    /**
     * Takes a primitive double, so once set the field can no longer go back to null through this
     * class.
     */
    public void setItemNum(double itemNum) {
        this.itemNum = itemNum;
    }

    public int getItemUnit() {
        return itemUnit;
    }

    public void setItemUnit(int itemUnit) {
        this.itemUnit = itemUnit;
    }

    public double getContractorWage() {
        return contractorWage;
    }

    public void setContractorWage(double contractorWage) {
        this.contractorWage = contractorWage;
    }

    public String getSubitemName() {
        return subitemName;
    }

    public void setSubitemName(String subitemName) {
        this.subitemName = subitemName;
    }

    public String getItemUnitName() {
        return itemUnitName;
    }

    public void setItemUnitName(String itemUnitName) {
        this.itemUnitName = itemUnitName;
    }
}
