/*
 * Runs the survey SDK's fetch path under Robolectric against a local SurveyApiServer, which
 * start() launches before each test and stop() shuts down afterwards, with the SDK's URL property
 * pointing at it in between. The host SdkCallback is a dynamic proxy that only records method
 * names into calls. Recorder captures what a single request delivers, either a ready survey or
 * failure reasons. Assertions read these lists, the SurveyController.sp preferences and the
 * server's log of decrypted requests. Tests that go through the server wait with await, while
 * others skip the network by calling onResult, onFinished or doInBackground directly with canned
 * input.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.jaldevel.sdk.SdkCallback;

import in.freebapp.stubs.SurveyApiServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SurveyFetchTest {
    private SurveyApiServer server;
    private Activity activity;
    /** Names of the SdkCallback methods called, in order. */
    private final List<String> calls = new ArrayList<>();
    /**
     * Built in start(); Recorder's constructor reads it and activity from the outer test, so a
     * Recorder may only be made after start() has run.
     */
    private SdkCallback callback;
    private SurveyManager manager;

    /** Stands for SurveyCallback, the listener the SDK hands to each request. */
    class Recorder extends SurveyListener {
        Map survey;
        String readyLocation;
        /**
         * Reasons in arrival order; a null reason is kept as a null entry.
         */
        final List<String> failures = new ArrayList<>();

        Recorder(String location) {
            // Passes SurveyListener.mode + 1, whereas request() gives its task the current
            // SurveyListener.mode; change one only with the other in view.
            super(SurveyFetchTest.this.activity, SurveyFetchTest.this.callback, SurveyListener.mode + 1, 0, location);
        }

        @Override
        public void onSurveyReady(Map map, String surveyId, String location) {
            survey = map;
            readyLocation = location;
        }

        @Override
        public void onSurveyFailed(String reason, String location) {
            failures.add(reason);
        }
    }

    @Before
    public void start() throws Exception {
        // The images folder beside this fixture is what the server serves under /survey_images/,
        // so the media sizes asserted below are those files' sizes.
        File data = new File(getClass().getResource("/survey/surveys.json").toURI());
        server = new SurveyApiServer(data, new File(data.getParentFile(), "images"));
        // Sets jaldevel.survey.url to this server's random port; stop() clears the property, which
        // also undoes the override in aDownloadCutOffMidwayLeavesNoPartialImage.
        server.useAsSurveyApi();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each SdkCallback call appends its method name and returns null; the ternary only turns
        // add's boolean into the null the handler must return.
        callback = (SdkCallback) Proxy.newProxyInstance(SdkCallback.class.getClassLoader(),
                new Class[]{SdkCallback.class}, (proxy, method, args) -> calls.add(method.getName()) ? null : null);
        manager = new SurveyManager(activity, callback);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Polls up to 200 times at 25 ms, about 5 s in all, idling the main looper each pass so work
     * posted to it runs; on timeout it returns quietly and the assertions report the failure.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private SurveyRequestTask request(Recorder recorder, String location) {
        // A fresh task bound to the given recorder with the current SurveyListener.mode; nothing
        // is sent until execute() is called, and some tests only hand it to SurveyDetailsTask.
        return new SurveyRequestTask(recorder, activity, callback, SurveyListener.mode, 0, location);
    }

    @Test
    public void fetchPostsTheEncryptedRequestAndDownloadsTheMediaBeforeTheSurveyIsReady() throws Exception {
        manager.fetchSurvey("main");
        // Returns at the first SdkCallback call; the next assertion requires it to be the only
        // one.
        await(() -> !calls.isEmpty());

        assertEquals("[onSurveyAvailable]", calls.toString());
        assertTrue(manager.isSurveyReady("main"));
        assertEquals("41", ((Map) manager.surveyMap.get("main")).get("surveyId"));
        // The served id lands in the ignore list that the next details request posts (see
        // surveysOnTheIgnoreListAreNotServedAgain).
        assertEquals("41", SurveyController.sp.getString("ignore_survey_ids", ""));
        // Media for a location are saved in the app dir "location_" plus that location.
        File dir = activity.getDir("location_main", 0);
        assertEquals(74, new File(dir, "pic.png").length());
        assertEquals(24, new File(dir, "clip.mp4").length());
        assertEquals("41", SurveyController.sp.getString("last_displayed_survey_id", ""));
        // Index 0 is the details request, because the media GETs go to /survey_images/, which the
        // server does not log.
        JSONObject sent = server.requests.get(0);
        assertEquals("get-survey-details-sdk", sent.getString("purpose"));
        assertEquals("main", sent.getString("app_location"));
        // no Google Play services here, so the advertising-id client gives no id
        assertEquals("", sent.getString("google_ad_id"));
    }

    @Test
    public void surveysOnTheIgnoreListAreNotServedAgain() throws Exception {
        // commit() writes synchronously, so the request built next already sees the list.
        SurveyController.sp.edit().putString("ignore_survey_ids", "7,41").commit();
        Recorder recorder = new Recorder("main");
        request(recorder, "main").execute();
        await(() -> !recorder.failures.isEmpty());

        assertEquals("[SURVEY_NOT_AVAILABLE]", recorder.failures.toString());
        // The list is posted verbatim and the server skips every listed id, so this test expects
        // the fixture to hold no survey besides these.
        assertEquals("7,41", server.requests.get(0).getString("ignore_survey_ids"));
        assertNull(recorder.survey);
    }

    @Test
    public void everyFailureReplyEndsWithoutASurvey() {
        String[] replies = {"{\"responseId\":\"1\",\"errorCode\":\"109\"}", "<html>busy</html>",
                "{\"responseId\":\"0\",\"responseMsg\":{\"surveyId\":\"null\",\"details\":[]}}",
                "{\"responseId\":\"0\",\"responseMsg\":{\"surveyId\":\"41\",\"details\":[]}}",
                "{\"responseId\":\"0\",\"responseMsg\":\"SURVEY_KEY_NOT_SET\"}",
                "{\"responseId\":\"0\",\"responseMsg\":\"APP_ID_INVALID\"}"};
        Recorder recorder = new Recorder("main");
        for (String reply : replies) {
            // onResult is called directly, so no HTTP request is made; all six replies share one
            // recorder, whose failures pile up in order.
            new SurveyDetailsTask(request(recorder, "main"), "main").onResult(reply);
        }
        // error responseId, malformed body, NULL survey and missing keys reach the host directly
        assertEquals(4, calls.size());
        assertTrue(calls.stream().allMatch("onUnavailable"::equals));
        // Six replies give four host calls and three recorder failures, seven in all, so at least
        // one reply is reported both ways.
        assertEquals("[null, SURVEY_KEY_NOT_SET, APP_ID_INVALID]", recorder.failures.toString());
        assertNull(recorder.survey);
    }

    @Test
    public void aReplyOrDownloadOfASupersededRequestIsDropped() throws Exception {
        Recorder first = new Recorder("main");
        SurveyRequestTask firstTask = request(first, "main");
        // Captured before the second Recorder is made; the handler below is given this older mode.
        int firstMode = SurveyListener.mode;
        // Never used again: the test expects that creating it after firstTask makes the first
        // request stale.
        Recorder second = new Recorder("other");
        String survey = new String(Files.readAllBytes(new File(getClass().getResource("/survey/surveys.json").toURI()).toPath()));
        // The substring drops the fixture's first character and its last two, which unwraps a file
        // laid out as "[", one survey object, then "]" and a line end.
        new SurveyDetailsTask(firstTask, "main").onResult("{\"responseId\":\"0\",\"responseMsg\":" + survey.substring(1, survey.length() - 2) + "}");
        // Stands for the first request's media download finishing, with no images and an empty
        // map.
        new SurveyResultHandler(first, new ArrayList(), "main", firstMode, new HashMap()).onFinished("main");

        assertNull(first.survey);
        // A delivered survey sets last_displayed_survey_id (see the first test), so an empty value
        // shows the stale reply went no further.
        assertEquals("", SurveyController.sp.getString("last_displayed_survey_id", ""));
        assertTrue(first.failures.isEmpty() && second.failures.isEmpty() && calls.isEmpty());
    }

    @Test
    public void aDownloadCutOffMidwayLeavesNoPartialImage() throws Exception {
        // onFinished is emptied so nothing follows the download and only what is left on disk is
        // checked.
        ImageBatch batch = new ImageBatch(new ArrayList(Arrays.asList("pic.png")), "cut") {
            @Override
            void onFinished(String location) {
            }
        };
        batch.imageDir = activity.getDir("location_cut", 0);
        // Port 0 takes any free port; a backlog of 1 covers the single connection the thread
        // serves.
        try (ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket socket = cut.accept()) {
                    socket.getInputStream().read(new byte[4096]);
                    // Declares chunked encoding and sends one chunk of 7 bytes (the length of
                    // "partial"), then closes without the zero-length end chunk, so the body is
                    // cut short.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n7\r\npartial\r\n".getBytes());
                } catch (IOException ignored) {
                }
            }).start();
            // Overrides the server's URL so the image fetch reaches this socket; stop() clears the
            // property afterwards.
            System.setProperty("jaldevel.survey.url", "http://127.0.0.1:" + cut.getLocalPort());
            // Runs on the test thread, so the download has ended before the assertion.
            new ImageDownloadTask(batch).doInBackground(new Object[0]);
        }
        assertFalse(new File(batch.imageDir, "pic.png").exists());
    }

    @Test
    public void encryptedTextDecryptsOnTheServerWithEachRequestKey() {
        // The é checks UTF-8 both ways; the text is 98 UTF-8 bytes, which PKCS5 pads to 112 and
        // Base64 makes 152 characters, above the 76-character MIME line length, and the server's
        // MIME decoder still reads the text if the encoder wraps it.
        String text = "{\"purpose\":\"upload-survey-impression\",\"survey_id\":\"41\",\"note\":\"é and a line long enough to wrap\"}";
        assertEquals(text, SurveyApiServer.decrypt(RequestUtils.encrypt(text, "<request-encryption-key>")));
        assertEquals(text, SurveyApiServer.decrypt(RequestUtils.encrypt(text, "YOUR_16_CHAR_KEY")));
    }
}
