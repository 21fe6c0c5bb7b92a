/*
 * Stand-in for the wheelview library's WheelView, which no registry serves: only the members the
 * app calls. A scrolling wheel of the adapter's items (a NumberPicker underneath); the selected
 * item is the one in the middle, the first item until the wheel moves.
 */
package com.wx.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.List;

public class WheelView<T> extends NumberPicker {

    public enum Skin {
        Common, Holo, None
    }

    private ArrayWheelAdapter<T> adapter;
    private Skin skin = Skin.None;
    private int wheelSize = 3;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
    }

    /** Hands the items to the adapter and shows them, the first one selected. */
    public void setWheelData(List<T> data) {
        if (adapter == null) {
            adapter = new ArrayWheelAdapter<>(getContext());
        }
        adapter.setData(data);
        String[] texts = new String[Math.max(1, adapter.getCount())];
        texts[0] = "";
        for (int i = 0; i < adapter.getCount(); i++) {
            texts[i] = adapter.getItemText(i);
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
        setValue(0);
        setWrapSelectorWheel(false);
    }

    /** The number of rows the wheel is meant to show; an odd number, so one row is in the middle. */
    public void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize % 2 == 0 ? wheelSize + 1 : wheelSize;
    }

    /** The item in the middle of the wheel, or null when there are none. */
    public T getSelectionItem() {
        if (adapter == null || adapter.getCount() == 0) {
            return null;
        }
        return adapter.getItem(getValue());
    }

}
