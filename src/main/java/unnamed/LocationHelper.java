/*
 * Returns the device's last cached location without requesting new updates. It prefers the GPS
 * provider and falls back to the network provider when GPS is off or has no cached fix. It returns
 * null when neither provider yields a location, and it swallows every exception the location
 * manager throws.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public final class LocationHelper {
    private LocationManager locationManager;
    private boolean gpsEnabled = false;
    private boolean networkEnabled = false;

    public final Location getLocation(Context context) {
        Location lastLocation = null;
        // The manager is looked up once and reused on later calls.
        if (locationManager == null) {
            locationManager = (LocationManager) context.getSystemService("location");
        }
        try {
            // If this check throws, the flag keeps whatever value it had from the previous call.
            gpsEnabled = locationManager.isProviderEnabled("gps");
        } catch (Exception e) {
        }
        try {
            networkEnabled = locationManager.isProviderEnabled("network");
        } catch (Exception e) {
        }
        if (gpsEnabled) {
            try {
                lastLocation = locationManager.getLastKnownLocation("gps");
            } catch (Exception e) {
            }
        }
        if (networkEnabled && lastLocation == null) {
            try {
                lastLocation = locationManager.getLastKnownLocation("network");
            } catch (Exception e) {
                return lastLocation;
            }
        }
        return lastLocation;
    }
}
