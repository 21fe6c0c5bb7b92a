/*
 * Lists attachments by file name and colours each name green when the file exists in the app's
 * download directory, black otherwise. Taps on the name are reported by adapter position through
 * MyItemClickPositionListener.
 */
package com.obverel.yszm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.listener.MyItemClickPositionListener;
import com.obverel.yszm.response.AttachmentsResponse;
import com.obverel.yszm.util.SDCardUtil;

import java.io.File;
import java.util.List;

/**
 * 附件
 */
public class AttachmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<AttachmentsResponse> list;
    /**
     * Receives the position that was bound to the row whose name was tapped.
     */
    private MyItemClickPositionListener listener;

    
    public AttachmentAdapter(Context context, List<AttachmentsResponse> list, MyItemClickPositionListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's XML layout params, so full width and
        // wrap-content height are set explicitly.
        View view = LayoutInflater.from(context).inflate(R.layout.item_attachment, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            AttachmentsResponse attachmentsResponse = list.get(position);
            String fileName = attachmentsResponse.getFileName();
            ((ViewHolder) holder).tv_name.setText(fileName);
            // The file is looked up by its file name inside the directory returned by
            // SDCardUtil.createFilePath.
            final File appPath = SDCardUtil.createFilePath();
            File downloadFile = new File(appPath, fileName);
            Log.d("fan", "文件名称：" + fileName);
            int isDownload = attachmentsResponse.getIsDownload();
            // The existence check below always sets the colour again, so the final colour depends
            // only on whether the file exists. For example, isDownload 2 with no file on disk ends
            // up black1.
            if (2 == isDownload) {
                ((ViewHolder) holder).tv_name.setTextColor(context.getResources().getColor(R.color.base_green));
            } else {
                ((ViewHolder) holder).tv_name.setTextColor(context.getResources().getColor(R.color.black1));
            }
            if (downloadFile.exists()) {
                ((ViewHolder) holder).tv_name.setTextColor(context.getResources().getColor(R.color.base_green));
            } else {
                ((ViewHolder) holder).tv_name.setTextColor(context.getResources().getColor(R.color.black1));
            }
            ((ViewHolder) holder).tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_name;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
