/*
 * Holds one page of material and equipment rows, each a Parcelable. writeToParcel writes fourteen
 * scalar fields and then the attachment list, and the Parcel constructor, used by CREATOR, reads
 * them back in the same order and with the same types. Two of the fields are ints (classification
 * and count), the rest strings, so a read of the wrong type at any position corrupts every field
 * after it.
 */
package com.obverel.yszm.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a project's materials and equipment: {list, isLastPage}.
 */
public class MaterialAndEquipmentListResponse {
    /**
     * No initializer, so null until filled; getList returns this list itself.
     */
    private List<ListBean> list;
    private boolean isLastPage;

    public List<ListBean> getList() {
        return list;
    }

    public boolean isIsLastPage() {
        return isLastPage;
    }

    /**
     * One material or piece of equipment, taken (1) or bought (2).
     */
    public static class ListBean implements Parcelable {
        private String id;
        private String materialName; // 材料名称
        private String specifications; // 规格型号
        private String projectName; // 所属项目
        private int materialClassification; // 1 领用, 2 购买
        /**
         * Kept beside materialClassification and parcelled with it, so a receiver gets both the
         * code and its text without looking the code up.
         */
        private String materialClassificationLabel;
        /**
         * Kept as text, like price, so it is shown as received without any number formatting.
         */
        private String materialAmount; // 金额
        private String deptName; // 部门
        private int materialNumber; // 数量
        private String recipientsWho; // 领用人 / 购买人
        private String recipientsUnit; // 领用单位
        private String materialSource; // 领用公司 / 供应商
        private String price; // 单价
        private String note; // 备注
        private ArrayList<AttachmentsResponse> attachments; // 附件

        public ListBean() {
        }

        /**
         * Mirrors writeToParcel field for field: materialClassification is read as the fifth value
         * and materialNumber as the ninth, both with readInt, matching the two writeInt calls.
         */
        protected ListBean(Parcel in) {
            id = in.readString();
            materialName = in.readString();
            specifications = in.readString();
            projectName = in.readString();
            materialClassification = in.readInt();
            materialClassificationLabel = in.readString();
            materialAmount = in.readString();
            deptName = in.readString();
            materialNumber = in.readInt();
            recipientsWho = in.readString();
            recipientsUnit = in.readString();
            materialSource = in.readString();
            price = in.readString();
            note = in.readString();
            // A null list written by writeTypedList is read back as null rather than as an empty
            // list.
            attachments = in.createTypedArrayList(AttachmentsResponse.CREATOR);
        }

        /**
         * Parcel calls createFromParcel for each row and newArray to size the arrays it fills.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

        @Override
        public int describeContents() {
            // 0: the parcel carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(materialName);
            dest.writeString(specifications);
            dest.writeString(projectName);
            // Written as an int, so the classification code survives the round trip unchanged, for
            // example 2 stays 2.
            dest.writeInt(materialClassification);
            dest.writeString(materialClassificationLabel);
            dest.writeString(materialAmount);
            dest.writeString(deptName);
            dest.writeInt(materialNumber);
            dest.writeString(recipientsWho);
            dest.writeString(recipientsUnit);
            dest.writeString(materialSource);
            dest.writeString(price);
            dest.writeString(note);
            dest.writeTypedList(attachments);
        }

        public String getId() {
            return id;
        }

        public String getMaterialName() {
            return materialName;
        }

        public String getSpecifications() {
            return specifications;
        }

        public String getProjectName() {
            return projectName;
        }

        public int getMaterialClassification() {
            return materialClassification;
        }

        public String getMaterialClassificationLabel() {
            return materialClassificationLabel;
        }

        public String getMaterialAmount() {
            return materialAmount;
        }

        public String getDeptName() {
            return deptName;
        }

        public int getMaterialNumber() {
            return materialNumber;
        }

        public String getRecipientsWho() {
            return recipientsWho;
        }

        public String getRecipientsUnit() {
            return recipientsUnit;
        }

        public String getMaterialSource() {
            return materialSource;
        }

        public String getPrice() {
            return price;
        }

        public String getNote() {
            return note;
        }

        public ArrayList<AttachmentsResponse> getAttachments() {
            return attachments;
        }
    }
}
