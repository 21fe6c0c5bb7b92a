/*
 * Draws a drawable as a separator after every child of a RecyclerView and reserves the same room
 * in each item's offsets, so the line sits in the gap rather than over the next item. Orientation
 * 1 (LinearLayoutManager's VERTICAL) puts a horizontal line under each row; any other value puts a
 * vertical line right of each column.
 */
package com.obverel.yszm.view.devider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the given drawable as the line between rows (vertical lists) or columns, indented by
 * {@code marginDp} at the start.
 */
public class CustomDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int orientation;
    private final int margin;

    public CustomDecoration(Context context, int orientation, int drawableRes, int marginDp) {
        this.divider = ContextCompat.getDrawable(context, drawableRes);
        this.orientation = orientation;
        // Converted from dp once, e.g. 16 dp at density 2 gives 32 px; it indents only the line's
        // start, not its end.
        this.margin = (int) (marginDp * context.getResources().getDisplayMetrics().density);
    }

    private int size() {
        // One thickness serves both drawing and offsets; a drawable with no intrinsic size reports
        // -1, so the floor of 1 px keeps the line visible.
        return Math.max(1, orientation == 1 ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == 1) {
                int top = child.getBottom();
                divider.setBounds(parent.getPaddingLeft() + margin, top, parent.getWidth() - parent.getPaddingRight(), top + size());
            } else {
                int left = child.getRight();
                divider.setBounds(left, parent.getPaddingTop() + margin, left + size(), parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == 1) {
            outRect.set(0, 0, 0, size());
        } else {
            outRect.set(0, 0, size(), 0);
        }
    }
}
