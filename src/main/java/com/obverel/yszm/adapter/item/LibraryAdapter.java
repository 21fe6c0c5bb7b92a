/*
 * Shows one row per question bank in a RecyclerView, with the bank's name, a download status and a
 * coloured bar image on the left. For each bound row, the bank's server version is compared with a
 * version stored locally under the bank's id, which picks one of three status texts and colours. A
 * tap on any row goes to the shared MyItemClickListener with only the row view, so the receiver
 * has to work out which bank was tapped.
 */
package com.obverel.yszm.adapter.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.response.study.QuestionBankResponse;
import com.obverel.yszm.util.Util;

import java.util.List;

public class LibraryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference and not copied, so changes to the caller's list show after a notify call.
     * It may be null, which getItemCount treats as empty.
     */
    private List<QuestionBankResponse> list;
    private Context context;
    private MyItemClickListener listener;

    public LibraryAdapter(Context context,List<QuestionBankResponse> list , MyItemClickListener listener){
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    /**
     * Looks up the three child views once per inflated row, so binding does no further searches.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{

        private final ImageView iv_left;
        private final TextView tv_name;
        private final TextView tv_status;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_left = itemView.findViewById(R.id.iv_left);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_status = itemView.findViewById(R.id.tv_status);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the XML root's layout params are dropped. The next line
        // sets match-parent width (-1) and wrap-content height (-2) instead.
        View view = LayoutInflater.from(context).inflate(R.layout.item_library,null);
        view.setLayoutParams(new LinearLayout.LayoutParams(-1,-2));
        // Set once per created view rather than on each bind, so the callback carries no position
        // or item, only the row view.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Always true here because onCreateViewHolder only creates this ViewHolder. It guards the
        // casts below.
        if (holder instanceof ViewHolder){
            QuestionBankResponse bankResponse = list.get(position);
            ((ViewHolder) holder).tv_name.setText(bankResponse.getLibraryName());
            String libraryId = bankResponse.getId();
            // This is the local version stored under this bank's id. If it is null or empty, the
            // row takes the unDownload branch in blue11, whatever the server version is.
            String old_version = Util.getString(context,libraryId);
            String libraryVersion = bankResponse.getLibraryVersion();
            if (!TextUtils.isEmpty(old_version)){
                // Versions are compared part by part, with all-digit parts compared as numbers. A
                // server version equal to or below the stored one shows "downloaded"; a higher one
                // shows "to update". libraryVersion must be non-null on this path.
                if (Util.compareVersion(libraryVersion, old_version) <= 0){
                    ((ViewHolder) holder).tv_status.setText(R.string.downloaded);
                    ((ViewHolder) holder).tv_status.setTextColor(context.getResources().getColor(R.color.gray6));
                }else {
                    ((ViewHolder) holder).tv_status.setText(R.string.toUpdate);
                    ((ViewHolder) holder).tv_status.setTextColor(context.getResources().getColor(R.color.blue11));
                }
            }else {
                ((ViewHolder) holder).tv_status.setText(R.string.unDownload);
                ((ViewHolder) holder).tv_status.setTextColor(context.getResources().getColor(R.color.blue11));
            }
            // Cycles through six bar images by position. For example, position 7 gives 7 % 6 = 1,
            // so bar1. Position is never negative, so the remainder is always 0 to 5 and every row
            // gets an image.
            switch (position%6){
                case 0:
                    ((ViewHolder) holder).iv_left.setImageResource(R.mipmap.iv_vertical_bar0);
                    break;
                case 1:
                    ((ViewHolder) holder).iv_left.setImageResource(R.mipmap.iv_vertical_bar1);
                    break;
                case 2:
                    ((ViewHolder) holder).iv_left.setImageResource(R.mipmap.iv_vertical_bar2);
                    break;
                case 3:
                    ((ViewHolder) holder).iv_left.setImageResource(R.mipmap.iv_vertical_bar3);
                    break;
                case 4:
                    ((ViewHolder) holder).iv_left.setImageResource(R.mipmap.iv_vertical_bar4);
                    break;
                case 5:
                    ((ViewHolder) holder).iv_left.setImageResource(R.mipmap.iv_vertical_bar5);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return list==null?0:list.size();
    }
}
