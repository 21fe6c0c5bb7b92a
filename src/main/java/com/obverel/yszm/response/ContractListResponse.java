/*
 * Holds one page of a project's contracts and whether more pages follow. Each contract is
 * Parcelable so a detail screen can receive it whole. Its fourteen plain fields and its attachment
 * list are written by writeToParcel and read back by the Parcel constructor in one fixed order,
 * which both must keep.
 */
package com.obverel.yszm.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a project's contracts: {list, isLastPage}.
 */
public class ContractListResponse {
    /**
     * This page's contracts only.
     */
    private List<ListBean> list;
    /**
     * True on the final page.
     */
    private boolean isLastPage;

    public List<ListBean> getList() {
        return list;
    }

    public boolean isIsLastPage() {
        return isLastPage;
    }

    /**
     * One contract. Times are epoch milliseconds, 0 when unset.
     */
    public static class ListBean implements Parcelable {
        private String id;
        private String contractName; // 合同名称
        private String contractAmount; // 合同金额
        private String contractTypeLabel; // 合同类型
        private long startTime; // 开始时间
        private long endTime; // 结束时间
        private long signingTime; // 签订时间
        private String partyAUnit; // 甲方单位
        private String partyBUnit; // 乙方单位
        private String projectName; // 所属项目
        private String aPerson; // 签订人
        private String methodOfPaymentLabel; // 结算方式
        private String termsOfPaymentLabel; // 付款方式
        private String note; // 备注
        private ArrayList<AttachmentsResponse> attachments; // 附件

        public ListBean() {
        }

        /**
         * Follows writeToParcel field by field. Parcel has no names, so any change in order or
         * count here must be matched there, or later fields read the wrong values.
         */
        protected ListBean(Parcel in) {
            id = in.readString();
            contractName = in.readString();
            contractAmount = in.readString();
            contractTypeLabel = in.readString();
            // startTime, endTime and signingTime are longs, read in the same order they are
            // written.
            startTime = in.readLong();
            endTime = in.readLong();
            signingTime = in.readLong();
            partyAUnit = in.readString();
            partyBUnit = in.readString();
            projectName = in.readString();
            aPerson = in.readString();
            methodOfPaymentLabel = in.readString();
            termsOfPaymentLabel = in.readString();
            note = in.readString();
            // Attachments go through AttachmentsResponse.CREATOR; a null list stays null.
            attachments = in.createTypedArrayList(AttachmentsResponse.CREATOR);
        }

        /**
         * Parcel finds this by its name and uses it to rebuild contracts from a Bundle or Intent.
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

        /**
         * No file descriptors are written, so 0.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is the contract the Parcel constructor relies on.
            dest.writeString(id);
            dest.writeString(contractName);
            dest.writeString(contractAmount);
            dest.writeString(contractTypeLabel);
            dest.writeLong(startTime);
            dest.writeLong(endTime);
            dest.writeLong(signingTime);
            dest.writeString(partyAUnit);
            dest.writeString(partyBUnit);
            dest.writeString(projectName);
            dest.writeString(aPerson);
            dest.writeString(methodOfPaymentLabel);
            dest.writeString(termsOfPaymentLabel);
            dest.writeString(note);
            // Writes the size and then each attachment; null is written as a marker that reads
            // back as null.
            dest.writeTypedList(attachments);
        }

        public String getId() {
            return id;
        }

        public String getContractName() {
            return contractName;
        }

        public String getContractAmount() {
            return contractAmount;
        }

        public String getContractTypeLabel() {
            return contractTypeLabel;
        }

        /**
         * Epoch milliseconds, 0 when unset; the same holds for the end and signing times.
         */
        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public long getSigningTime() {
            return signingTime;
        }

        public String getPartyAUnit() {
            return partyAUnit;
        }

        public String getPartyBUnit() {
            return partyBUnit;
        }

        public String getProjectName() {
            return projectName;
        }

        /**
         * The getter for aPerson is named getAPerson.
         */
        public String getAPerson() {
            return aPerson;
        }

        public String getMethodOfPaymentLabel() {
            return methodOfPaymentLabel;
        }

        public String getTermsOfPaymentLabel() {
            return termsOfPaymentLabel;
        }

        public String getNote() {
            return note;
        }

        public ArrayList<AttachmentsResponse> getAttachments() {
            return attachments;
        }
    }
}
