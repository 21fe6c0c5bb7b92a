/*
 * Holds one work-opportunity detail record, with a nested block of recruitment terms, and lets
 * Android pass it between components as a Parcel. Both classes use the same pattern. The CREATOR
 * rebuilds an instance through the protected Parcel constructor, and writeToParcel emits the
 * fields. The constructor and writeToParcel must read and write the same fields, in the same
 * order, with the same types. Plain getters and setters expose every data field with no checks or
 * conversions.
 */
package com.obverel.yszm.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Two int fields and one String field here share a name with a String field and an int field of
 * the nested bean: createTime and id. Each class parcels its own copy separately, so the two types
 * never need to agree.
 */
public class WorkChanceDetailResponse implements Parcelable {
    /**
     * Android finds this public static field by name when unparceling. createFromParcel hands the
     * whole Parcel to the protected constructor, which consumes exactly the values that
     * writeToParcel produced.
     */
    public static final Creator<WorkChanceDetailResponse> CREATOR = new Creator<WorkChanceDetailResponse>() {
        @Override
        public WorkChanceDetailResponse createFromParcel(Parcel in) {
            return new WorkChanceDetailResponse(in);
        }

        @Override
        public WorkChanceDetailResponse[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the framework then fills when
            // unmarshalling arrays of this type.
            return new WorkChanceDetailResponse[size];
        }
    };
    /**
     * Declaration order is not the wire order. recruitmentDetails is declared before refreshTime,
     * but it is read and written last, after browseNum.
     */
    private String id;
    private String createBy;
    /**
     * This createTime is a long, parceled with writeLong/readLong. The nested bean's createTime is
     * a String, so its values cannot be assigned across without conversion.
     */
    private long createTime;
    private String remark;
    private String delFlag;
    private String requiredWorkType;
    private String requiredWorkTypeLabel;
    private String projectLocation;
    private String projectLocationName;
    private String projectName;
    private String constructionUnit;
    private String constructionUnitName;
    private String detailedAddress;
    private String projectDesc;
    private String linkman;
    private String contactNumber;
    /**
     * Int fields that are never set stay at 0. This code gives no meaning to any particular value,
     * so a 0 read back from a parcel is indistinguishable from an unset field.
     */
    private int recruitmentStatus;
    private String treatment;
    private String treatmentLabel;
    private String otherTreatment;
    private int workersType;
    private String workersTypeLabel;
    /**
     * May be null. Parcel.writeParcelable writes a null marker for it, and readParcelable then
     * returns null, so callers of getRecruitmentDetails must handle null.
     */
    private RecruitmentDetailsBean recruitmentDetails;
    private long refreshTime;
    private int deliveryStatus;
    private int collectStatus;
    private int browseNum;

    /**
     * Reads values strictly in the sequence writeToParcel wrote them. If one readString were moved
     * or dropped, each later read would take the neighbouring field's bytes. For example,
     * contactNumber would receive the recruitmentStatus slot, and every value after it would
     * shift, usually without an immediate exception.
     */
    protected WorkChanceDetailResponse(Parcel in) {
        id = in.readString();
        createBy = in.readString();
        // readLong consumes eight bytes where readInt consumes four. Reading this slot with the
        // wrong width would misalign every following field.
        createTime = in.readLong();
        remark = in.readString();
        delFlag = in.readString();
        requiredWorkType = in.readString();
        requiredWorkTypeLabel = in.readString();
        projectLocation = in.readString();
        projectLocationName = in.readString();
        projectName = in.readString();
        constructionUnit = in.readString();
        constructionUnitName = in.readString();
        detailedAddress = in.readString();
        projectDesc = in.readString();
        linkman = in.readString();
        contactNumber = in.readString();
        recruitmentStatus = in.readInt();
        treatment = in.readString();
        treatmentLabel = in.readString();
        otherTreatment = in.readString();
        workersType = in.readInt();
        workersTypeLabel = in.readString();
        refreshTime = in.readLong();
        deliveryStatus = in.readInt();
        collectStatus = in.readInt();
        browseNum = in.readInt();
        // The bean's own class loader is passed so that the Parcel can resolve
        // RecruitmentDetailsBean and its CREATOR. This read comes last because writeToParcel
        // appends the nested object after browseNum.
        recruitmentDetails = in.readParcelable(RecruitmentDetailsBean.class.getClassLoader());
    }

    public String getId() {
        return id;
    }

    /**
     * Setters store the given value directly with no null, empty or range check. A null string
     * stored here is parceled as null and comes back as null.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public String getRequiredWorkType() {
        return requiredWorkType;
    }

    public void setRequiredWorkType(String requiredWorkType) {
        this.requiredWorkType = requiredWorkType;
    }

    public String getRequiredWorkTypeLabel() {
        return requiredWorkTypeLabel;
    }

    public void setRequiredWorkTypeLabel(String requiredWorkTypeLabel) {
        this.requiredWorkTypeLabel = requiredWorkTypeLabel;
    }

    public String getProjectLocation() {
        return projectLocation;
    }

    public void setProjectLocation(String projectLocation) {
        this.projectLocation = projectLocation;
    }

    public String getProjectLocationName() {
        return projectLocationName;
    }

    public void setProjectLocationName(String projectLocationName) {
        this.projectLocationName = projectLocationName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getConstructionUnit() {
        return constructionUnit;
    }

    public void setConstructionUnit(String constructionUnit) {
        this.constructionUnit = constructionUnit;
    }

    public String getConstructionUnitName() {
        return constructionUnitName;
    }

    public void setConstructionUnitName(String constructionUnitName) {
        this.constructionUnitName = constructionUnitName;
    }

    public String getDetailedAddress() {
        return detailedAddress;
    }

    public void setDetailedAddress(String detailedAddress) {
        this.detailedAddress = detailedAddress;
    }

    public String getProjectDesc() {
        return projectDesc;
    }

    public void setProjectDesc(String projectDesc) {
        this.projectDesc = projectDesc;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public int getRecruitmentStatus() {
        return recruitmentStatus;
    }

    public void setRecruitmentStatus(int recruitmentStatus) {
        this.recruitmentStatus = recruitmentStatus;
    }

    public String getTreatment() {
        return treatment;
    }

    public void setTreatment(String treatment) {
        this.treatment = treatment;
    }

    public String getTreatmentLabel() {
        return treatmentLabel;
    }

    public void setTreatmentLabel(String treatmentLabel) {
        this.treatmentLabel = treatmentLabel;
    }

    public String getOtherTreatment() {
        return otherTreatment;
    }

    public void setOtherTreatment(String otherTreatment) {
        this.otherTreatment = otherTreatment;
    }

    public int getWorkersType() {
        return workersType;
    }

    public void setWorkersType(int workersType) {
        this.workersType = workersType;
    }

    public String getWorkersTypeLabel() {
        return workersTypeLabel;
    }

    public void setWorkersTypeLabel(String workersTypeLabel) {
        this.workersTypeLabel = workersTypeLabel;
    }

    /**
     * Returns the held nested object itself, not a copy, so edits made through it change this
     * record as well.
     */
    public RecruitmentDetailsBean getRecruitmentDetails() {
        return recruitmentDetails;
    }

    public void setRecruitmentDetails(RecruitmentDetailsBean recruitmentDetails) {
        this.recruitmentDetails = recruitmentDetails;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public int getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(int deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public int getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(int collectStatus) {
        this.collectStatus = collectStatus;
    }

    public int getBrowseNum() {
        return browseNum;
    }

    public void setBrowseNum(int browseNum) {
        this.browseNum = browseNum;
    }

    /**
     * Returns 0 because neither class holds file descriptors in its parceled content.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the 26 data fields in the order the constructor reads them: strings, longs and ints
     * interleaved exactly as listed. Any field added to the class must be added in the same
     * position here and in the constructor, or the round trip corrupts later fields.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Parcel.writeString accepts null, so optional string fields need no guarding before they
        // are written.
        parcel.writeString(id);
        parcel.writeString(createBy);
        parcel.writeLong(createTime);
        parcel.writeString(remark);
        parcel.writeString(delFlag);
        parcel.writeString(requiredWorkType);
        parcel.writeString(requiredWorkTypeLabel);
        parcel.writeString(projectLocation);
        parcel.writeString(projectLocationName);
        parcel.writeString(projectName);
        parcel.writeString(constructionUnit);
        parcel.writeString(constructionUnitName);
        parcel.writeString(detailedAddress);
        parcel.writeString(projectDesc);
        parcel.writeString(linkman);
        parcel.writeString(contactNumber);
        parcel.writeInt(recruitmentStatus);
        parcel.writeString(treatment);
        parcel.writeString(treatmentLabel);
        parcel.writeString(otherTreatment);
        parcel.writeInt(workersType);
        parcel.writeString(workersTypeLabel);
        // refreshTime goes out as a long in the same slot where the constructor calls readLong,
        // between workersTypeLabel and deliveryStatus.
        parcel.writeLong(refreshTime);
        parcel.writeInt(deliveryStatus);
        parcel.writeInt(collectStatus);
        parcel.writeInt(browseNum);
        // The flags argument i is forwarded unchanged so the nested bean is written under the same
        // conditions as its parent. This must stay the final write to match the final read in the
        // constructor.
        parcel.writeParcelable(recruitmentDetails, i);
    }

    /**
     * Recruitment terms carried inside the detail record. The bean uses the same CREATOR,
     * constructor and writeToParcel pattern, with its own independent field order of 16 values.
     */
    public static class RecruitmentDetailsBean implements Parcelable {
        public static final Creator<RecruitmentDetailsBean> CREATOR = new Creator<RecruitmentDetailsBean>() {
            @Override
            public RecruitmentDetailsBean createFromParcel(Parcel in) {
                return new RecruitmentDetailsBean(in);
            }

            @Override
            public RecruitmentDetailsBean[] newArray(int size) {
                return new RecruitmentDetailsBean[size];
            }
        };
        private String id;
        private String createBy;
        /**
         * Stored and parceled as a String here, unlike the long createTime of the enclosing class.
         */
        private String createTime;
        private String remark;
        private String inforId;
        private int employmentType;
        private String paidWayLabel;
        /**
         * minimumWage and highestSalary are independent ints. Nothing here checks that the minimum
         * does not exceed the highest, or that either value is non-negative.
         */
        private int minimumWage;
        private int highestSalary;
        private int noOfVacancy;
        private int price;
        /**
         * The only double in the bean. It travels as eight bytes via writeDouble/readDouble,
         * between price and totalPrice.
         */
        private double projectScale;
        /**
         * totalPrice is stored as received and not computed from price, projectScale or
         * noOfVacancy, so it can disagree with them.
         */
        private int totalPrice;
        private String pricePerLabel;
        private String paidWayPer;
        private String employmentTypeLabel;

        /**
         * Reads the 16 values in writeToParcel's order: five strings, an int, a string, four ints,
         * a double, an int and three strings. The types must line up slot by slot, or later values
         * are misread.
         */
        protected RecruitmentDetailsBean(Parcel in) {
            id = in.readString();
            createBy = in.readString();
            createTime = in.readString();
            remark = in.readString();
            inforId = in.readString();
            employmentType = in.readInt();
            paidWayLabel = in.readString();
            minimumWage = in.readInt();
            highestSalary = in.readInt();
            noOfVacancy = in.readInt();
            price = in.readInt();
            // This readDouble must stay between the readInt calls for price and totalPrice. Moving
            // it would make totalPrice consume part of the double's bytes.
            projectScale = in.readDouble();
            totalPrice = in.readInt();
            pricePerLabel = in.readString();
            paidWayPer = in.readString();
            employmentTypeLabel = in.readString();
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCreateBy() {
            return createBy;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getInforId() {
            return inforId;
        }

        public void setInforId(String inforId) {
            this.inforId = inforId;
        }

        public int getEmploymentType() {
            return employmentType;
        }

        public void setEmploymentType(int employmentType) {
            this.employmentType = employmentType;
        }

        public String getPaidWayLabel() {
            return paidWayLabel;
        }

        public void setPaidWayLabel(String paidWayLabel) {
            this.paidWayLabel = paidWayLabel;
        }

        public int getMinimumWage() {
            return minimumWage;
        }

        public void setMinimumWage(int minimumWage) {
            this.minimumWage = minimumWage;
        }

        public int getHighestSalary() {
            return highestSalary;
        }

        public void setHighestSalary(int highestSalary) {
            this.highestSalary = highestSalary;
        }

        public int getNoOfVacancy() {
            return noOfVacancy;
        }

        public void setNoOfVacancy(int noOfVacancy) {
            this.noOfVacancy = noOfVacancy;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public double getProjectScale() {
            return projectScale;
        }

        public void setProjectScale(double projectScale) {
            this.projectScale = projectScale;
        }

        public int getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(int totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getPricePerLabel() {
            return pricePerLabel;
        }

        public void setPricePerLabel(String pricePerLabel) {
            this.pricePerLabel = pricePerLabel;
        }

        public String getPaidWayPer() {
            return paidWayPer;
        }

        public void setPaidWayPer(String paidWayPer) {
            this.paidWayPer = paidWayPer;
        }

        public String getEmploymentTypeLabel() {
            return employmentTypeLabel;
        }

        public void setEmploymentTypeLabel(String employmentTypeLabel) {
            this.employmentTypeLabel = employmentTypeLabel;
        }

        /**
         * Returns 0 since no file descriptors are written for this bean.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(id);
            parcel.writeString(createBy);
            parcel.writeString(createTime);
            parcel.writeString(remark);
            parcel.writeString(inforId);
            parcel.writeInt(employmentType);
            parcel.writeString(paidWayLabel);
            parcel.writeInt(minimumWage);
            parcel.writeInt(highestSalary);
            parcel.writeInt(noOfVacancy);
            parcel.writeInt(price);
            parcel.writeDouble(projectScale);
            parcel.writeInt(totalPrice);
            parcel.writeString(pricePerLabel);
            parcel.writeString(paidWayPer);
            parcel.writeString(employmentTypeLabel);
        }
    }
}
