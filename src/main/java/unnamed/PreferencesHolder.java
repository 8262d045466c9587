/*
 * Holds one public SharedPreferences reference and has no behaviour of its own.
 */
package unnamed;

import android.content.SharedPreferences;

public final class PreferencesHolder {
    public SharedPreferences sharedPreferences;
}
