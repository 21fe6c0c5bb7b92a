/*
 * Draws the 27 entries of LETTERS top to bottom in equal slices of the view's height, with the
 * chosen one highlighted, and maps a touch's y to an entry. Moving into a new slice updates
 * chosen, calls the listener and shows the entry in the optional TextView. Lifting or cancelling
 * clears chosen and hides that TextView. onDraw reads chosen, so each touch event ends with
 * invalidate() to redraw the highlight.
 */
package com.obverel.yszm.view.contacts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter column beside the contact list. Touching or sliding over it reports the letter under
 * the finger and shows it in the given TextView until the finger lifts.
 */
public class SideBarView extends View {
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private OnTouchingLetterChangedListener listener;
    private TextView textView;
    /**
     * Index into LETTERS of the highlighted entry, or -1 for none. The listener fires only when a
     * touch reaches a different index.
     */
    private int chosen = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBarView(Context context) {
        this(context, null);
    }

    public SideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        if (height == 0) {
            return;
        }
        // With a 540 px tall view each slice is 20 px, and the baseline sits three quarters down
        // it, so "B" (i = 1) is drawn at y = 35.
        float cell = height / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? Color.parseColor("#3399ff") : Color.GRAY);
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = getHeight();
        // A touch at y = 100 on a 540 px view gives 100 / 540 × 27 = 5, which is "F". A y at or
        // below the bottom is clamped to "#". Only a y a full slice or more above the top
        // truncates to a negative index, which the branch below ignores.
        int index = height == 0 ? -1 : (int) (event.getY() / height * LETTERS.length);
        if (index >= LETTERS.length) {
            index = LETTERS.length - 1;
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
        } else if (index >= 0 && index != chosen) {
            chosen = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (textView != null) {
                textView.setText(LETTERS[index]);
                textView.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        // Returning true keeps the move and up events of the gesture coming to this view after the
        // down event.
        return true;
    }
}
