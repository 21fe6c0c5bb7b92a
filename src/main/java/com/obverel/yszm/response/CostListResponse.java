/*
 * Holds one page of a project's costs and whether it is the last page. Each cost is Parcelable for
 * passing between screens. Its six plain fields and attachment list are written and read back in
 * one fixed order.
 */
package com.obverel.yszm.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a project's costs: {list, isLastPage}.
 */
public class CostListResponse {
    /**
     * This page's costs only.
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
     * One cost.
     */
    public static class ListBean implements Parcelable {
        private String id;
        private String projectName; // 所属项目
        private String costName; // 费用名称
        private String costAmount; // 费用金额
        private String costTypeLable; // 费用类型 (the API spells it so)
        private String note; // 备注
        private ArrayList<AttachmentsResponse> attachments; // 附件

        public ListBean() {
        }

        /**
         * Reads in the order writeToParcel writes; adding a field to one method only shifts every
         * later field.
         */
        protected ListBean(Parcel in) {
            id = in.readString();
            projectName = in.readString();
            costName = in.readString();
            costAmount = in.readString();
            costTypeLable = in.readString();
            note = in.readString();
            // A null attachment list comes back as null; an empty one comes back empty.
            attachments = in.createTypedArrayList(AttachmentsResponse.CREATOR);
        }

        /**
         * Must keep the name CREATOR, which Parcel uses to rebuild a cost.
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
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel constructor depends on this order.
            dest.writeString(id);
            dest.writeString(projectName);
            dest.writeString(costName);
            dest.writeString(costAmount);
            dest.writeString(costTypeLable);
            dest.writeString(note);
            // Each attachment is written through its own writeToParcel.
            dest.writeTypedList(attachments);
        }

        public String getId() {
            return id;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getCostName() {
            return costName;
        }

        public String getCostAmount() {
            return costAmount;
        }

        /**
         * The getter keeps the API's spelling so it matches the field.
         */
        public String getCostTypeLable() {
            return costTypeLable;
        }

        public String getNote() {
            return note;
        }

        public ArrayList<AttachmentsResponse> getAttachments() {
            return attachments;
        }
    }
}
