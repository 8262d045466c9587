/*
 * The text's measured size is the drawable's intrinsic size, so a TextView given it as a compound
 * drawable with intrinsic bounds reserves exactly the code's width. The text is drawn from the
 * left edge of the bounds and centred vertically.
 */
package com.zenrilia.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import in.freebapp.R;

/**
 * Draws a country code (such as "+91") as text, for a phone field to show in front of the number.
 */
public class CountryCodeDrawable extends Drawable {
    private final String code;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CountryCodeDrawable(String code, Context context) {
        this.code = code;
        paint.setColor(context.getResources().getColor(R.color.castle_grey));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()));
    }

    @Override
    public void draw(Canvas canvas) {
        // Ascent is negative and descent positive, so subtracting half their sum from the centre
        // puts the middle of the glyphs on centreY. For example, ascent -15 and descent 4 at a
        // centre of 20 give a baseline of 25.5.
        canvas.drawText(code, getBounds().left, getBounds().centerY() - (paint.ascent() + paint.descent()) / 2, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return Math.round(paint.measureText(code));
    }

    @Override
    public int getIntrinsicHeight() {
        return Math.round(paint.descent() - paint.ascent());
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
