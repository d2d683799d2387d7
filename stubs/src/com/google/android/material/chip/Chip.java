/* Stand-in for Material's Chip (served only as an AAR): a padded label on a rounded, tinted background. */
package com.google.android.material.chip;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;

public class Chip extends CheckBox {
    private final GradientDrawable shape = new GradientDrawable();

    public Chip(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        shape.setCornerRadius(16 * density);
        setBackground(shape);
        setButtonDrawable(null);
        setGravity(Gravity.CENTER);
        setPadding((int) (12 * density), (int) (6 * density), (int) (12 * density), (int) (6 * density));
    }

    public void setChipBackgroundColor(ColorStateList color) {
        shape.setColor(color);
    }

    public ColorStateList getChipBackgroundColor() {
        return shape.getColor();
    }

    private float strokeWidth;

    public void setChipStrokeWidth(float width) {
        strokeWidth = width;
        // Strokes in a fixed grey at a width cut to whole pixels, whereas Chip draws its stroke in
        // its chipStrokeColor.
        shape.setStroke((int) width, 0xFF888888);
    }

    public float getChipStrokeWidth() {
        return strokeWidth;
    }

    private boolean checkable = true;

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
        if (!checkable) setChecked(false);
    }

    public boolean isCheckable() {
        return checkable;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked && checkable);
    }
}
