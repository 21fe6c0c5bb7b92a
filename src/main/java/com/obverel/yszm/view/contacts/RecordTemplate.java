package com.obverel.yszm.view.contacts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A worker's record template: how many hours make one standard work unit and one overtime unit,
 * and the daily wage for a unit (0 when the template carries no wage). employmentType 1 is the
 * wage template of 点工, 2 the attendance template of 包工记工天. An empty id means no template is
 * stored yet.
 */
public class RecordTemplate implements Parcelable {
    private String id;
    private double standardWork;
    private double overStandardWork;
    private double dailyWage;
    private int employmentType;

    public RecordTemplate() {
    }

    protected RecordTemplate(Parcel in) {
        id = in.readString();
        standardWork = in.readDouble();
        overStandardWork = in.readDouble();
        dailyWage = in.readDouble();
        employmentType = in.readInt();
    }

    public static final Creator<RecordTemplate> CREATOR = new Creator<RecordTemplate>() {
        @Override
        public RecordTemplate createFromParcel(Parcel in) {
            return new RecordTemplate(in);
        }

        @Override
        public RecordTemplate[] newArray(int size) {
            return new RecordTemplate[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getStandardWork() {
        return standardWork;
    }

    public void setStandardWork(double standardWork) {
        this.standardWork = standardWork;
    }

    public double getOverStandardWork() {
        return overStandardWork;
    }

    public void setOverStandardWork(double overStandardWork) {
        this.overStandardWork = overStandardWork;
    }

    public double getDailyWage() {
        return dailyWage;
    }

    public void setDailyWage(double dailyWage) {
        this.dailyWage = dailyWage;
    }

    public int getEmploymentType() {
        return employmentType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeDouble(standardWork);
        dest.writeDouble(overStandardWork);
        dest.writeDouble(dailyWage);
        dest.writeInt(employmentType);
    }

    @Override
    public String toString() {
        return "RecordTemplate{id=" + id + ", standardWork=" + standardWork + ", overStandardWork="
                + overStandardWork + ", dailyWage=" + dailyWage + ", employmentType=" + employmentType + "}";
    }
}
