/*
 * Looks up the device's advertising ID through Google Play services and stores it in the helper's
 * shared preferences under "google_ad_id". doInBackground runs the lookup off the main thread,
 * because getAdvertisingIdInfo blocks and must not run on the main thread. onPostExecute then does
 * the preference write on the main thread.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.jaldevel.sdk.SdkHelper;

import java.io.IOException;

public final class AdIdFetchTask extends AsyncTask {
    private SdkHelper sdkHelper;
    private Activity activity;

    public AdIdFetchTask(SdkHelper helper, Activity activity) {
        this.sdkHelper = helper;
        this.activity = activity;
    }

    /**
     * Returns null when the lookup fails: each of the three caught exceptions leaves adInfo null,
     * so getId throws a NullPointerException, which the second try catches.
     */
    private String fetchAdId() {
        AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity);
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String adId = null;
        try {
            adId = adInfo.getId();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return adId;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        return fetchAdId();
    }

    @Override
    protected final void onPostExecute(Object result) {
        String adId = (String) result;
        SharedPreferences.Editor edit = SdkHelper.getPreferences(sdkHelper).edit();
        // With a null ID, putString behaves like remove for this key, so a failed lookup clears
        // any earlier stored value.
        edit.putString("google_ad_id", adId);
        edit.commit();
    }
}
