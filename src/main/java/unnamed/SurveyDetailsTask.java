/*
 * Receives the survey-details response and sends it back to the fetcher that started the request.
 * Responses that pass parseResponse go to onSurveyLoaded; any other response makes the fetcher's
 * callback report the survey as unavailable.
 */
package unnamed;

final class SurveyDetailsTask extends FormPostTask {
    private SurveyFetchTask fetcher;
    private String surveyId;

    SurveyDetailsTask(SurveyFetchTask fetcher, String surveyId) {
        this.fetcher = fetcher;
        this.surveyId = surveyId;
    }

    @Override
    public final void onResult(String response) {
        if (fetcher.parseResponse(response)) {
            fetcher.onSurveyLoaded(response);
        } else {
            fetcher.surveyListener.onUnavailable();
        }
    }
}
