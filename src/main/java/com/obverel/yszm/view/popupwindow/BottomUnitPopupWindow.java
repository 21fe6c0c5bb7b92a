/*
 * Bottom popup that lists unit options from CommonUnitBean items in a grid through UnitAdapter. A
 * tap on an item goes first to the caller's listener with its position. The popup is then
 * dismissed and the position and label are stored in unitItem and unitItemName. Releasing a touch
 * above the top of the cancel view, or tapping the cancel view, also dismisses the popup.
 */
package com.obverel.yszm.view.popupwindow;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.obverel.yszm.R;
import com.obverel.yszm.adapter.item.UnitAdapter;
import com.obverel.yszm.listener.MyItemClickPositionListener;
import com.obverel.yszm.response.bean.CommonUnitBean;

import java.util.List;

public class BottomUnitPopupWindow extends PopupWindow implements View.OnClickListener{

    private GridView grid_view;

    /**
     * Set only by the item-click callback below and stays 0 until an item is tapped.
     */
    private int unitItem;//单位 选中项

    private List<CommonUnitBean> list;

    /**
     * Holds the getDictLabel of the tapped item and stays null until an item is tapped.
     */
    private String unitItemName;//单位 文字

    private MyItemClickPositionListener listener;

    private View view;
    private Context context;

    /**
     * list and listener are final so the anonymous callback below can capture them.
     */
    public BottomUnitPopupWindow(Context context, final List<CommonUnitBean> list, final MyItemClickPositionListener listener){
        this.context = context;
        this.listener = listener;
        this.list = list;

        this.view = LayoutInflater.from(context).inflate(R.layout.bottom_popup_window_unit,null);

        setOutsideTouchable(true);

        // Releasing a touch above the top of tv_cancel dismisses the popup. Returning true
        // consumes every touch on the content view.
        this.view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = view.findViewById(R.id.tv_cancel).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        setContentView(this.view);

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        setFocusable(true);

        setAnimationStyle(R.style.take_photo_anim);

        this.view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        grid_view = (GridView) view.findViewById(R.id.grid_view);

        // The wrapper calls the caller's listener before dismissing, so the listener runs while
        // the popup is still showing.
        UnitAdapter adapter = new UnitAdapter(context, list, new MyItemClickPositionListener() {
            @Override
            public void onItemClick(int position) {
                listener.onItemClick(position);
                BottomUnitPopupWindow.this.dismiss();
                unitItem = position;
                // position must be a valid index into list, or get throws
                // IndexOutOfBoundsException after the popup has already been dismissed.
                unitItemName = list.get(position).getDictLabel();
            }
        });

        grid_view.setAdapter(adapter);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_confirm:
                // unitItem and unitItemName hold the last tapped item, or 0 and null if none was
                // tapped.
                Log.d("fan", "unitItem: " + unitItem + "\nunitItemName:" + unitItemName);
                dismiss();
                break;
            default:
                break;
        }
    }
}
