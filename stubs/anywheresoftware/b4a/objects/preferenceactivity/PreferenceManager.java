// Stand-in for the B4A library's PreferenceManager: the app's settings, kept in Android's default
// shared preferences, written from this project's callers.
package anywheresoftware.b4a.objects.preferenceactivity;

import android.content.SharedPreferences;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

public class PreferenceManager {
    private static SharedPreferences prefs() {
        return BA.applicationContext.getSharedPreferences(BA.applicationContext.getPackageName() + "_preferences", 0);
    }

    /** False when the key is not set. */
    public boolean GetBoolean(String key) {
        Object v = prefs().getAll().get(key);
        return v instanceof Boolean ? (Boolean) v : v != null && Boolean.parseBoolean(v.toString());
    }

    public void SetBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }

    /** Every setting, by key. */
    public Map GetAll() {
        Map m = new Map();
        m.Initialize();
        for (java.util.Map.Entry<String, ?> e : prefs().getAll().entrySet())
            m.Put(e.getKey(), e.getValue());
        return m;
    }
}
