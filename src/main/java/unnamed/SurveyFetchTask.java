package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import com.jaldevel.sdk.SurveyListener;

/**
 * Task responsible for fetching the JSON object of the survey from the
 * server.
 */
public abstract class SurveyFetchTask extends AsyncTask {
	/**
	 * Result code of the task
	 */
	public int resultCode = 0;

	/**
	 * Any error message if unable to fetch a survey
	 */
	String errorMessage = "";

	/**
	 * To access the shared prefences
	 */
	SharedPreferences preferences;

	/**
	 * Application Context
	 */
	Activity activity;

	/**
	 * Survey Listener interface;
	 */
	SurveyListener surveyListener;

	/**
	 * Application ID given by the server
	 */
	static int appId;

	/**
	 * Survey ID to be fetched, empty if none was given
	 */
	String surveyIdText;

	public SurveyFetchTask(Activity activity, SurveyListener surveyListener, int appIdParam, int surveyId) {
		// The preferences file is private to the app.
		preferences = activity.getSharedPreferences("com.survey.one.library.shared.preference", Context.MODE_PRIVATE);
		this.activity = activity;
		this.surveyListener = surveyListener;
		// appId is static, so each new task overwrites it for every instance.
		appId = appIdParam;
		// A survey id of 0 means none was given and leaves the text empty.
		if (surveyId == 0) {
			surveyIdText = "";
		} else {
			surveyIdText = surveyId + "";
		}
	}

	/**
	 * Parse the recieved response from the server. Sets an error message when
	 * the server reports an error code.
	 * 
	 * @param response
	 * @return true if the response id is "0", false otherwise
	 */
	final boolean parseResponse(String response) {
		boolean success = false;
		try {
			JSONObject object = new JSONObject(response);
			// getString throws if the key is missing; the catch below then makes the result false.
			if (object.getString("responseId").equals("0")) {
				success = true;
			} else {
				// errorCode is read only for a non-"0" responseId; "109" gets its own message, and
				// "112" leaves errorMessage unchanged.
				if (object.getString("errorCode").equalsIgnoreCase("109")) {
					errorMessage = "SURVEYSDK :: Invalid appID. Please make sure you are using the same appID as that was created in your publisher panel";
				} else if (object.getString("errorCode").equalsIgnoreCase("112")) {
				} else if (object.getString("errorCode").equalsIgnoreCase("112")) {
				} else {
					errorMessage = "Response corrupt :: error Code :: " + object.getString("errorCode");
				}
			}
		} catch (JSONException ex) {
			// Malformed JSON yields false and leaves errorMessage at its previous value.
			ex.printStackTrace();
		}
		return success;
	}

	/**
	 * Listener event for a survey fetch.
	 * 
	 * @param responseString Response string from server. This can also be an error message
	 */
	public abstract void onSurveyLoaded(String responseString);
	
}
