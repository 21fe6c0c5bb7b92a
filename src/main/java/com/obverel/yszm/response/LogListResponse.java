/*
 * Holds one page of daily work-log rows, each a Parcelable that can be put in an Intent or Bundle.
 * writeToParcel and the Parcel constructor, which CREATOR calls, must handle the same fields in
 * the same order: four strings, one long, two strings, then the typed attachment list. A row holds
 * the log's project, author, day, summary, plan and attachments.
 */
package com.obverel.yszm.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a project's work log: {list, isLastPage}.
 */
public class LogListResponse {
    /**
     * Null until filled, since it has no initializer; getList returns the reference itself.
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
     * One day's log of one user on a project. Times are epoch milliseconds, 0 when unset.
     */
    public static class ListBean implements Parcelable {
        private String id;
        private String businessNo;
        private String projectName; // 项目名称
        private String userName; // 填写人
        private long workTime; // 日志日期
        private String todaySummary; // 今日总结
        private String tomorrowPlan; // 明日计划
        private ArrayList<AttachmentsResponse> attachments; // 附件

        public ListBean() {
        }

        /**
         * The order here mirrors writeToParcel; workTime is the only long, read fifth, and moving
         * it shifts every string after it.
         */
        protected ListBean(Parcel in) {
            id = in.readString();
            businessNo = in.readString();
            projectName = in.readString();
            userName = in.readString();
            workTime = in.readLong();
            todaySummary = in.readString();
            tomorrowPlan = in.readString();
            // Comes back null when a null list was written, so code reading attachments must allow
            // for null.
            attachments = in.createTypedArrayList(AttachmentsResponse.CREATOR);
        }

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
            // 0 means no file descriptors are in the parcel.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes in the order the Parcel constructor reads; a new field must go in the same
            // slot in both.
            dest.writeString(id);
            dest.writeString(businessNo);
            dest.writeString(projectName);
            dest.writeString(userName);
            dest.writeLong(workTime);
            dest.writeString(todaySummary);
            dest.writeString(tomorrowPlan);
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

        public String getUserName() {
            return userName;
        }

        public long getWorkTime() {
            return workTime;
        }

        public String getTodaySummary() {
            return todaySummary;
        }

        public String getTomorrowPlan() {
            return tomorrowPlan;
        }

        public ArrayList<AttachmentsResponse> getAttachments() {
            return attachments;
        }
    }
}
