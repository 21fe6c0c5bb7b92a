/*
 * Holds one child item of a bill together with its parent id, template id, pricing and audit
 * fields, and makes it Parcelable so Android can pass it between components inside an Intent or
 * Bundle. writeToParcel flattens the twelve fields into a Parcel, and the protected Parcel
 * constructor, reached through CREATOR, rebuilds them. The two must handle the same fields in the
 * same order and with the same types, because a Parcel carries no field names. The remaining
 * methods are plain accessors and a debug toString.
 */
package com.obverel.yszm.response.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>Description:清单子项模板 子项And清单父项被此类</p>
 **/

public class RecordContractorItemBean implements Parcelable {
    private String itemTemplateId; //记录想模版子项ID

    private double contractorWage;  //清单子项单价

    private double itemNum; //子项量

    private String createBy;  //创建人

    private String subitemName;  //子项名称

    private String createTime; //创建时间

    private String contractorId; //清单子项父项ID

    private double price;  //清单子项报价

    private int itemUnit;  //清单子项单位代码

    private String itemUnitName;  //清单子项单位

    private String remark;  //清单模版子项备注

    private String id;  //主键

    /**
     * Creates an empty item whose strings are null and numbers zero, to be filled through the
     * setters.
     */
    public RecordContractorItemBean() {

    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them; three doubles and one int
     * sit among the strings, so moving one read, for instance swapping contractorWage and itemNum,
     * silently gives each the other's value, while mixing a string read with a double read
     * corrupts every later field.
     */
    protected RecordContractorItemBean(Parcel in) {
        itemTemplateId = in.readString();
        contractorWage = in.readDouble();
        itemNum = in.readDouble();
        createBy = in.readString();
        subitemName = in.readString();
        createTime = in.readString();
        contractorId = in.readString();
        price = in.readDouble();
        itemUnit = in.readInt();
        itemUnitName = in.readString();
        remark = in.readString();
        id = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR when it unparcels the class,
     * so it must keep that name.
     */
    public static final Creator<RecordContractorItemBean> CREATOR = new Creator<RecordContractorItemBean>() {
        @Override
        public RecordContractorItemBean createFromParcel(Parcel in) {
            return new RecordContractorItemBean(in);
        }

        @Override
        public RecordContractorItemBean[] newArray(int size) {
            return new RecordContractorItemBean[size];
        }
    };

    public String getItemTemplateId() {
        return itemTemplateId;
    }

    public void setItemTemplateId(String itemTemplateId) {
        this.itemTemplateId = itemTemplateId;
    }

    public double getContractorWage() {
        return contractorWage;
    }

    public void setContractorWage(double contractorWage) {
        this.contractorWage = contractorWage;
    }

    public double getItemNum() {
        return itemNum;
    }

    public void setItemNum(double itemNum) {
        this.itemNum = itemNum;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getSubitemName() {
        return subitemName;
    }

    public void setSubitemName(String subitemName) {
        this.subitemName = subitemName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getContractorId() {
        return contractorId;
    }

    public void setContractorId(String contractorId) {
        this.contractorId = contractorId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getItemUnit() {
        return itemUnit;
    }

    public void setItemUnit(int itemUnit) {
        this.itemUnit = itemUnit;
    }

    public String getItemUnitName() {
        return itemUnitName;
    }

    public void setItemUnitName(String itemUnitName) {
        this.itemUnitName = itemUnitName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "RecordContractorItemBean{" +
                "itemTemplateId='" + itemTemplateId + '\'' +
                ", contractorWage=" + contractorWage +
                ", itemNum=" + itemNum +
                ", createBy='" + createBy + '\'' +
                ", subitemName='" + subitemName + '\'' +
                ", createTime='" + createTime + '\'' +
                ", contractorId='" + contractorId + '\'' +
                ", price=" + price +
                ", itemUnit=" + itemUnit +
                ", itemUnitName='" + itemUnitName + '\'' +
                ", remark='" + remark + '\'' +
                ", id='" + id + '\'' +
                '}';
    }

    /**
     * Returns 0 because nothing written to the parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored; any field added to the class needs a write here and a
     * matching read in the Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(itemTemplateId);
        parcel.writeDouble(contractorWage);
        parcel.writeDouble(itemNum);
        parcel.writeString(createBy);
        parcel.writeString(subitemName);
        parcel.writeString(createTime);
        parcel.writeString(contractorId);
        parcel.writeDouble(price);
        parcel.writeInt(itemUnit);
        parcel.writeString(itemUnitName);
        parcel.writeString(remark);
        parcel.writeString(id);
    }
}
