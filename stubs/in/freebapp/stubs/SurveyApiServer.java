/*
 * Stand-in for the survey API and its image host (outside servers, not to be had here): a small
 * HTTP server on 127.0.0.1. It decrypts the posted form field "q" with the SDK's rule (see
 * RequestUtils.encrypt) and answers by its "purpose": get-survey-details-sdk picks a survey from
 * the JSON array in the data file it was started with, honouring survey_id and
 * ignore_survey_ids, or answers SURVEY_NOT_AVAILABLE; upload-survey-impression and
 * upload-survey-response are recorded and answered responseId "0" (with refuseUploads set, a
 * response upload gets an error reply instead). GET /survey_images/NAME serves NAME from the
 * images folder. useAsSurveyApi() points the SDK's URLs at it (system property
 * "jaldevel.survey.url").
 */
package in.freebapp.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class SurveyApiServer {
    /** The keys the SDK encrypts its requests with. */
    private static final String[] KEYS = {"YOUR_16_CHAR_KEY", "<request-encryption-key>"};
    private final HttpServer server;
    private final File surveys;
    /** The decrypted JSON of every request posted, in order. */
    public final List<JSONObject> requests = new ArrayList<>();
    /** When set, upload-survey-response is answered with an error responseId. */
    public volatile boolean refuseUploads;

    public SurveyApiServer(File surveys, File images) throws IOException {
        this.surveys = surveys;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.createContext("/survey_images/", exchange -> ImageHost.serve(exchange, images));
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void useAsSurveyApi() {
        System.setProperty("jaldevel.survey.url", "http://127.0.0.1:" + port());
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("jaldevel.survey.url");
    }

    /** The text encrypted into q, or null when no known key opens it. */
    public static String decrypt(String q) {
        for (String key : KEYS) {
            try {
                byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
                String text = new String(cipher.doFinal(Base64.getMimeDecoder().decode(q)), StandardCharsets.UTF_8);
                new JSONObject(text);
                return text;
            } catch (Exception wrongKey) {
                // try the next key
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String reply;
        try {
            String q = AppApiServer.parseForm(AppApiServer.readAll(exchange.getRequestBody())).get("q");
            String text = q == null ? null : decrypt(q);
            reply = text == null ? error("110") : answer(new JSONObject(text));
        } catch (Exception e) {
            reply = error("500");
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(JSONObject request) throws Exception {
        synchronized (requests) {
            requests.add(request);
        }
        switch (request.optString("purpose")) {
            case "get-survey-details-sdk":
                JSONObject survey = pick(request.optString("survey_id"), request.optString("ignore_survey_ids"));
                return new JSONObject().put("responseId", "0")
                        .put("responseMsg", survey == null ? "SURVEY_NOT_AVAILABLE" : survey).toString();
            case "upload-survey-response":
                if (refuseUploads) {
                    return error("111");
                }
                // otherwise recorded like an impression
            case "upload-survey-impression":
                return new JSONObject().put("responseId", "0").put("responseMsg", "RECORDED").toString();
            default:
                return error("100");
        }
    }

    /** The survey with the asked id, else the first one not ignored; null when there is none. */
    private JSONObject pick(String surveyId, String ignored) throws Exception {
        JSONArray all = new JSONArray(new String(Files.readAllBytes(surveys.toPath()), StandardCharsets.UTF_8));
        List<String> ignore = Arrays.asList(ignored.split(","));
        for (int i = 0; i < all.length(); i++) {
            JSONObject survey = all.getJSONObject(i);
            String id = survey.getString("surveyId");
            if (surveyId.isEmpty() ? !ignore.contains(id) : surveyId.equals(id)) {
                return survey;
            }
        }
        return null;
    }

    private static String error(String code) {
        return "{\"responseId\":\"1\",\"errorCode\":\"" + code + "\"}";
    }
}
