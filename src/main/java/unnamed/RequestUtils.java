/*
 * Everything works on raw Maps of String to String. buildParams reads the same preference file
 * SurveyController opens, so values stored there earlier go out with every request. encrypt works
 * on the JSON text, and serverUrl only rewrites addresses.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.util.Base64;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Builds the survey API's requests: the common parameters, their JSON text, its encryption, and
 * the form pairs that FormPostTask posts.
 */
public final class RequestUtils {
    /**
     * The ids from the SDK's preference file and the device. A survey request (forSurvey) also
     * carries the surveys already seen and the last known location, when there is one; an upload
     * carries the user's demographics.
     */
    public static Map buildParams(Context context, boolean forSurvey) {
        SharedPreferences preferences = context.getSharedPreferences("com.survey.one.library.shared.preference", Context.MODE_PRIVATE);
        Map params = new HashMap();
        params.put("publisher_key", preferences.getString("publisher_key", ""));
        params.put("app_id", preferences.getString("app_id", ""));
        // Missing ids are sent as empty strings, but a missing country code is sent as "NOT_SET",
        // as are missing demographics below.
        params.put("country_code", preferences.getString("country_code", "NOT_SET"));
        params.put("google_ad_id", preferences.getString("google_ad_id", ""));
        if (forSurvey) {
            params.put("ignore_survey_ids", preferences.getString("ignore_survey_ids", ""));
            Location location = new LocationHelper().getLocation(context);
            // When LocationHelper gives no location, latitude and longitude are left out rather
            // than sent empty.
            if (location != null) {
                params.put("latitude", "" + location.getLatitude());
                params.put("longitude", "" + location.getLongitude());
            }
        } else {
            // The demographics the survey screen saved go up with the responses.
            for (String key : new String[] {"gender", "age", "marital", "vehicle", "qualification"}) {
                params.put(key, preferences.getString(key, "NOT_SET"));
            }
        }
        return params;
    }

    /** The JSON object text of a map. */
    public static String toJson(Map map) {
        // Values keep their JSON types; since buildParams stores only Strings, every value in its
        // maps becomes a JSON string.
        return new JSONObject(map).toString();
    }

    /** Same as toJson: the JSON object text of a map. */
    public static String buildQuery(Map map) {
        return toJson(map);
    }

    public static ArrayList toPairs(Map map) {
        ArrayList pairs = new ArrayList();
        for (Object key : map.keySet()) {
            // The casts assume String keys and values; any other type fails with
            // ClassCastException.
            pairs.add(new BasicNameValuePair((String) key, (String) map.get(key)));
        }
        return pairs;
    }

    /**
     * AES/CBC/PKCS5Padding, in Base64 with line breaks. The key's UTF-8 bytes, cut or padded with
     * zeros to 16, are both the AES key and the IV, so keys of any length work.
     */
    public static String encrypt(String text, String key) {
        try {
            // For example, a 5-byte key is followed by 11 zero bytes, and a 20-byte key loses its
            // last 4 bytes.
            byte[] keyBytes = Arrays.copyOf(key.getBytes("UTF-8"), 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
            // PKCS5 padding always adds at least one byte, so a 20-byte text becomes 32 bytes of
            // cipher text, which is 44 Base64 characters. Base64.DEFAULT wraps lines at 76
            // characters and ends with a newline.
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.DEFAULT);
        } catch (Exception e) {
            // Cipher failures are rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Points a survey API or image host URL at the host given by the system property
     * "jaldevel.survey.url" (scheme, host and port, e.g. http://127.0.0.1:8091); by default the
     * URL stands.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("jaldevel.survey.url");
        // The pattern removes a lowercase scheme, the host and any port, keeping the path and
        // query, which are appended to the server. A URL the pattern does not match, such as one
        // with an uppercase scheme, is appended to the server whole.
        return server == null ? url : server + url.replaceFirst("^[a-z]+://[^/]+", "");
    }
}
