/*
 * Hosts the B4A runtime in the entry activity. onCreate builds the process-wide processBA once and
 * sets a layout. WaitForLayout polls until that layout has a size, then afterFirstLayout builds
 * the activity BA, runs the globals and raises activity_create and activity_resume. The statics
 * mostCurrent, previousOne and dontPause coordinate instances across lifecycle callbacks, which
 * check mostCurrent so that a stale instance raises nothing. activity_create runs the licence
 * check and then always finishes this screen, either after a message or after starting
 * shadingcamera.
 */
package com.lansalin.solartester;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;

import java.lang.ref.WeakReference;

/**
 * The launcher: it runs the licence / trial check and then opens the shading camera screen.
 * mostCurrent is the instance that currently receives events.
 */
public class main extends Activity implements B4AActivity{
	public static main mostCurrent;
	/**
	 * Cleared by each onCreate and set once that create's layout has a size; WaitForLayout stops
	 * when it is set.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process, which receives it as the first-time
	 * flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Weak, so keeping it does not hold a finished activity in memory.
     */
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;

    public static Class<?> getObject(){
		return main.class;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// processBA is created once per process. A later create instead finishes the previous
		// instance recorded by onPause, so only one instance is kept.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.lansalin.solartester", "com.lansalin.solartester.main");
			processBA.loadHtSubs(this.getClass());
			// The display density is stored once per process for BALayout scaling.
			float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
			BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        // Events stay paused until afterFirstLayout or ResumeMessage clears the flag.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// Window features must be requested before setContentView below, or Android throws.
		if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);   
        }
        // The previous instance's activity BA is dropped until afterFirstLayout sets a new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout poll is started here only when startFromActivity returns true.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
            if (mostCurrent == null)
                return;
            
			// Polls every 5 ms until the first layout pass gives the view a width, then pins the
			// layout params to the measured size.
			if (mostCurrent.layout.getWidth() == 0) {
				// Tries again in 5 ms; mostCurrent is read anew each time, so a replaced instance
				// is handled by the check above.
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // A newer instance may have replaced this one before layout finished.
        if (this != mostCurrent)
			return;
		// The activity BA takes processBA as its parent; the shared reference to it is weak.
		activityBA = new BA(this, layout, processBA, "com.lansalin.solartester", "com.lansalin.solartester.main");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode the runtime is told of the create first, with SHELL raised only once per
        // process.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.lansalin.solartester.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals come first, so starter._loc and _manager exist before activity_create
        // reads them.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create " + (isFirst ? "(first time)" : "") + " **");
        // isFirst is passed before it is cleared, so only the first create of the process reports
        // true.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// The create event can lead to a pause or to a newer instance; resume is then left to that
		// instance's own path.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
	}

    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null)
            menuItems = new java.util.ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
		@Override 
		public void onPause() {
			super.onPause();
            // Nothing is reported before the first layout has finished, or for an instance that is
            // no longer current.
            if (_activity == null)
                return;
            if (this != mostCurrent)
				return;
            // An open message box is dismissed before the pause event is raised.
            Msgbox.dismiss(true);
            if (!dontPause)
                BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
            else
                BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
            if (mostCurrent != null)
			    processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
            // With dontPause the pause event is still raised, but the instance stays current and
            // unpaused.
            if (!dontPause) {
                processBA.setActivityPaused(true);
                mostCurrent = null;
            }

            // Kept so that a new instance created while this one still lives can finish it.
            if (!activityBA.activity.isFinishing())
				previousOne = new WeakReference<Activity>(this);
            Msgbox.isDismissing = false;
            processBA.runHook("onpause", this, null);
		}

		@Override
		public void onDestroy() {
            super.onDestroy();
			// Cleared so that no later create finishes an instance through this reference.
			previousOne = null;
            processBA.runHook("ondestroy", this, null);
		}
        @Override 
		public void onResume() {
			super.onResume();
            // Every resume makes this instance current again, undoing the null set in onPause.
            mostCurrent = this;
            Msgbox.isDismissing = false;
            if (activityBA != null) { //will skip on the first time
                // Posted so the resume event runs after onResume returns; on the first start,
                // afterFirstLayout raises it instead.
                ResumeMessage rm = new ResumeMessage(mostCurrent);
                BA.handler.post(rm);
			}
            processBA.runHook("onresume", this, null);
		}
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            // Read once, so that the check compares a single instance; it is checked again before
            // raising, after the log line.
            main mc = mostCurrent;
			// Dropped when another instance has become current since the post.
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
        private static void initializeGlobals() {
            processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
        }
    public static void initializeProcessGlobals() {
        // Runs once per process, whichever module starts first.
        if (main.processGlobalsRun == false) {
            // The flag is set before the setters run, so a failing setter is not retried on a
            // later create.
            main.processGlobalsRun = true;
            try {
                main._process_globals();
                starter._process_globals();
                compass._process_globals();
                bluecom._process_globals();
                shadingcamera._process_globals();
            } catch (Exception e) {
                // A failing setter is rethrown unchecked and ends the create.
                throw new RuntimeException(e);
            }
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * The trial length, program number and licence file name are set by _process_globals and passed to
 * license._initialize.
 */
public static int _trialdays = 0;
public static int _prognumber = 0;
public static String _licensefile = "";
public com.lansalin.solartester.ss02bcalib _ss02bcalib = null;
public com.lansalin.solartester.bluecom _bluecom = null;
public com.lansalin.solartester.starter _starter = null;
public com.lansalin.solartester.compass _compass = null;
public com.lansalin.solartester.common _common = null;
public com.lansalin.solartester.fileviewer _fileviewer = null;
public com.lansalin.solartester.fsysviewer _fsysviewer = null;
public com.lansalin.solartester.info _info = null;
public com.lansalin.solartester.shadingcamera _shadingcamera = null;
public static String  _process_globals() throws Exception{
// The trial lasts 30 days from the first run; the licence file lives in File.DirInternal.
_trialdays = (int) (30);
_prognumber = (int) (7);
_licensefile = "solartester.lic";
return "";
}
public static String  _globals() throws Exception{
return "";
}
public static void  _activity_create(boolean _firsttime) throws Exception{
// parent is null because the sub uses only statics and mostCurrent.
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null,_firsttime);
rsub.resume(processBA, null);
}
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(com.lansalin.solartester.main parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
com.lansalin.solartester.main parent;
boolean _firsttime;
com.lansalin.solartester.license _lic = null;
int _state = 0;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

            case 0:
this.state = 1;
// The check runs on every create, so a reopened app is checked again: 0 = trial over or
// unreadable licence, 1 = trial, 2 = licensed.
_lic = new com.lansalin.solartester.license();
// The trial length and program number go to the check along with the file location in the internal
// directory.
_lic._initialize(processBA,_trialdays,anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_licensefile,_prognumber);
_state = _lic._testlicense();
if (true) break;

case 1:
// Any state other than 0 goes straight to the camera screen.
if (_state==0) { 
this.state = 3;
}else {
this.state = 4;
}if (true) break;

case 3:
// The user is kept out; the device id lets them ask for a serial.
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(starter._loc._localize("TrialOver")+" "+_lic._licdata.deviceID),BA.ObjectToCharSequence(starter._loc._localize("Warning")),processBA);
// Parks the sub until the box is closed; each text falls back to its key when no string resource
// has that name.
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 5;
return;
case 5:
this.state = -1;
_result = (Integer) result[0];
// The screen finishes whatever button was pressed.
mostCurrent._activity.Finish();
if (true) break;

case 4:
this.state = -1;
// The camera screen is started first, then this launcher finishes.
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(shadingcamera.getObject()));
mostCurrent._activity.Finish();
if (true) break;
}
}
}
}
/**
 * Nothing to save, because the screen finishes as soon as the check ends.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
}
