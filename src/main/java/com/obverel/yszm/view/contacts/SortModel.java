/*
 * Carries one contact's server fields plus three local fields used for the letter-sectioned list.
 * Sorting goes through PinyinComparator.order, and equals and hashCode both look only at
 * workerPhone. The model crosses components as a Parcelable: writeToParcel and the Parcel
 * constructor must list the fields in the same order, and the nested RecordTemplate travels as its
 * own parcelable.
 */
package com.obverel.yszm.view.contacts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One contact (a worker or team leader of the user), as the server stores it and as read from the
 * phone's contacts. The phone number is the natural key: two models are equal when their phones
 * are, which lets a phone contact be matched to one already on the server. The natural order is
 * by section letter ("#" last), then by pinyin name.
 */
public class SortModel implements Parcelable, Comparable<SortModel> {
    private String id;
    private String workerName;
    private String workerPhone;
    private String userId;
    private String createBy;
    private int contractType;
    private int workerType;
    private double noSettlementAmount;
    /**
     * May be null; writeParcelable writes a null marker and readParcelable then returns null.
     */
    private RecordTemplate recordTemplate;
    /** Local only: the pinyin of the name, its first letter (A–Z or "#") and the 0/1 selection. */
    private transient String pinYinName;
    /**
     * transient keeps these three out of Java serialization and out of JSON libraries that skip
     * transient fields. writeToParcel still writes them, so they survive being passed in a parcel.
     */
    private transient String sortLetters;
    private transient int selected;

    public SortModel() {
    }

    /**
     * Leaves pinYinName null, which order() treats as an empty string, so such models sort only by
     * sortLetters until a pinyin name is set.
     */
    public SortModel(String workerName, String workerPhone, String sortLetters) {
        this.workerName = workerName;
        this.workerPhone = workerPhone;
        this.sortLetters = sortLetters;
    }

    /**
     * Reads in exactly the order writeToParcel writes; a new field has to be added at the same
     * place in both, or every later field is read wrong.
     */
    protected SortModel(Parcel in) {
        id = in.readString();
        workerName = in.readString();
        workerPhone = in.readString();
        userId = in.readString();
        createBy = in.readString();
        contractType = in.readInt();
        workerType = in.readInt();
        noSettlementAmount = in.readDouble();
        // RecordTemplate's class loader lets the parcel find that class's CREATOR.
        recordTemplate = in.readParcelable(RecordTemplate.class.getClassLoader());
        pinYinName = in.readString();
        sortLetters = in.readString();
        selected = in.readInt();
    }

    public static final Creator<SortModel> CREATOR = new Creator<SortModel>() {
        @Override
        public SortModel createFromParcel(Parcel in) {
            return new SortModel(in);
        }

        @Override
        public SortModel[] newArray(int size) {
            return new SortModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWorkerName() {
        return workerName;
    }

    public void setWorkerName(String workerName) {
        this.workerName = workerName;
    }

    public String getWorkerPhone() {
        return workerPhone;
    }

    public void setWorkerPhone(String workerPhone) {
        this.workerPhone = workerPhone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setContractType(int contractType) {
        this.contractType = contractType;
    }

    public void setWorkerType(int workerType) {
        this.workerType = workerType;
    }

    public double getNoSettlementAmount() {
        return noSettlementAmount;
    }

    public RecordTemplate getRecordTemplate() {
        return recordTemplate;
    }

    public void setRecordTemplate(RecordTemplate recordTemplate) {
        this.recordTemplate = recordTemplate;
    }

    public String getPinYinName() {
        return pinYinName;
    }

    public void setPinYinName(String pinYinName) {
        this.pinYinName = pinYinName;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    @Override
    public int compareTo(SortModel other) {
        // Uses the same rule as PinyinComparator, so natural-order sorting and sorting with that
        // comparator give the same order.
        return PinyinComparator.order(this, other);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SortModel)) {
            return false;
        }
        // Names, ids and every other field are ignored. Two models with the same phone are equal
        // even if all else differs, and two models with null phones are equal too.
        String phone = ((SortModel) o).workerPhone;
        return workerPhone == null ? phone == null : workerPhone.equals(phone);
    }

    @Override
    public int hashCode() {
        // Hashes the only field equals compares, so equal models land in the same hash bucket.
        // Changing workerPhone while a model sits in a hash-based set or map makes it unfindable
        // there.
        return workerPhone == null ? 0 : workerPhone.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor. The local pinyin, letter and selection
        // fields go last, after the template.
        dest.writeString(id);
        dest.writeString(workerName);
        dest.writeString(workerPhone);
        dest.writeString(userId);
        dest.writeString(createBy);
        dest.writeInt(contractType);
        dest.writeInt(workerType);
        dest.writeDouble(noSettlementAmount);
        dest.writeParcelable(recordTemplate, flags);
        dest.writeString(pinYinName);
        dest.writeString(sortLetters);
        dest.writeInt(selected);
    }

    @Override
    public String toString() {
        // Prints only id, name and phone; the template, amount and local fields are left out.
        return "SortModel{id=" + id + ", workerName=" + workerName + ", workerPhone=" + workerPhone + "}";
    }
}
