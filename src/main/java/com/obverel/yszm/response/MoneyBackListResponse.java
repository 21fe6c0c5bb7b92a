/*
 * Holds one page of receivable rows, each a Parcelable. writeToParcel writes the id, project and
 * amount, then receivableTime as a long, five more strings, and the typed attachment list. The
 * Parcel constructor, reached through CREATOR, reads them in that order, so the two must change
 * together.
 */
package com.obverel.yszm.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a project's receivables: {list, isLastPage}.
 */
public class MoneyBackListResponse {
    /**
     * No initializer, so null until filled; getList returns the same reference.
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
     * One receivable. Times are epoch milliseconds, 0 when unset.
     */
    public static class ListBean implements Parcelable {
        private String id;
        private String projectName; // 所属项目
        private String receivableAmount; // 回款金额
        private long receivableTime; // 回款时间
        private String receivableWayLabel; // 回款方式
        private String receivableRatio; // 回款比例, e.g. "30%"
        private String expectedAmount; // 预计回款
        private String amountPayable; // 应付金额
        private String note; // 备注
        private ArrayList<AttachmentsResponse> attachments; // 附件

        public ListBean() {
        }

        /**
         * receivableTime is read fourth with readLong, matching the writeLong in writeToParcel;
         * every string around it depends on that position.
         */
        protected ListBean(Parcel in) {
            id = in.readString();
            projectName = in.readString();
            receivableAmount = in.readString();
            receivableTime = in.readLong();
            receivableWayLabel = in.readString();
            receivableRatio = in.readString();
            expectedAmount = in.readString();
            amountPayable = in.readString();
            note = in.readString();
            // Returns null when a null list was written, not an empty list.
            attachments = in.createTypedArrayList(AttachmentsResponse.CREATOR);
        }

        /**
         * Parcel uses createFromParcel to rebuild each row and newArray to make arrays of the
         * right size.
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
            // 0 because nothing here is a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Any change to this order must be made in the Parcel constructor as well.
            dest.writeString(id);
            dest.writeString(projectName);
            dest.writeString(receivableAmount);
            dest.writeLong(receivableTime);
            dest.writeString(receivableWayLabel);
            dest.writeString(receivableRatio);
            dest.writeString(expectedAmount);
            dest.writeString(amountPayable);
            dest.writeString(note);
            dest.writeTypedList(attachments);
        }

        public String getId() {
            return id;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getReceivableAmount() {
            return receivableAmount;
        }

        public long getReceivableTime() {
            return receivableTime;
        }

        public String getReceivableWayLabel() {
            return receivableWayLabel;
        }

        public String getReceivableRatio() {
            return receivableRatio;
        }

        public String getExpectedAmount() {
            return expectedAmount;
        }

        public String getAmountPayable() {
            return amountPayable;
        }

        public String getNote() {
            return note;
        }

        public ArrayList<AttachmentsResponse> getAttachments() {
            return attachments;
        }
    }
}
