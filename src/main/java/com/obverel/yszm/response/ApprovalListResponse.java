/*
 * Holds one page of approval records along with the flag that says whether it is the last page.
 * Each record is Parcelable so it can be put in an Intent or Bundle and rebuilt on another screen.
 * writeToParcel and the Parcel constructor handle the fields, including the nested attachment
 * list, in one fixed order, and both must keep that order.
 */
package com.obverel.yszm.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A project's approval (立项) records: {list, isLastPage}.
 */
public class ApprovalListResponse {
    /**
     * Holds this page's records only; later pages arrive as separate replies.
     */
    private List<ListBean> list;
    /**
     * True when no page follows this one.
     */
    private boolean isLastPage;

    public List<ListBean> getList() {
        return list;
    }

    public boolean isIsLastPage() {
        return isLastPage;
    }

    /**
     * One approval record. Times are epoch milliseconds, 0 when unset.
     */
    public static class ListBean implements Parcelable {
        private String id;
        private String businessNo;
        private String projectName; // 项目名称
        private String projectNo; // 项目编号
        private String departmentName; // 部门
        private String projectClassificationLabel; // 项目分类
        private String projectStatusLabel; // 项目状态
        private long projectStartTime; // 开始时间
        private long projectExpectedEndTime; // 预计结束时间
        private long projectActualEndTime; // 实际结束时间
        private String customer; // 客户
        private String projectLeader; // 项目负责人
        private String projectAmount; // 项目金额
        private String description; // 项目描述
        private String place; // 项目地点
        private String note; // 备注
        private String projectCompletionRatio; // 完成比例, e.g. "60%"
        private ArrayList<AttachmentsResponse> attachments; // 附件

        public ListBean() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them. A Parcel stores no field
         * names, so swapping two lines, or adding a field to only one of the two methods, shifts
         * every value after it.
         */
        protected ListBean(Parcel in) {
            id = in.readString();
            businessNo = in.readString();
            projectName = in.readString();
            projectNo = in.readString();
            departmentName = in.readString();
            projectClassificationLabel = in.readString();
            projectStatusLabel = in.readString();
            // The three times are read with readLong to match the writeLong calls; reading one as
            // an int would shift the fields that follow.
            projectStartTime = in.readLong();
            projectExpectedEndTime = in.readLong();
            projectActualEndTime = in.readLong();
            customer = in.readString();
            projectLeader = in.readString();
            projectAmount = in.readString();
            description = in.readString();
            place = in.readString();
            note = in.readString();
            projectCompletionRatio = in.readString();
            // Rebuilds attachments with AttachmentsResponse.CREATOR. A list written as null comes
            // back as null, and an empty list comes back as an empty ArrayList.
            attachments = in.createTypedArrayList(AttachmentsResponse.CREATOR);
        }

        /**
         * Parcel looks this field up by the name CREATOR, which it must keep to rebuild records,
         * for example from Intent extras.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                // Returns an array of empty slots of the requested size.
                return new ListBean[size];
            }
        };

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The constructor above depends on this write order, so a new field must go into the
            // same place in both methods.
            dest.writeString(id);
            dest.writeString(businessNo);
            dest.writeString(projectName);
            dest.writeString(projectNo);
            dest.writeString(departmentName);
            dest.writeString(projectClassificationLabel);
            dest.writeString(projectStatusLabel);
            dest.writeLong(projectStartTime);
            dest.writeLong(projectExpectedEndTime);
            dest.writeLong(projectActualEndTime);
            dest.writeString(customer);
            dest.writeString(projectLeader);
            dest.writeString(projectAmount);
            dest.writeString(description);
            dest.writeString(place);
            dest.writeString(note);
            dest.writeString(projectCompletionRatio);
            // Writes the list size and then each attachment through its own writeToParcel; a null
            // list is written as a marker that reads back as null.
            dest.writeTypedList(attachments);
        }

        public String getId() {
            return id;
        }

        public String getBusinessNo() {
            return businessNo;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getProjectNo() {
            return projectNo;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public String getProjectClassificationLabel() {
            return projectClassificationLabel;
        }

        public String getProjectStatusLabel() {
            return projectStatusLabel;
        }

        /**
         * Epoch milliseconds; 0 means the time was never set, not a real instant.
         */
        public long getProjectStartTime() {
            return projectStartTime;
        }

        public long getProjectExpectedEndTime() {
            return projectExpectedEndTime;
        }

        public long getProjectActualEndTime() {
            return projectActualEndTime;
        }

        public String getCustomer() {
            return customer;
        }

        public String getProjectLeader() {
            return projectLeader;
        }

        public String getProjectAmount() {
            return projectAmount;
        }

        public String getDescription() {
            return description;
        }

        public String getPlace() {
            return place;
        }

        public String getNote() {
            return note;
        }

        /**
         * Text as the server sends it, such as "60%", not a number.
         */
        public String getProjectCompletionRatio() {
            return projectCompletionRatio;
        }

        public ArrayList<AttachmentsResponse> getAttachments() {
            return attachments;
        }
    }
}
