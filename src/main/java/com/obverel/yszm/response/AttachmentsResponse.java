/*
 * Describes one attachment file and carries it between screens as a Parcelable, written and read
 * in one fixed field order. Its download flag is client-side state that callers can change through
 * setIsDownload.
 */
package com.obverel.yszm.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An attachment on the file host.
 */
public class AttachmentsResponse implements Parcelable {
    private String id; // the key under which BaseApplication keeps the saved name
    private String fileName; // 带后缀
    private String path; // relative to the file host
    private int isDownload; // 2 once downloaded here; client side

    public AttachmentsResponse() {
    }

    /**
     * Reads id, fileName, path and isDownload in the same order writeToParcel writes them;
     * changing the order in only one place swaps the strings.
     */
    protected AttachmentsResponse(Parcel in) {
        id = in.readString();
        fileName = in.readString();
        path = in.readString();
        isDownload = in.readInt();
    }

    /**
     * Both approval and contract records rebuild their attachment lists through this creator.
     */
    public static final Creator<AttachmentsResponse> CREATOR = new Creator<AttachmentsResponse>() {
        @Override
        public AttachmentsResponse createFromParcel(Parcel in) {
            return new AttachmentsResponse(in);
        }

        @Override
        public AttachmentsResponse[] newArray(int size) {
            return new AttachmentsResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(fileName);
        dest.writeString(path);
        dest.writeInt(isDownload);
    }

    public String getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPath() {
        return path;
    }

    public int getIsDownload() {
        return isDownload;
    }

    /**
     * The value starts at 0 until this is called, and it travels in the Parcel, so the next screen
     * sees the same state.
     */
    public void setIsDownload(int isDownload) {
        this.isDownload = isDownload;
    }
}
