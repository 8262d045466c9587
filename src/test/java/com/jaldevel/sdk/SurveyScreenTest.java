/*
 * Runs JaldevelActivity under Robolectric, starting it from the intent SurveyManager.showSurvey
 * sends, with a SurveyApiServer that keeps each request it receives as a JSONObject in
 * api.requests. Each test builds questions with q, starts the screen with start, drives it with
 * tap, type and submit, and checks three things: the flipper's shown child, the SdkCallback calls
 * recorded in heard, and the uploaded answers parsed by answers. Replies from the server arrive on
 * other threads, so posted and await poll with short sleeps and idle the main looper until the
 * expected state appears.
 */
package com.jaldevel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import in.freebapp.R;
import in.freebapp.stubs.SurveyApiServer;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import unnamed.SurveyManager;

/** The survey screen as SurveyController's show call starts it, against the survey API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SurveyScreenTest {
    /**
     * Holds the server's files; JUnit deletes them after each test.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The name of every SdkCallback method called, with its arguments when there are any, e.g.
     * "onSurveyShown" or "onReward[10, coins, token]".
     */
    final List<String> heard = new ArrayList<>();
    SurveyApiServer api;
    Activity host;
    JaldevelActivity screen;

    @Before
    public void startApi() throws Exception {
        // The server gets a new file containing an empty JSON array, plus the folder's root.
        api = new SurveyApiServer(Files.write(folder.newFile().toPath(), "[]".getBytes()).toFile(), folder.getRoot());
        api.useAsSurveyApi();
        // Every media source reports a 1000 ms duration and prepares with no delay, so the video
        // question can play to its end within the ratings test's 2 s of idling.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void stopApi() {
        api.stop();
    }

    /** A question of the given theme with options opts (each leading on in order). */
    static JSONObject q(int no, int theme, String... opts) throws Exception {
        // Option i becomes {"op<i+1>": text} with an empty "op<i+1>NextQ", and optsSequence lists
        // the indices in order; three options give "0,1,2". Tests change single fields with put
        // after calling q.
        JSONArray options = new JSONArray(), next = new JSONArray();
        String seq = "";
        for (int i = 0; i < opts.length; i++) {
            options.put(new JSONObject().put("op" + (i + 1), opts[i]));
            next.put(new JSONObject().put("op" + (i + 1) + "NextQ", ""));
            seq += (i > 0 ? "," : "") + i;
        }
        return new JSONObject().put("surveyThemeNo", theme).put("questionNo", no).put("question", "Question " + no)
                .put("options", options).put("optionNextQues", next).put("optsSequence", seq)
                .put("extra1", "Next").put("extra2", "NOT_SET").put("extra3", "").put("extra4", "").put("extra5", "")
                .put("image1", "").put("video", "").put("branching_logic", "").put("default_branching", "")
                .put("next_question_map", new JSONObject());
    }

    /** Fills the screen's static inputs through SurveyLaunchRunnable and starts the intent it sends. */
    JaldevelActivity start(JSONObject[] questions, String... params) {
        // Cleared so that each start's assertions see only the callbacks from that launch.
        heard.clear();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // A dynamic proxy: every SdkCallback call is recorded in heard and does nothing else.
        SurveyManager manager = new SurveyManager(host, (SdkCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {SdkCallback.class}, (p, m, a) -> {
                    heard.add(m.getName() + (a == null ? "" : Arrays.toString(a)));
                    return null;
                }));
        Map<String, String> survey = new HashMap<>();
        // Defaults for every key the launch uses, as alternating key and value: reward off, test
        // mode off, demographics not enforced, survey id 42.
        String[] all = {"qTextColor", "#000000", "oTextColor", "#FFFFFF", "customBtnColor", "#1565C0",
                "customBgColor", "#FFFFFF", "rewardEnable", "no", "rewardValue", "10", "rewardCurrency", "coins",
                "testToken", "", "testMode", "0", "surveyType", "open", "surveyId", "42", "enforceDemographics", "no",
                "total_no_questions", "" + questions.length, "details", new JSONArray(Arrays.asList(questions)).toString()};
        for (int i = 0; i < all.length; i += 2) survey.put(all[i], all[i + 1]);
        // Extra params are applied after the defaults, so ("rewardEnable", "yes") replaces "no".
        for (int i = 0; i < params.length; i += 2) survey.put(params[i], params[i + 1]);
        manager.surveyMap.put("home", survey);
        // runOnUiThread runs at once here because the test thread is the main thread. Robolectric
        // only records the started intent, so the screen is then built from that intent by hand.
        manager.showSurvey("home");
        Intent intent = shadowOf(host).getNextStartedActivity();
        screen = Robolectric.buildActivity(JaldevelActivity.class, intent).setup().get();
        idle();
        return screen;
    }

    static void idle() {
        // Advances the main looper's clock by 5 s, running every task due in that time.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    }

    int shown() {
        return ((ViewFlipper) screen.findViewById(R.id.questionFlipper)).getDisplayedChild();
    }

    View current() {
        return ((ViewFlipper) screen.findViewById(R.id.questionFlipper)).getCurrentView();
    }

    /** Clicks the view of the shown question tagged tag (an option tag's [6] counts). */
    void tap(String tag) {
        find(current(), tag).performClick();
        idle();
    }

    /**
     * A depth-first search in child order that returns the first match, or null when none matches.
     */
    static View find(View v, String tag) {
        Object t = v.getTag();
        if (tag.equals(t) || (t instanceof String[] && ((String[]) t).length > 6 && tag.equals(((String[]) t)[6]))) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), tag);
            if (f != null) return f;
        }
        return null;
    }

    /**
     * setText passes through the field's input filters like typed text, which is how a 3-character
     * limit turns "5000" into "500".
     */
    void type(String text) {
        ((EditText) current().findViewById(R.id.answerEditText)).setText(text);
    }

    View next() {
        return current().findViewById(R.id.nextButton);
    }

    void submit() {
        // performClick works even on an INVISIBLE view, so tests can also check that a hidden next
        // button does nothing.
        next().performClick();
        idle();
    }

    /** Waits for the stand-in to get requests of the given purpose, then idles the main looper. */
    List<JSONObject> posted(String purpose, int count) throws Exception {
        // Polls up to 100 times, 50 ms apart (about 5 s). Each pass rebuilds the list under the
        // requests lock, because the server's thread adds to it. With a count of 0 the loop never
        // runs, so it returns an empty list after the final 100 ms wait.
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < 100 && found.size() < count; i++) {
            Thread.sleep(50);
            found.clear();
            synchronized (api.requests) {
                for (JSONObject r : api.requests) if (purpose.equals(r.optString("purpose"))) found.add(r);
            }
        }
        // Gives the reply time to come back before the looper is idled, so its callback runs on
        // the main thread.
        Thread.sleep(100);
        idle();
        return found;
    }

    /** Idles the main looper until done holds (at most 5 s). */
    static void await(java.util.function.BooleanSupplier done) throws Exception {
        // Returns quietly after about 5 s even if done never holds; the caller's next assertion
        // then reports the failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    static android.content.SharedPreferences prefs() {
        // The preference file that SurveyController and RequestUtils use, opened on the test
        // application.
        return org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("com.survey.one.library.shared.preference", 0);
    }

    /** The answers of the uploaded response as "text|indices". */
    List<String> answers() throws Exception {
        // Reads the first upload and its last pending survey, which is the one this screen has
        // just stored; earlier pending surveys come before it.
        JSONArray surveys = posted("upload-survey-response", 1).get(0).getJSONArray("pending_survey_string");
        JSONArray qs = surveys.getJSONObject(surveys.length() - 1).getJSONArray("questions");
        List<String> list = new ArrayList<>();
        // Each entry is "txtResponse|response", e.g. "Blue|1" when the second of two options is
        // picked.
        for (int i = 0; i < qs.length(); i++) list.add(qs.getJSONObject(i).getString("txtResponse") + "|" + qs.getJSONObject(i).getString("response"));
        return list;
    }

    @Test
    public void choiceThemesPostTheImpressionAndAdvanceInOrder() throws Exception {
        // Themes 1, 8 and 100 each take a single tap to answer, and each tap moves to the next
        // question.
        start(new JSONObject[] {q(1, 1, "Red", "Blue"), q(2, 8, "a.png", "b.png", "c.png", "d.png"), q(3, 100, "Go", "Stop")});
        // The impression is posted when the first question shows, before any answer is given.
        JSONObject impression = posted("upload-survey-impression", 1).get(0);
        assertEquals("42 home", impression.getString("survey_id") + " " + impression.getString("app_location"));
        assertEquals("[onSurveyShown]", heard.toString());
        assertEquals("Blue", ((TextView) find(current(), "option_2")).getText().toString());
        // The question has option slots beyond the two given, and those stay INVISIBLE.
        for (String unused : new String[] {"option_3", "option_4"}) assertEquals(View.INVISIBLE, find(current(), unused).getVisibility());
        tap("option_2");
        assertEquals(1, shown());
        tap("option_3");
        assertEquals(2, shown());
        ViewGroup buttons = (ViewGroup) current().findViewById(R.id.optionsContainer);
        assertEquals("Stop", ((TextView) buttons.getChildAt(1)).getText().toString());
        tap("option_1");
        // Each answer is the option text and its zero-based index: picking Blue of Red and Blue
        // gives "Blue|1", and the third of four images gives "c.png|2".
        assertEquals(Arrays.asList("Blue|1", "c.png|2", "Go|0"), answers());
        // Completion is the first callback after onSurveyShown.
        assertEquals("onSurveyCompleted", heard.get(1));
    }

    @Test
    public void multiSelectThemesKeepTheirLimitsAndExclusiveOption() throws Exception {
        start(new JSONObject[] {q(1, 14, "a", "b", "c", "d", "e"), q(2, 15, "f", "g", "h"), q(3, 26, "1.png", "2.png", "3.png", "4.png"),
                q(4, 101, "i", "j", "k").put("extra2", "2")});
        // Three checked boxes are enough to show next.
        for (String box : new String[] {"option_1", "option_3", "option_4"}) ((CheckBox) find(current(), box)).setChecked(true);
        assertEquals(View.VISIBLE, next().getVisibility());
        CheckBox fourth = (CheckBox) find(current(), "option_5");
        // A fourth box is unchecked again and a toast names the limit of three.
        fourth.setChecked(true);
        assertFalse(fourth.isChecked());
        assertEquals("Maximum selection should be 3", ShadowToast.getTextOfLatestToast());
        submit();
        assertEquals(1, shown());
        // This question starts with next hidden, and clicking it changes nothing until a box is
        // checked.
        assertEquals(View.INVISIBLE, next().getVisibility());
        next().performClick();
        assertEquals(1, shown());
        ((CheckBox) find(current(), "option_2")).setChecked(true);
        submit();
        tap("option_1");
        tap("option_3");
        // Tapping option 3 a second time unchecks it, which leaves only 1.png at index 0.
        tap("option_3");
        submit();
        assertEquals(3, shown());
        // On this question each new tap unchecks the one before, so only j (index 1) is kept.
        tap("option_1");
        tap("option_3");
        assertFalse(((CheckBox) find(current(), "option_1")).isChecked());
        tap("option_2");
        assertFalse(((CheckBox) find(current(), "option_3")).isChecked());
        submit();
        // Multiple picks are joined with "#:#". Checking a, c and d gives them newest first, which
        // here is also highest index first: "d#:#c#:#a" with indices "3#:#2#:#0".
        assertEquals(Arrays.asList("d#:#c#:#a|3#:#2#:#0", "g|1", "1.png|0", "j|1"), answers());
    }

    @Test
    public void textAndNumberThemesCheckLengthAndRange() throws Exception {
        start(new JSONObject[] {q(1, 27, "Send"), q(2, 34, "Send").put("extra2", "3").put("extra3", "1").put("extra4", "100")
                .put("extra5", "Between 1 and 100"), q(3, 33, "Send")});
        // A blank answer shows next but is not accepted, and the screen stays on question 0.
        type(" ");
        assertEquals(View.VISIBLE, next().getVisibility());
        submit();
        assertEquals(0, shown());
        // Surrounding spaces are trimmed, so " fine " is recorded as "fine".
        type(" fine ");
        submit();
        type("5000");
        assertEquals("500", ((EditText) current().findViewById(R.id.answerEditText)).getText().toString());
        submit();
        // 500 lies outside 1 to 100, so extra5's text appears as a toast and the screen stays on
        // question 1.
        assertEquals("Between 1 and 100", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shown());
        // A second submit of the same value moves on, and "500|0" is what gets recorded.
        submit();
        // The last theme accepts a negative number and records "-7" as typed.
        type("-7");
        submit();
        assertEquals(Arrays.asList("fine|0", "500|0", "-7|0"), answers());
    }

    /** Keeps the surface the player draws on; reset() drops it, as on a device. */
    @Implements(MediaPlayer.class)
    public static class SurfaceKeepingMediaPlayer extends ShadowMediaPlayer {
        /**
         * Static so the test can read it after the screen has created the player.
         */
        static Surface surface;

        @Implementation
        protected void _setVideoSurface(Surface set) {
            // Records the surface handed to the native player.
            surface = set;
        }

        @Override
        @Implementation
        protected void _reset() {
            // Cleared before the shadow's own reset, so a player that has been reset reports no
            // surface.
            surface = null;
            super._reset();
        }
    }

    @Test
    @Config(shadows = SurfaceKeepingMediaPlayer.class)
    public void ratingsHeadlinesAndVideoRecordTheirAnswers() throws Exception {
        start(new JSONObject[] {q(1, 36, "r"), q(2, 37, "r"), q(3, 13, "Done"), q(4, 38, "Seen")});
        // On theme 36, tapping 7 and then 5 leaves 5 picked, and its stored value is one less:
        // "5|4".
        tap("rate_image_7");
        tap("rate_image_5");
        submit();
        // Theme 37's scale starts at 0, and 0 is stored as "0|0".
        tap("rate_image_0");
        submit();
        assertEquals(2, shown());
        tap("option_1");
        // Pressing on with no headline typed is refused with this toast.
        assertEquals("Please type in atleast one headline in order to continue", ShadowToast.getTextOfLatestToast());
        ((EditText) find(current(), "edit_text_option_1")).setText("Rain");
        ((EditText) find(current(), "edit_text_option_3")).setText("Sun");
        tap("option_1");
        // Headlines without a favourite are refused as well; ticking 1 and 3 then lets the next
        // press through.
        assertEquals("You must choose atleast one headline as favorite in order to continue", ShadowToast.getTextOfLatestToast());
        tap("tick_1");
        tap("tick_3");
        tap("option_1");
        assertEquals(3, shown());
        // The video question keeps next hidden until playback ends.
        assertEquals(View.INVISIBLE, next().getVisibility());
        TextureView video = (TextureView) current().findViewById(R.id.textureView);
        assertEquals(View.VISIBLE, video.getVisibility());
        // as the TextureView does once drawn, which Robolectric does not do
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        // Tapping the controls starts playback, and with the 1000 ms duration set in startApi, 2 s
        // of idling plays it to the end.
        current().findViewById(R.id.controlsLayout).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, next().getVisibility());
        // After playback the player must still hold a valid surface.
        assertTrue(SurfaceKeepingMediaPlayer.surface != null && SurfaceKeepingMediaPlayer.surface.isValid());
        submit();
        // The headline answer keeps its empty slots between the "#-#" separators, so each headline
        // stays in its field's position.
        assertEquals(Arrays.asList("5|4", "0|0", "Rain#-##-#Sun#-##-##-##-#3|0", "Seen|0"), answers());
    }

    @Test
    public void branchingFollowsTheMapThenTheDefaultAndEndsOnMinusOne() throws Exception {
        // C maps to question 3 and B to -1; A is not mapped, so it follows the default, question
        // 2.
        JSONObject first = q(1, 1, "A", "B", "C").put("branching_logic", "C,B").put("default_branching", "2")
                .put("next_question_map", new JSONObject().put("C", "3").put("B", "-1"));
        JSONObject[] survey = {first, q(2, 1, "x"), q(3, 1, "y").put("default_branching", "-1"), q(4, 1, "z")};
        start(survey);
        // Picking C jumps to question 3 (child 2), whose default of -1 ends the survey, so only
        // "C|2" and "y|0" are recorded.
        tap("option_3");
        assertEquals(2, shown());
        tap("option_1");
        assertEquals(Arrays.asList("C|2", "y|0"), answers());
        start(survey);
        // A falls to the default and shows question 2 (child 1).
        tap("option_1");
        assertEquals(1, shown());
        start(survey);
        // B maps to -1, which completes the survey at once.
        tap("option_2");
        assertTrue(heard.contains("onSurveyCompleted"));
    }

    @Test
    public void closeAndBackCancelWithNothingStored() throws Exception {
        JSONObject[] survey = {q(1, 1, "A"), q(2, 1, "B")};
        start(survey);
        tap("option_1");
        // Closing after one answer cancels the survey: only onSurveyClosed is added after
        // onSurveyShown.
        screen.findViewById(R.id.closeButton).performClick();
        idle();
        assertEquals("[onSurveyShown, onSurveyClosed]", heard.toString());
        assertTrue(screen.isFinishing());
        start(survey);
        screen.onBackPressed();
        idle();
        assertEquals("[onSurveyShown, onSurveyClosed]", heard.toString());
        assertTrue(screen.isFinishing());
        // With a count of 0, posted waits only briefly, so this checks that no upload arrived in
        // that time.
        assertEquals(0, posted("upload-survey-response", 0).size());
        assertEquals("", host.getSharedPreferences("com.survey.one.library.shared.preference", 0).getString("pending_survey_string", ""));
    }

    @Test
    public void rewardedSurveyAsksConsentFirst() throws Exception {
        JSONObject[] survey = {q(1, 1, "A"), q(2, 1, "B")};
        start(survey, "rewardEnable", "yes");
        // The consent text is built from the question count and the reward from the launch params:
        // 2 questions, 10 coins.
        assertEquals("Would you like to answer a short survey of 2 questions and earn 10 free coins ?",
                ((TextView) screen.findViewById(R.id.questionText)).getText().toString());
        // Nothing is reported before consent; onSurveyShown waits for the primary button.
        assertEquals("[]", heard.toString());
        screen.findViewById(R.id.consentActionPrimary).performClick();
        idle();
        assertEquals("[onSurveyShown]", heard.toString());
        // After consent the flipper holds one child for each question.
        assertEquals(2, ((ViewFlipper) screen.findViewById(R.id.questionFlipper)).getChildCount());
        start(survey, "rewardEnable", "yes");
        // Declining, like pressing back below, finishes the screen without any callback.
        screen.findViewById(R.id.consentActionSecondary).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("[]", heard.toString());
        start(survey, "rewardEnable", "yes");
        screen.onBackPressed();
        idle();
        assertTrue(screen.isFinishing());
        assertEquals("[]", heard.toString());
    }

    @Test
    public void demographicsAreRequiredThenTheResponseIsUploadedAndRewarded() throws Exception {
        prefs().edit().putString("incentiveConfirmationDisplay", "false").commit();
        start(new JSONObject[] {q(1, 1, "A", "B")}, "enforceDemographics", "yes", "rewardEnable", "yes");
        tap("option_2");
        // Because demographics are enforced, the form follows the last question as child 1.
        assertEquals(1, shown());
        int[] picks = {R.id.maleOption, R.id.ageRange3, R.id.marriedOption, R.id.twoWheelerOption, R.id.qualification4};
        String[] missing = {"your gender", "your age bracket", "your marital status", "the type of vehichle you own", "your education qualification"};
        // Each submit names the first field not yet picked, in the order gender, age, marital
        // status, vehicle, qualification; picking it moves the message on to the next field.
        for (int i = 0; i < picks.length; i++) {
            screen.findViewById(R.id.demographicsSubmitButton).performClick();
            assertEquals("Please select " + missing[i] + " before moving forward", ShadowToast.getTextOfLatestToast());
            screen.findViewById(picks[i]).performClick();
        }
        screen.findViewById(R.id.demographicsSubmitButton).performClick();
        assertEquals(Arrays.asList("B|1"), answers());
        await(() -> heard.size() > 2);
        // onReward carries the reward value, the reward currency and the screen's requestToken.
        assertEquals("[onSurveyShown, onSurveyCompleted, onReward[10, coins, " + screen.requestToken + "]]", heard.toString());
        JSONObject upload = posted("upload-survey-response", 1).get(0);
        // The picks are uploaded as these values, together with the one answered question.
        assertEquals("m 25 married twowheeler Post graduate 1", upload.get("gender") + " " + upload.get("age") + " " + upload.get("marital")
                + " " + upload.get("vehicle") + " " + upload.get("qualification") + " "
                + upload.getJSONArray("pending_survey_string").getJSONObject(0).getJSONArray("questions").length());
        Map<String, ?> stored = prefs().getAll();
        // The same values are saved to preferences, user_counter becomes 1, and the empty string
        // at the end shows that no pending survey is left once the upload succeeds.
        assertEquals("m 25 married twowheeler Post graduate 1 ", stored.get("gender") + " " + stored.get("age") + " " + stored.get("marital")
                + " " + stored.get("vehicle") + " " + stored.get("qualification") + " " + stored.get("user_counter") + " " + stored.get("pending_survey_string"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void disqualifiedResponseIsJoinedToPendingOnesAndKeptWhenTheUploadFails() throws Exception {
        // Uploads are refused, so the pending surveys are kept.
        api.refuseUploads = true;
        // Pending surveys are saved, and one earlier survey, {"old":1}, is already waiting.
        prefs().edit().putString("save_pending_surveys", "yes").putString("pending_survey_string", "{\"old\":1}").commit();
        // Answer A maps to -2, which ends this survey with the user disqualified.
        start(new JSONObject[] {q(1, 1, "A", "B").put("branching_logic", "A").put("next_question_map", new JSONObject().put("A", "-2")), q(2, 1, "C")},
                "testMode", "1");
        tap("option_1");
        JSONArray pending = posted("upload-survey-response", 1).get(0).getJSONArray("pending_survey_string");
        // The upload carries the old pending survey first, then this one flagged userDisqualified.
        assertEquals("1 true", pending.getJSONObject(0).get("old") + " " + pending.getJSONObject(1).get("userDisqualified"));
        await(() -> heard.size() > 2);
        // onUserDisqualified gets a reward value of 0 and an empty currency, followed by onClose.
        assertEquals("[onSurveyShown, onUserDisqualified[0, , " + screen.requestToken + "], onClose]", heard.toString());
        // After the refusal both surveys are kept, joined by a comma, with the old one first.
        assertTrue(prefs().getString("pending_survey_string", "").startsWith("{\"old\":1},{"));
        // user_counter stays at 0 because no upload was accepted.
        assertEquals(0, prefs().getInt("user_counter", 0));
    }

    @Test
    public void uploadPopupRetriesAfterAFailureAndQuitAborts() throws Exception {
        // With the popup on, upload results appear as dialogs titled "Failure !" or "Success !".
        prefs().edit().putString("show_upload_popup", "yes").commit();
        api.refuseUploads = true;
        start(new JSONObject[] {q(1, 1, "A")});
        tap("option_1");
        AlertDialog failure = (AlertDialog) await("Failure !");
        // A failed upload leaves the screen open so the upload can be retried.
        assertFalse(screen.isFinishing());
        api.refuseUploads = false;
        // The positive button retries; with uploads now accepted, the retry succeeds.
        failure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog success = (AlertDialog) await("Success !");
        // The successful retry reports onSurveyCompleted again, this time with the reward
        // arguments, and empties the pending store.
        assertEquals("[onSurveyShown, onSurveyCompleted, onSurveyCompleted[0, , " + screen.requestToken + "]]", heard.toString());
        assertEquals("", prefs().getString("pending_survey_string", "x"));
        success.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.isFinishing());
        api.refuseUploads = true;
        start(new JSONObject[] {q(1, 1, "A")});
        tap("option_1");
        ((AlertDialog) await("Failure !")).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("[onSurveyShown, onSurveyCompleted, onSurveyAborted]", heard.toString());
        assertTrue(screen.isFinishing());
    }

    /** Waits for an alert dialog with the given title. */
    static android.app.Dialog await(String title) throws Exception {
        // Returns the latest dialog even after a timeout, when it may have another title or be
        // null.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
