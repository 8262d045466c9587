/*
 * Button coloured from two static strings that are read in the constructor, so later changes reach
 * only buttons built afterwards; setTag also sets the label from option arrays.
 */
package com.jaldevel.sdk;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A survey button in the survey's colours (set by JaldevelActivity.initSurvey before questions are
 * built). An option tag (a String[]) carries the button's label at [0].
 */
public class CustomButton extends Button {
    public static String buttonColor = "#D63903";
    public static String textColor = "#FFFFFF";

    public CustomButton(Context context) {
        this(context, null);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An unparseable colour string makes Color.parseColor throw here.
        setBackgroundColor(Color.parseColor(buttonColor));
        setTextColor(Color.parseColor(textColor));
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        // Other tags, or a null label, leave the text as it was, but the tag is stored either way.
        if (tag instanceof String[] && ((String[]) tag)[0] != null) {
            setText(((String[]) tag)[0]);
        }
    }
}
