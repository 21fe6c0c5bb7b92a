/*
 * Describes one bill item template as offered to a user: name, remark, most recent quoted price,
 * unit as both a code and a display name, and the worker type. It is a plain holder with
 * accessors; fields are declared between the methods, which changes nothing in Java.
 */
package com.obverel.yszm.response.bean;

public class RecordItemTemplateBean {
    //清单子项ID
    private String id;

    //清单模板子项备注
    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSubitemName() {
        return subitemName;
    }

    public void setSubitemName(String subitemName) {
        this.subitemName = subitemName;
    }

    /**
     * Gives 0.0 when no recent price was set, which cannot be told apart from a real quote of
     * zero.
     */
    public double getRecentlyPrice() {
        return recentlyPrice;
    }

    public void setRecentlyPrice(double recentlyPrice) {
        this.recentlyPrice = recentlyPrice;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getWorkersType() {
        return workersType;
    }

    public void setWorkersType(int workersType) {
        this.workersType = workersType;
    }

    //清单子项名称
    private String subitemName;
    //最近报价
    private double recentlyPrice;
    //子项量单位
    private String itemUnitName;

    public String getItemUnitName() {
        return itemUnitName;
    }

    public void setItemUnitName(String itemUnitName) {
        this.itemUnitName = itemUnitName;
    }

    /**
     * itemUnit and itemUnitName are set separately; nothing here keeps the code and the name in
     * step.
     */
    public int getItemUnit() {
        return itemUnit;
    }

    public void setItemUnit(int itemUnit) {
        this.itemUnit = itemUnit;
    }

    private int itemUnit;
    //人员
    private String userId;
    //工人类型
    private int workersType;
}
