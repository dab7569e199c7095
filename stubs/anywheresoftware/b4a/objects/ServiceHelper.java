// Stand-in for the B4A runtime's ServiceHelper and StarterHelper: the start sequence of services
// and activities, written from this project's callers. This part of the app has no starter
// service of its own (starter holds process globals only), so modules start at once.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
    private final Service service;

    public ServiceHelper(Service service) {
        this.service = service;
    }

    /** Nothing to prepare: no service of this app runs in the foreground. */
    public static void init() {
    }

    public void StopAutomaticForeground() {
        service.stopForeground(true);
    }

    public static class StarterHelper {
        /** True: the module may start its own layout poll now. */
        public static boolean startFromActivity(Activity activity, BA processBA, Runnable waitForLayout, boolean b4xPages) {
            return true;
        }

        /** True: service_create can be raised from onCreate. */
        public static boolean startFromServiceCreate(BA processBA, boolean foreground) {
            return true;
        }

        /** Runs the start handler at once and answers true. */
        public static boolean onStartCommand(BA processBA, Runnable handleStart) {
            handleStart.run();
            return true;
        }

        /** Runs a deferred start on the next message. */
        public static void addWaitForLayout(Runnable r) {
            BA.handler.post(r);
        }

        /** Nothing is held after a deferred start has run. */
        public static void removeWaitForLayout() {
        }

        /** The intent that the caller sent: the receiver's original one when a receiver forwarded it. */
        public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper service, BA processBA) {
            IntentWrapper iw = new IntentWrapper();
            if (intent != null && intent.hasExtra("b4a_internal_intent"))
                intent = (Intent) intent.getParcelableExtra("b4a_internal_intent");
            iw.setObject(intent);
            return iw;
        }

        /**
         * Here foreground and baClass are ignored and the intent goes to startService exactly as
         * it came, without the b4a_internal_intent extra that handleStartIntent unwraps; the B4A
         * runtime instead starts the service class named by baClass and can start it in the
         * foreground.
         */
        public static void startServiceFromReceiver(Context context, Intent intent, boolean foreground, Class<?> baClass) {
            context.startService(intent);
        }
    }
}
