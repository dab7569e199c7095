// Stand-in for the B4A runtime's Common keywords (maths, conversions, message boxes, services,
// CallSub / WaitFor), written from this project's callers on top of the Android API.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.text.NumberFormat;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final Colors Colors = null;
    public static final Gravity Gravity = null;
    public static final DialogResponse DialogResponse = null;
    public static final TypefaceWrapper Typeface = null;
    public static final Bit Bit = null;
    public static final DateTime DateTime = null;
    public static final File File = null;
    /** The screen's density; BA keeps it current. */
    public static float Density = 1f;

    public static int DipToCurrent(int length) {
        return (int) (Density * length);
    }

    /** A percentage of the activity's width. */
    public static int PerXToCurrent(float percentage, BA ba) {
        return (int) (percentage / 100 * size(ba, true));
    }

    public static int PerYToCurrent(float percentage, BA ba) {
        return (int) (percentage / 100 * size(ba, false));
    }

    private static int size(BA ba, boolean width) {
        Activity a = ba.findActivity();
        android.view.View v = a == null ? null : a.getWindow().getDecorView();
        if (ba.vg != null && ba.vg.getWidth() > 0)
            v = ba.vg;
        if (v != null && v.getWidth() > 0)
            return width ? v.getWidth() : v.getHeight();
        android.util.DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
        return width ? dm.widthPixels : dm.heightPixels;
    }

    public static final double cPI = Math.PI;

    public static double Power(double base, double exponent) {
        return Math.pow(base, exponent);
    }

    public static double Sqrt(double n) {
        return Math.sqrt(n);
    }

    public static double Sin(double radians) {
        return Math.sin(radians);
    }

    public static double Cos(double radians) {
        return Math.cos(radians);
    }

    public static double ATan(double n) {
        return Math.atan(n);
    }

    public static double ATan2(double y, double x) {
        return Math.atan2(y, x);
    }

    public static double ASin(double n) {
        return Math.asin(n);
    }

    public static double ACos(double n) {
        return Math.acos(n);
    }

    public static double Abs(double n) {
        return Math.abs(n);
    }

    public static long Round(double n) {
        return Math.round(n);
    }

    public static double Min(double a, double b) {
        return Math.min(a, b);
    }

    public static double Max(double a, double b) {
        return Math.max(a, b);
    }

    public static double Floor(double n) {
        return Math.floor(n);
    }

    public static double Logarithm(double number, double base) {
        return Math.log(number) / Math.log(base);
    }

    public static boolean Not(boolean b) {
        return !b;
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static boolean IsNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The number with minimumIntegers digits at least and maximumFractions decimals at most. */
    public static String NumberFormat2(double number, int minimumIntegers, int maximumFractions, int minimumFractions,
            boolean groupingUsed) {
        NumberFormat nf = NumberFormat.getInstance(BA.cul);
        nf.setMinimumIntegerDigits(minimumIntegers);
        nf.setMaximumFractionDigits(maximumFractions);
        nf.setMinimumFractionDigits(minimumFractions);
        nf.setGroupingUsed(groupingUsed);
        return nf.format(number);
    }

    public static void LogImpl(String logId, String message, int color) {
        // This stub ignores logId and color and logs only the message, while B4A's log keeps the
        // colour, as LogColor shows in the IDE's log.
        BA.LogInfo(message);
    }

    public static Exception LastException(BA ba) {
        return ba.getLastException();
    }

    public static Object Sender(BA ba) {
        return BA.senderHolder.get();
    }

    /** Lets other threads run; the waits that call it are ended by those threads. */
    public static void DoEvents() {
        // This stub only sleeps for 1 ms, while B4A's DoEvents processes the messages waiting in
        // the main thread's queue, such as UI events.
        try {
            Thread.sleep(1);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void MsgboxAsync(CharSequence message, CharSequence title, BA ba) {
        Msgbox2Async(message, title, "OK", "", "", null, ba, true);
    }

    /** Shows the message on the module's activity; the answer comes as msgbox_result(int). */
    public static void Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel,
            String negative, CanvasWrapper.BitmapWrapper icon, final BA ba, boolean cancelable) {
        // This stub returns nothing, while B4A's Msgbox2Async returns the dialog object, which a
        // caller passes as the sender filter of Wait For Msgbox_Result.
        Activity a = ba.findActivity();
        if (a == null) {
            BA.LogInfo("Msgbox without an activity: " + message);
            return;
        }
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                ba.raiseEvent2(null, true, "msgbox_result", false, which);
            }
        };
        AlertDialog.Builder b = new AlertDialog.Builder(a).setTitle(title).setMessage(message).setCancelable(cancelable);
        if (positive.length() > 0)
            b.setPositiveButton(positive, click);
        if (cancel.length() > 0)
            b.setNeutralButton(cancel, click);
        if (negative.length() > 0)
            b.setNegativeButton(negative, click);
        if (icon != null && icon.IsInitialized())
            b.setIcon(new android.graphics.drawable.BitmapDrawable(a.getResources(), icon.getObject()));
        b.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface d) {
                ba.raiseEvent2(null, true, "msgbox_result", false, anywheresoftware.b4a.keywords.constants.DialogResponse.CANCEL);
            }
        });
        Msgbox.show(b.create());
    }

    private static Intent intentOf(BA ba, Object component) {
        if (component instanceof Intent)
            return (Intent) component;
        if (component instanceof AbsObjectWrapper && ((AbsObjectWrapper<?>) component).getObjectOrNull() instanceof Intent)
            return (Intent) ((AbsObjectWrapper<?>) component).getObject();
        return new Intent(ba.context, (Class<?>) component);
    }

    public static void StartService(BA ba, Object component) {
        ba.context.startService(intentOf(ba, component));
    }

    public static void StopService(BA ba, Object component) {
        ba.context.stopService(intentOf(ba, component));
    }

    public static void StartActivity(BA ba, Object component) {
        Intent i = intentOf(ba, component);
        Activity a = ba.findActivity();
        if (a == null)
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        (a != null ? a : ba.context).startActivity(i);
    }

    /** The BA on which a component's subs run: a module's static processBA, or a class instance's. */
    private static BA targetBA(Object component) {
        if (component instanceof B4AClass)
            return ((B4AClass) component).getBA();
        if (component instanceof Class) {
            try {
                return (BA) ((Class<?>) component).getField("processBA").get(null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return null;
    }

    /** True while the module does not run (not created yet, paused or destroyed). */
    public static boolean IsPaused(BA ba, Object component) {
        BA t = targetBA(component);
        return t == null || t.isActivityPaused();
    }

    public static boolean SubExists(BA ba, Object component, String sub) {
        BA t = targetBA(component);
        return t != null && t.subExists(sub.toLowerCase(BA.cul));
    }

    public static Object CallSubNew(BA ba, Object component, String sub) {
        return callSub(component, sub);
    }

    public static Object CallSubNew2(BA ba, Object component, String sub, Object arg) {
        return callSub(component, sub, arg);
    }

    public static Object CallSubNew3(BA ba, Object component, String sub, Object arg1, Object arg2) {
        return callSub(component, sub, arg1, arg2);
    }

    /** Calls the sub of a running component; a paused module or a missing sub gives "". */
    private static Object callSub(Object component, String sub, Object... args) {
        BA t = targetBA(component);
        if (t == null || t.isActivityPaused())
            return "";
        Object r = t.raiseEvent2(null, true, sub, false, args);
        return r == null ? "" : r;
    }

    /** Parks rsub until event is raised; "complete" waits for the resumable sub in sender. */
    public static void WaitFor(String event, BA ba, BA.ResumableSub rsub, Object sender) {
        if (sender instanceof ResumableSubWrapper && event.equalsIgnoreCase("complete")) {
            BA.ResumableSub child = ((ResumableSubWrapper) sender).getObject();
            child.waiter = rsub;
            child.waiterBA = ba;
            if (child.completed)
                resumeLater(child);
            return;
        }
        ba.waitFor(event, rsub, sender);
    }

    public static void ReturnFromResumableSub(BA.ResumableSub rsub, Object value) {
        rsub.completed = true;
        rsub.returnValue = value;
        if (rsub.waiter != null)
            resumeLater(rsub);
    }

    private static void resumeLater(final BA.ResumableSub child) {
        final BA.ResumableSub waiter = child.waiter;
        child.waiter = null;
        BA.handler.post(new Runnable() {
            public void run() {
                try {
                    waiter.resume(child.waiterBA, new Object[] {child.returnValue});
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /** What a resumable sub returns: WaitFor("complete", ...) takes it. */
    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
    }
}
