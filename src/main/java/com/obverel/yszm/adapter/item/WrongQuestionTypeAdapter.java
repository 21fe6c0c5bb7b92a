/*
 * Shows each question bank as an expandable row. Tapping the header reveals ll_three and lengthens
 * the coloured side block. Two actions open WrongQuestionActivity for the bank and differ only in
 * the MODULE_TYPE extra. The delete action first asks for confirmation, then removes the bank's
 * wrong questions from the local database and sends a delete request to the server. Expanded state
 * is held only in each row's view visibility, not in the adapter.
 */
package com.obverel.yszm.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obverel.yszm.R;
import com.obverel.yszm.activity.study.WrongQuestionActivity;
import com.obverel.yszm.base.Constants;
import com.obverel.yszm.dialog.BaseDialog;
import com.obverel.yszm.listener.MyItemClickListener;
import com.obverel.yszm.network.HttpMethods;
import com.obverel.yszm.response.BaseResponse;
import com.obverel.yszm.response.study.QuestionBankResponse;
import com.obverel.yszm.sqlit.DatabaseHelper;
import com.obverel.yszm.sqlit.SQLitManager;
import com.obverel.yszm.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class WrongQuestionTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<QuestionBankResponse> list;
    private MyItemClickListener listener;

    public WrongQuestionTypeAdapter(Context context, List<QuestionBankResponse> list,MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener=listener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // A null parent discards the layout root's params, so full-width, wrap-height params are
        // set right after inflation.
        View view = LayoutInflater.from(context).inflate(R.layout.item_wrong_question_type, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof ViewHolder) {
            QuestionBankResponse entity = list.get(i);
            ((ViewHolder) holder).tv_name.setText(entity.getLibraryName());
            // Cycles four block images by position. For example, position 5 gives 5 % 4 = 1 and
            // ic_perpule_block.
            switch (i % 4) {
                case 0:
                    ((ViewHolder) holder).iv_left.setImageResource(R.mipmap.ic_pink_block);
                    break;
                case 1:
                    ((ViewHolder) holder).iv_left.setImageResource(R.mipmap.ic_perpule_block);
                    break;
                case 2:
                    ((ViewHolder) holder).iv_left.setImageResource(R.mipmap.ic_blue_block);
                    break;
                case 3:
                    ((ViewHolder) holder).iv_left.setImageResource(R.mipmap.ic_green_block);
                    break;
            }
            // Heights are raw pixel values. Each bind resets the block to 210, the same value the
            // toggle uses when collapsing, because a recycled holder may still carry 310 from an
            // earlier expand.
            ViewGroup.LayoutParams layoutParams=((ViewHolder) holder).iv_left.getLayoutParams();
            layoutParams.height = 210;
            ((ViewHolder) holder).iv_left.setLayoutParams(layoutParams);

            ((ViewHolder) holder).rl_error_library.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The visibility of ll_three is the only expand state; it is read fresh on
                    // every tap.
                    int isShow=((ViewHolder) holder).ll_three.getVisibility();
                    ViewGroup.LayoutParams layoutParams=((ViewHolder) holder).iv_left.getLayoutParams();
                    // GONE expands the row to 310. VISIBLE or INVISIBLE collapses it back to GONE
                    // and 210.
                    if(isShow == View.GONE){
                        ((ViewHolder) holder).ll_three.setVisibility(View.VISIBLE);
                        layoutParams.height = 310;
                        ((ViewHolder) holder).iv_left.setLayoutParams(layoutParams);
                    }else{
                        ((ViewHolder) holder).ll_three.setVisibility(View.GONE);
                        layoutParams.height = 210;
                        ((ViewHolder) holder).iv_left.setLayoutParams(layoutParams);
                    }
                }
            });

            ((ViewHolder) holder).tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // Nothing is deleted without confirmation. The dialog looks up the bank using
                   // the position captured when this row was bound.
                   showTipDialog(i);
                }
            });

            ((ViewHolder) holder).tv_check_wrong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Review action: MODULE_TYPE 3 with TYPE_ID 0. The practice action below sends
                    // the same extras except MODULE_TYPE 1.
                    Intent intent = new Intent(context, WrongQuestionActivity.class);
                    intent.putExtra(Constants.LIBRARY_ID, list.get(i).getId());
                    intent.putExtra(Constants.TYPE_ID, 0);
                    intent.putExtra(Constants.MODULE_TYPE, 3);
                    context.startActivity(intent);
                }
            });

            ((ViewHolder) holder).tv_practice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WrongQuestionActivity.class);
                    intent.putExtra(Constants.LIBRARY_ID, list.get(i).getId());
                    intent.putExtra(Constants.TYPE_ID, 0);
                    intent.putExtra(Constants.MODULE_TYPE, 1);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Builds the delete dialog from dialog_delete. Both buttons dismiss it, and only confirm
     * deletes anything.
     */
    private void showTipDialog(final int i) {
        final BaseDialog baseDialog = new BaseDialog(context, R.layout.dialog_delete) {
            @Override
            public void findViewById() {
                // This override fills tv_item_count in the dialog layout with the confirmation
                // prompt.
                TextView tv_item_count = (TextView) findViewById(R.id.tv_item_count);
                tv_item_count.setText("确定删除该题库下的所有错题？");
            }
        };
        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                // Local rows are removed first through the helper from SQLitManager, and only then
                // is the server request sent. The server's answer does not affect the local
                // delete.
                DatabaseHelper db = SQLitManager.getInstance(context);
                String libraryId=list.get(i).getId();
                db.deleteErrorQuestionByLibrary(libraryId);
                DeleteLibrary(libraryId);
                baseDialog.dismiss();
            }
        });
        baseDialog.setCancelOnclickListener(new BaseDialog.OnCancelOnclickListener() {
            @Override
            public void onCancelClick() {
                baseDialog.dismiss();
            }
        });
        baseDialog.show();
        // Set after show, so tapping outside the dialog closes it without deleting.
        baseDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Sends the delete request for one bank, identified by the stored LOGIN_UNICODE_ID and the
     * bank id. Session values from Util.getSessionMap3 are passed alongside.
     */
    private void DeleteLibrary(String libraryId) {
        String user_id = Util.getString(context, Constants.LOGIN_UNICODE_ID);
        Map<String, Object> session = Util.getSessionMap3(context);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", user_id);
        map.put("id", libraryId);
        Subscriber<BaseResponse> s = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                // Putting the literal first means a null status gives false instead of a
                // NullPointerException.
                if ("200".equals(baseResponse.getStatus())) {

                }
            }
        };
        HttpMethods.getInstance().deleteLibraryError(s, map, session);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_name;
        private final ImageView iv_left;
        private final TextView tv_question_count;
        private final TextView tv_practice;
        private final TextView tv_check_wrong;
        private final TextView tv_delete;
        private RelativeLayout rl_error_library;
        private LinearLayout ll_three;


        /**
         * Looks up each child view once per holder, so binds don't repeat findViewById.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_left = (ImageView) itemView.findViewById(R.id.iv_left);
            tv_question_count = (TextView) itemView.findViewById(R.id.tv_question_count);
            tv_practice = (TextView) itemView.findViewById(R.id.tv_practice);
            tv_check_wrong = (TextView) itemView.findViewById(R.id.tv_check_wrong);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
            rl_error_library = (RelativeLayout) itemView.findViewById(R.id.rl_error_library);
            ll_three = (LinearLayout) itemView.findViewById(R.id.ll_three);
        }
    }
}
