/*
 * Subclass of SurveyController that adds nothing and only forwards its constructor arguments.
 */
package unnamed;

import android.app.Activity;

import com.jaldevel.sdk.SdkCallback;

public final class SurveyManager extends SurveyController {
    public SurveyManager(Activity activity, SdkCallback callback) {
        super(activity, callback);
    }
}
