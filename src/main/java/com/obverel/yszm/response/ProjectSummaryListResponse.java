/*
 * Holds one page of project summaries, each a Parcelable. writeToParcel writes four strings,
 * summaryTime as a long, the note and the typed attachment list. The Parcel constructor, called by
 * CREATOR, reads them back in that same order, so the two methods must stay matched.
 */
package com.obverel.yszm.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a project's summaries: {list, isLastPage}.
 */
public class ProjectSummaryListResponse {
    /**
     * No initializer, so null until filled; getList returns it without copying.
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
     * One summary. Times are epoch milliseconds, 0 when unset.
     */
    public static class ListBean implements Parcelable {
        private String id;
        private String projectName; // 项目名称
        private String actualCost; // 实际成本
        private String actualSettlementAmount; // 实际结算金额
        private long summaryTime; // 总结时间
        private String note; // 总结内容
        private ArrayList<AttachmentsResponse> attachments; // 附件

        public ListBean() {
        }

        /**
         * summaryTime is read fifth with readLong, matching writeToParcel; moving it would
         * scramble every later string.
         */
        protected ListBean(Parcel in) {
            id = in.readString();
            projectName = in.readString();
            actualCost = in.readString();
            actualSettlementAmount = in.readString();
            summaryTime = in.readLong();
            note = in.readString();
            // Comes back null when a null list was written.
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
            // 0: no file descriptors in this parcel.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel constructor reads these in this exact order.
            dest.writeString(id);
            dest.writeString(projectName);
            dest.writeString(actualCost);
            dest.writeString(actualSettlementAmount);
            dest.writeLong(summaryTime);
            dest.writeString(note);
            dest.writeTypedList(attachments);
        }

        public String getId() {
            return id;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getActualCost() {
            return actualCost;
        }

        public String getActualSettlementAmount() {
            return actualSettlementAmount;
        }

        public long getSummaryTime() {
            return summaryTime;
        }

        public String getNote() {
            return note;
        }

        public ArrayList<AttachmentsResponse> getAttachments() {
            return attachments;
        }
    }
}
