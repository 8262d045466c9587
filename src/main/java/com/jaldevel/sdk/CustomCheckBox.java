/*
 * Check box that takes the static text colour and the unchecked drawable when it is built, and
 * sets its label from a String[] tag.
 */
package com.jaldevel.sdk;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * A survey check box in the survey's text colour (set by JaldevelActivity.initSurvey). An option
 * tag (a String[]) carries the box's label at [0].
 */
public class CustomCheckBox extends CheckBox {
    public static String textColor = "#000000";

    public CustomCheckBox(Context context) {
        this(context, null);
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.parseColor(textColor));
        // Only the unchecked drawable is set here; nothing in this class swaps it when the box is
        // checked.
        setButtonDrawable(Drawables.checkboxUnchecked);
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        // Non-array tags keep the old text.
        if (tag instanceof String[] && ((String[]) tag)[0] != null) {
            setText(((String[]) tag)[0]);
        }
    }
}
