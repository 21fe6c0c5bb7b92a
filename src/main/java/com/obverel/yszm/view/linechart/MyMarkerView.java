/*
 * Chart marker that shows the highlighted entry's y value in a text view from the given layout.
 */
package com.obverel.yszm.view.linechart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.obverel.yszm.R;

/**
 * 折线图选中点的提示：显示该点的数值（答对的题数）
 */
public class MyMarkerView extends MarkerView {
    private TextView tvContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The cast truncates, so 7.9 shows as 7; the base call comes afterwards so the marker is
        // laid out with the new text.
        tvContent.setText(String.valueOf((int) e.getY()));
        super.refreshContent(e, highlight);
    }
}
