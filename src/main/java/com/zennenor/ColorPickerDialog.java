/*
 * Shows a dialog with a row of eight equal-width swatches built entirely in code. The constructor
 * builds the whole view, and each swatch's click handler first reports its colour to the caller's
 * listener and then dismisses the dialog.
 */
package com.zennenor;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of colours to pick from; the initial colour has a thick border. A pick calls the listener
 * and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

    private static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW,
            Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA};

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    /**
     * initialColor is compared to each swatch as a full ARGB int, so a colour not in COLORS leaves
     * every swatch with the thin 1 px border.
     */
    public ColorPickerDialog(Context context, int initialColor, final OnColorSelectedListener listener) {
        super(context);
        setTitle("Color");
        LinearLayout row = new LinearLayout(context);
        // The swatch height is 48 dp in pixels, for example 96 px at density 2.0; the selected
        // swatch's border is a quarter of that divided by two, size / 8, which gives 12 px there.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        for (final int color : COLORS) {
            View swatch = new View(context);
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(color);
            // Grey borders, so that white shows too.
            shape.setStroke(color == initialColor ? size / 8 : 1, Color.GRAY);
            swatch.setBackground(shape);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is dereferenced only here, so a null listener fails on the
                    // first click rather than at construction; it runs before dismiss.
                    listener.onColorSelected(color);
                    dismiss();
                }
            });
            // Width 0 with weight 1 splits the row's width equally among the eight swatches, while
            // the height stays fixed at size.
            row.addView(swatch, new LinearLayout.LayoutParams(0, size, 1));
        }
        setContentView(row);
    }
}
