// Stand-in for the B4A RuntimePermissions library: written from its callers in this project
// (shadingcamera) on top of the Android API.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
    private static final int REQUEST_CODE = 0x4B41;

    /** True when the app holds the permission. */
    public boolean Check(String permission) {
        return BA.applicationContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the permission unless it is held. Either way the answer arrives as
     * activity_permissionresult(permission, granted) through the activity's
     * onRequestPermissionsResult, on a later message.
     */
    public void CheckAndRequest(BA ba, final String permission) {
        final Activity act = ba.findActivity();
        final boolean granted = Check(permission);
        if (act == null) {
            ba.raiseEventFromUI(null, "activity_permissionresult", permission, granted);
        } else if (granted) {
            BA.handler.post(new Runnable() {
                public void run() {
                    act.onRequestPermissionsResult(REQUEST_CODE, new String[] {permission},
                            new int[] {PackageManager.PERMISSION_GRANTED});
                }
            });
        } else {
            act.requestPermissions(new String[] {permission}, REQUEST_CODE);
        }
    }
}
