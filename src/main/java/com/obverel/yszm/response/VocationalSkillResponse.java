/*
 * Carries one qualification certificate as an id and a name, and can pass between Android
 * components as a Parcelable. writeToParcel writes id and then certificateName, and the Parcel
 * constructor reads them back in that same order. The two must stay in step, because a Parcel
 * holds no field names.
 */
package com.obverel.yszm.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 职业技能（资格证书）
 */
public class VocationalSkillResponse implements Parcelable {
    private String id;
    private String certificateName;

    public VocationalSkillResponse() {
    }

    protected VocationalSkillResponse(Parcel in) {
        id = in.readString();
        certificateName = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances; newArray returns an array
     * of the given size filled with nulls.
     */
    public static final Creator<VocationalSkillResponse> CREATOR = new Creator<VocationalSkillResponse>() {
        @Override
        public VocationalSkillResponse createFromParcel(Parcel in) {
            return new VocationalSkillResponse(in);
        }

        @Override
        public VocationalSkillResponse[] newArray(int size) {
            return new VocationalSkillResponse[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(certificateName);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCertificateName() {
        return certificateName;
    }

    public void setCertificateName(String certificateName) {
        this.certificateName = certificateName;
    }
}
