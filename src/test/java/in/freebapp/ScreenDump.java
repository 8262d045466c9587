package in.freebapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import in.freebapp.stubs.SurveyApiServer;

import java.io.File;

/**
 * Not a test: the README's command that starts one activity under Robolectric and prints the
 * texts of its visible views. -Dactivity=CLASS (default: the manifest's launcher),
 * -Dextras="key=value;key2=value2" (string extras), -Dsurveys=FILE (starts the survey API stand-in
 * with that data file and the images folder beside it, then follows the activities the first one
 * opens for a few seconds, printing each).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenDump {
    @Test
    public void show() throws Exception {
        String name = System.getProperty("activity", "");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (name.isEmpty()) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Takes the first match, and throws if the app declares no launcher activity.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
            name = info.activityInfo.name;
        }
        // An unset property splits into one empty string, which has no "=" and is skipped. Only
        // the first "=" separates key from value, so "a=b=c" gives key "a" and value "b=c".
        for (String pair : System.getProperty("extras", "").split(";")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        // An unset property gives a File that is not a file, so no server is started.
        File surveys = new File(System.getProperty("surveys", ""));
        SurveyApiServer api = surveys.isFile() ? new SurveyApiServer(surveys, new File(surveys.getAbsoluteFile().getParentFile(), "images")) : null;
        if (api != null) {
            api.useAsSurveyApi();
            // Every media source reports a 1000 ms duration with no preparation delay, so any
            // source a screen sets has media info under the shadow player.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        intent.setClassName(RuntimeEnvironment.getApplication(), name);
        // The outer and inner loops share i, so 50 steps cap the activities and 100 ms polls
        // together at about 5 s. Without the server the inner loop never runs, intent stays null
        // and only the first activity is printed.
        for (int i = 0; i < 50 && intent != null; i++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + cls.getName());
            print(activity.getWindow().getDecorView());
            for (intent = null; api != null && intent == null && i < 50; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                // Stays null until the screen starts another activity.
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
        if (api != null) {
            api.stop();
        }
    }

    private static void print(View view) {
        // An invisible view hides its whole subtree, so its children are never visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, and buttons and edit texts print too because they are TextView
        // subclasses.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
