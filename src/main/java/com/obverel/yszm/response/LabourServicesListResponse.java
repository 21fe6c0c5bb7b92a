/*
 * Carries one page of labour-service rows and lets each row pass between Android components as a
 * Parcelable. writeToParcel writes a row field by field, and the Parcel constructor, reached
 * through CREATOR, reads it back in the same order, so the two sequences must stay matched in
 * position and type. Attachments travel as a typed list through AttachmentsResponse.CREATOR.
 */
package com.obverel.yszm.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a project's labour services: {list, isLastPage}.
 */
public class LabourServicesListResponse {
    /**
     * Has no initializer and no setter, so it is null until something fills the field; getList
     * hands back this same reference rather than a copy.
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
     * One labour service. Amounts are strings. Times are epoch milliseconds, 0 when unset.
     */
    public static class ListBean implements Parcelable {
        private String id;
        private String projectName; // 所属项目
        private long startTime; // 开始时间
        private long endTime; // 结束时间
        private String methodOfPayment; // 付款方式
        private String advancePayment; // 预付款
        private String laborAmount; // 劳务总金额
        private String note; // 备注
        private ArrayList<AttachmentsResponse> attachments; // 附件

        public ListBean() {
        }

        /**
         * Reads must follow writeToParcel exactly: two strings, two longs, four strings, then the
         * list. Swapping two readString calls quietly moves values between fields, and a misplaced
         * readLong shifts every later read.
         */
        protected ListBean(Parcel in) {
            id = in.readString();
            projectName = in.readString();
            startTime = in.readLong();
            endTime = in.readLong();
            methodOfPayment = in.readString();
            advancePayment = in.readString();
            laborAmount = in.readString();
            note = in.readString();
            // A null attachments list written by writeTypedList comes back as null here, not as an
            // empty list.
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

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * flags is ignored. Adding a field means adding it at the same position here and in the
         * Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(projectName);
            dest.writeLong(startTime);
            dest.writeLong(endTime);
            dest.writeString(methodOfPayment);
            dest.writeString(advancePayment);
            dest.writeString(laborAmount);
            dest.writeString(note);
            dest.writeTypedList(attachments);
        }

        public String getId() {
            return id;
        }

        public String getProjectName() {
            return projectName;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getMethodOfPayment() {
            return methodOfPayment;
        }

        public String getAdvancePayment() {
            return advancePayment;
        }

        public String getLaborAmount() {
            return laborAmount;
        }

        public String getNote() {
            return note;
        }

        public ArrayList<AttachmentsResponse> getAttachments() {
            return attachments;
        }
    }
}
