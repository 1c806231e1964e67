/*
 * Builds a movable, resizable text box in code: a 200x100 dp frame with a grey 2 dp border holds a
 * centred auto-sizing text view and a 20 dp blue corner square. One listener serves both the frame
 * and the corner. On down it records the raw pointer position and a starting value; on each move
 * it adds the pointer's travel since down to that value. The four float fields carry that state
 * from down to move, and HideEdit swaps the border and corner in and out.
 */
package com.zennenor.stickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A sticker holding one text, fitted to its box. Child 0 is the text, child 1 the resize handle
 * in the bottom-right corner. Dragging the body moves the sticker (translation), dragging the
 * handle resizes it (layout params).
 */
public class StickerTextView extends FrameLayout implements View.OnTouchListener {

    private final AppCompatTextView tv;
    private final View handle;
    private final GradientDrawable border = new GradientDrawable();
    /**
     * The density is read once here and turns every dp size below into pixels.
     */
    private final float dp;
    /**
     * downX and downY are the raw pointer at down; x0 and y0 are the starting translation for a
     * body drag or the starting width and height for a handle drag. Both kinds share the fields
     * because only one drag runs at a time.
     */
    private float downX, downY, x0, y0;

    public StickerTextView(Context context) {
        super(context);
        dp = getResources().getDisplayMetrics().density;
        // At density 2.0 this is 400x200 px.
        setLayoutParams(new LayoutParams((int) (200 * dp), (int) (100 * dp)));
        border.setStroke((int) (2 * dp), Color.GRAY);
        // The drawable is kept in the border field so HideEdit can put the same one back.
        setBackground(border);

        tv = new AppCompatTextView(context);
        tv.setGravity(Gravity.CENTER);
        // The text matches the frame's size, so auto-sizing refits it whenever the box is resized.
        addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        handle = new View(context);
        handle.setBackgroundColor(Color.BLUE);
        int h = (int) (20 * dp);
        // Gravity pins the handle to the bottom-right corner, and being added after the text it is
        // drawn above it.
        addView(handle, new LayoutParams(h, h, Gravity.BOTTOM | Gravity.RIGHT));

        setOnTouchListener(this);
        // Both views send their touches here; onTouch tells them apart by comparing v with handle.
        handle.setOnTouchListener(this);
    }

    public void setText(String text) {
        tv.setText(text);
    }

    // The size given is the largest; the text shrinks to fit the box.
    public void setTextSize(float size) {
        // The text auto-sizes between 8 sp and the given size in 1 sp steps; the cast truncates,
        // so 20.7 becomes 20 sp.
        tv.setAutoSizeTextTypeUniformWithConfiguration(8, (int) size, 1, TypedValue.COMPLEX_UNIT_SP);
    }

    public void setTypeface(Typeface tf) {
        tv.setTypeface(tf);
    }

    public void setTextColor(int color) {
        tv.setTextColor(color);
    }

    // 1 hides the border and the handle, 2 shows them again.
    public void HideEdit(int mode) {
        // Any mode other than 1 shows the border and the handle.
        boolean show = mode != 1;
        setBackground(show ? border : null);
        // A hidden handle gets no touches, so resizing stops while edits are hidden, but dragging
        // the body still works.
        handle.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // This is the live params object: a handle drag changes its width and height and hands it
        // back to setLayoutParams to trigger a new layout.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getRawX();
            downY = e.getRawY();
            // For the handle the start values are the current size; for example, a width of 400 px
            // dragged 50 px right becomes 450.
            x0 = v == handle ? lp.width : getTranslationX();
            y0 = v == handle ? lp.height : getTranslationY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Raw coordinates are screen-based, so they do not shift when the view itself moves;
            // view-local coordinates would feed the view's own movement back into the delta.
            float x = x0 + e.getRawX() - downX, y = y0 + e.getRawY() - downY;
            if (v == handle) {
                // The floor is 40 dp, 80 px at density 2.0, so a handle dragged past the top-left
                // still leaves a box of that size.
                int min = (int) (40 * dp);
                lp.width = Math.max(min, (int) x);
                lp.height = Math.max(min, (int) y);
                setLayoutParams(lp);
            } else {
                setTranslationX(x);
                setTranslationY(y);
            }
        }
        // Returning true for the down event claims the gesture, which is what makes the later move
        // events arrive here.
        return true;
    }
}
