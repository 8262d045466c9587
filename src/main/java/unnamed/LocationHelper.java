package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.io.PrintStream;

public final class LocationHelper {
    private LocationManager locationManager;
    private boolean gpsEnabled = false;
    private boolean networkEnabled = false;

    /**
     * Returns the last known fix, preferring GPS and using network only when GPS gives none. It
     * returns null when both are off or have no fix. No new location request is made, and the
     * manager is looked up once and reused.
     */
    public final Location getLocation(Context context) {
        Location lastLocation = null;
        if (locationManager == null) {
            locationManager = (LocationManager) context.getSystemService("location");
        }
        // A failed provider check keeps that flag's value from the previous call.
        try {
            gpsEnabled = locationManager.isProviderEnabled("gps");
        } catch (Exception e) {
        }
        try {
            networkEnabled = locationManager.isProviderEnabled("network");
        } catch (Exception e) {
        }
        PrintStream printStream = System.out;
        StringBuilder sb = new StringBuilder("GPS :: ");
        sb.append(gpsEnabled);
        sb.append(", NETWORK :: ");
        sb.append(networkEnabled);
        if (gpsEnabled) {
            try {
                lastLocation = locationManager.getLastKnownLocation("gps");
                PrintStream printStream2 = System.out;
                StringBuilder sb2 = new StringBuilder("LOCATION BY GPS :: ");
                sb2.append(lastLocation);
            } catch (Exception e) {
            }
        }
        if (networkEnabled && lastLocation == null) {
            try {
                lastLocation = locationManager.getLastKnownLocation("network");
                PrintStream printStream3 = System.out;
                StringBuilder sb3 = new StringBuilder("LOCATION BY NETWORK :: ");
                sb3.append(lastLocation);
            } catch (Exception e) {
                return lastLocation;
            }
        }
        return lastLocation;
    }
}
