// Stand-in for androidx.core.app.ActivityCompat (androidx is not served here): the one member this
// project calls, through JavaObject, from shadingcamera.
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {
    /** True when the system suggests telling the user why the permission is needed. */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        // This stub has no API-level check, unlike androidx, which returns false below API 23.
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
