/*
 * Measures the screen into static fields that other code reads. initDisplay must be called with an
 * Activity context before screenWidth, screenHeight or scaledSize are read, and they stay zero
 * until then. createLayoutParams builds RelativeLayout parameters of a given size with zero left
 * and top margins.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

public final class DisplayUtils {
    public static int screenWidth;
    public static int screenHeight;
    public static int scaledSize;
    public static Typeface typeface;
    private static int densityDpi;

    public static RelativeLayout.LayoutParams createLayoutParams(int width, int height) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        return layoutParams;
    }

    public static void initDisplay(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
        densityDpi = ((Activity) context).getResources().getDisplayMetrics().densityDpi;
        // The shorter side is used, and the integer division truncates before the multiply: for
        // example, 1080 px at 480 dpi gives 1080/480 = 2, and 2 × 5 = 10.
        if (screenWidth > screenHeight) {
            scaledSize = (screenHeight / densityDpi) * 5;
        } else {
            scaledSize = (screenWidth / densityDpi) * 5;
        }
        if (typeface == null) {
            context.getAssets();
        }
    }
}
