/*
 * Runs a camera screen for recording shading. The live preview is overlaid with an elevation and
 * azimuth grid, a viewfinder crosshair and a filled outline of recorded points, and the user adds,
 * undoes or clears points at the current pointing direction. The Android lifecycle methods at the
 * top forward into processBA events such as activity_create, activity_resume, activity_pause and
 * the key and menu events, which land in the underscore-prefixed static subs below.
 * Activity_Create asks for camera permission, loads the layout and opens the camera, and a 100 ms
 * timer started in Activity_Resume reads tilt and azimuth into _elevcurrent and _azcurrent and
 * redraws the overlay. Most state is static and reached through mostCurrent, so the subs must run
 * on the current instance after afterFirstLayout has built activityBA. The resumable subs are
 * state machines that return at each WaitFor and continue in a later resume call with the awaited
 * result.
 */
package com.lansalin.solartester;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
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
import java.util.ArrayList;

/**
 * Holds one live instance at a time in mostCurrent. The instance fields are the views and canvases
 * of the loaded layout, while points, angles and field of view are static so they outlive a
 * recreated instance.
 */
public class shadingcamera extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume, and cleared in onPause unless dontPause is set. The static
	 * subs reach views only through it.
	 */
	public static shadingcamera mostCurrent;
	/**
	 * False from onCreate until WaitForLayout sees a measured layout; it stops the polling
	 * runnable from running afterFirstLayout twice.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create has been raised; it is passed as the firsttime
	 * argument, so the one-time setup in Activity_Create runs once per process.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created in the first onCreate of the process and kept across instances; a non-null value
	 * tells onCreate that an earlier instance may exist.
	 */
	public static BA processBA;
	/**
	 * Null until afterFirstLayout creates it; onResume uses that to skip its resume message on the
	 * first start.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing, so that a new onCreate can
     * finish it; cleared in onDestroy.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps mostCurrent and leaves processBA
     * not marked as paused.
     */
    public static boolean dontPause;

    public static Class<?> getObject(){
		return shadingcamera.class;
	}
    /**
     * Cached results of subExists, looked up on the first key event and reused afterwards; null
     * means not yet checked.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Assigned first so that WaitForLayout and the static subs see this instance.
        mostCurrent = this;
		// Only the first instance in the process builds processBA, loads its subs and sets the
		// device scale; later instances reuse all of it.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.lansalin.solartester", "com.lansalin.solartester.shadingcamera");
			processBA.loadHtSubs(this.getClass());
			float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
			BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			// A surviving previous instance is finished, so only one copy of this screen stays
			// open.
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (shadingcamera).");
				p.finish();
			}
		}
        // Marked paused here and set back to unpaused only in afterFirstLayout or ResumeMessage,
        // after activity_create has run.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// Window features must be requested before setContentView, which is why the title and
		// full-screen settings come first.
		if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);   
        }
        // The old activity reference is dropped until afterFirstLayout stores a weak reference to
        // the new activityBA.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // The layout wait is posted only when startFromActivity returns true; otherwise nothing in
        // this method schedules it.
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a nonzero width, then pins the layout params to
	 * the measured size and runs afterFirstLayout once. A null mostCurrent, as after a pause, ends
	 * the polling.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
            if (mostCurrent == null)
                return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Copies the measured pixel size into the layout params so the root keeps that size.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the per-instance activityBA and activity wrapper, raises globals and activity_create,
	 * then the resume event. The mostCurrent checks stop a replaced instance from doing any of
	 * this.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.lansalin.solartester", "com.lansalin.solartester.shadingcamera");
        // The process-wide object holds the new activityBA only through a weak reference.
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Resets ViewWrapper.lastId to 0 before any view wrappers are created for this instance.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // Only in shell mode: SHELL is raised on the first create and CREATE with both runtime
        // objects, then the activity wrapper is reinitialised.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.lansalin.solartester.shadingcamera", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals come before the per-instance globals, and both must run before
        // activity_create, so the view fields exist when the layout is loaded.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (shadingcamera) Create " + (isFirst ? "(first time)" : "") + " **");
        // activity_create receives isFirst before it is cleared, so the first create sees true.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create can finish or replace the activity; if this instance is no longer
		// current, the resume is skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (shadingcamera) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection so the menu is rebuilt with the items
        // added during activity_create; failures are only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}

    /**
     * Items are only collected here; onCreateOptionsMenu turns them into Android menu items.
     */
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled by reflection only when an
            // activity_actionbarhomeclick sub exists; errors are printed and otherwise ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
            }
        catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over the whole menu.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
        // With no collected items, no menu is shown.
        if (menuItems == null)
			return false;
        for (B4AMenuItem bmi : menuItems) {
            // Each collected item becomes a menu entry with its title, and with its drawable as
            // the icon when one is set.
            android.view.MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null)
                mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    // Items flagged addToBar are shown as action if room, set by reflection on SDK
                    // 11 and newer.
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
            // Event names are lower-cased here, and the listener appends _click to them when
            // raising the event.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
     // Only the home button is handled here; other items go to their click listeners or to the
     // default handling.
     if (item.getItemId() == android.R.id.home) {
         processBA.raiseEvent(null, "activity_actionbarhomeclick");
         return true;
     }
     else
         return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // Always returns true, so the menu is shown whatever the hook does.
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // activity_windowfocuschanged is raised only if that sub exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
    /**
     * Raises <eventName>_click with the item title as sender and returns true, so the click counts
     * as handled.
     */
    private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
        private final String eventName;
        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }
        public boolean onMenuItemClick(android.view.MenuItem item) {
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }
    @Override
	 public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // The hook runs first; then comes the keypress sub, which is looked up once and cached in
        // onKeySubExist.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On SDK 18 and newer, Back is reported as consumed at once and the keypress event
			// runs on a later pass through the handler; runDirectly then finishes the activity if
			// the sub returns false.
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hkd = new HandleKeyDelayed();
				hkd.kc = keyCode;
				BA.handler.post(hkd);
				return true;
			}
			else {
				// Other keys raise the event right away; a false result falls through to the
				// default handling.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Raises activity_keypress with the key code. A null or true result means the key is consumed,
	 * and a false result for Back finishes the activity, so returning false from the sub lets Back
	 * close the screen.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    @Override
		 public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
            // Same order as onKeyDown: the hook, then a cached subExists check, then the
            // activity_keyup result decides, with null or true consuming the key.
            if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
                return true;
			if (onKeyUpSubExist == null)
				onKeyUpSubExist = processBA.subExists("activity_keyup");
			if (onKeyUpSubExist) {
				Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
				if (res == null || res == true)
	                return true;
			}
			return super.onKeyUp(keyCode, event);
		}
		@Override
		public void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
			// Stores the new intent so later getIntent calls return it rather than the starting
			// intent.
			this.setIntent(intent);
            processBA.runHook("onnewintent", this, new Object[] {intent});
        }
		@Override 
		public void onPause() {
			super.onPause();
            // There is nothing to pause before afterFirstLayout has created _activity, or for an
            // instance that has already been replaced.
            if (_activity == null)
                return;
            if (this != mostCurrent)
				return;
            // Open message boxes are dismissed before the pause event is raised.
            Msgbox.dismiss(true);
            if (!dontPause)
                BA.LogInfo("** Activity (shadingcamera) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
            else
                BA.LogInfo("** Activity (shadingcamera) Pause event (activity is not paused). **");
            // activity_pause gets isFinishing as its UserClosed argument; _activity_pause uses
            // that value to set _flag_shadingcamera.
            if (mostCurrent != null)
			    processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
            // Only a real pause clears mostCurrent; with dontPause the instance stays current.
            if (!dontPause) {
                processBA.setActivityPaused(true);
                mostCurrent = null;
            }

            // An instance that pauses without finishing is remembered so that a later onCreate can
            // finish it.
            if (!activityBA.activity.isFinishing())
				previousOne = new WeakReference<Activity>(this);
            Msgbox.isDismissing = false;
            processBA.runHook("onpause", this, null);
		}

		@Override
		public void onDestroy() {
            super.onDestroy();
			previousOne = null;
            processBA.runHook("ondestroy", this, null);
		}
        @Override 
		public void onResume() {
			super.onResume();
            mostCurrent = this;
            Msgbox.isDismissing = false;
            if (activityBA != null) { //will skip on the first time
                // The resume is posted rather than raised here so that it runs after onResume
                // returns; on the first start afterFirstLayout raises it instead.
                ResumeMessage rm = new ResumeMessage(mostCurrent);
                BA.handler.post(rm);
			}
            processBA.runHook("onresume", this, null);
		}
    /**
     * Holds the activity weakly and raises activity_resume only if that activity is still
     * mostCurrent when the message runs, so a resume queued before a pause or a replacement is
     * dropped.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            // mostCurrent is read once into mc so that the null check and the identity check apply
            // to the same instance.
            shadingcamera mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (shadingcamera) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
        /**
         * Hands the result to processBA first, then runs the hook with only the request and result
         * codes.
         */
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
              processBA.onActivityResult(requestCode, resultCode, data);
              processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
        }
        /**
         * Raises the globals sub, which creates fresh view and canvas wrappers for this instance.
         */
        private static void initializeGlobals() {
            processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
        }
        /**
         * Results arrive as activity_permissionresult events carrying a (permission, granted)
         * pair; CheckPermission waits for that event and reads the two values from result[0] and
         * result[1].
         */
        public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {
            for (int i = 0;i < permissions.length;i++) {
                // One event is raised for each permission.
                Object[] o = new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
                processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
            }
                
        }

    /**
     * Calls initializeProcessGlobals on the package's main class by reflection; any failure,
     * including a missing class, is rethrown unchecked.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Created in _globals and bound to _pnlcam at the end of Activity_Create; IsInitialized on it
 * decides whether a resume opens the camera.
 */
public com.lansalin.solartester.camex2 _cam = null;
/**
 * _pnlcam shows the preview, _pnlcam2 carries the grid and shading drawn through _cvspnlcam2, and
 * _pnlvf holds the crosshair drawn through _cvspnlvf.
 */
public anywheresoftware.b4a.objects.PanelWrapper _pnlcam = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlcam2 = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlvf = null;
/**
 * _labcmd1 adds a point, _labcmd2 undoes the last add, _labcmd3 clears all points after
 * confirmation and _labcmd4 closes the screen.
 */
public anywheresoftware.b4a.objects.LabelWrapper _labcmd1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _labcmd2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _labcmd3 = null;
public anywheresoftware.b4a.objects.LabelWrapper _labcmd4 = null;
/**
 * Show the current elevation and azimuth on each tick; the tick does nothing until the layout has
 * initialised _labtilt.
 */
public anywheresoftware.b4a.objects.LabelWrapper _labtilt = null;
public anywheresoftware.b4a.objects.LabelWrapper _labaz = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper _cvspnlcam2 = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper _cvspnlvf = null;
/**
 * Task index returned by the camera open call and kept for PrepareSurface; it stays zero until an
 * open succeeds.
 */
public static int _mytaskindex = 0;
public static anywheresoftware.b4a.objects.RuntimePermissions _rp = null;
public static anywheresoftware.b4a.audio.SoundPoolWrapper _sp = null;
/**
 * Id of the click sound loaded on the first create; _playid1 keeps the id of the last playback.
 */
public static int _loadid1 = 0;
public static int _playid1 = 0;
/**
 * Ticks every 100 ms while enabled. It is enabled in resume when the compass service was paused,
 * and disabled on pause and before the MagnetWarn message.
 */
public static anywheresoftware.b4a.objects.Timer _timer1_tiltaz = null;
/**
 * The current pointing direction in degrees, refreshed on each tick; every conversion between
 * pixels and angles is relative to these values.
 */
public static float _elevcurrent = 0f;
public static float _azcurrent = 0f;
/**
 * Horizontal and vertical field of view in degrees. Both stay zero until PrepareSurface succeeds,
 * and are then set from the fovx setting and the preview aspect ratio.
 */
public static float _fovx = 0f;
public static float _fovy = 0f;
/**
 * Parallel undo stacks: for each added point, _addlist holds its azimuth and _removelist, at the
 * same index, holds the point it replaced or an uninitialised placeholder.
 */
public static anywheresoftware.b4a.objects.collections.List _addlist = null;
public static anywheresoftware.b4a.objects.collections.List _removelist = null;
public static com.lansalin.solartester.interpolation _sm = null;
public static boolean _flag_shadingcamera = false;
public com.lansalin.solartester.main _main = null;
public com.lansalin.solartester.ss02bcalib _ss02bcalib = null;
public com.lansalin.solartester.bluecom _bluecom = null;
public com.lansalin.solartester.starter _starter = null;
public com.lansalin.solartester.compass _compass = null;
public com.lansalin.solartester.common _common = null;
public com.lansalin.solartester.fileviewer _fileviewer = null;
public com.lansalin.solartester.fsysviewer _fsysviewer = null;
public com.lansalin.solartester.info _info = null;
/**
 * Starts the resumable create sub, which runs until its first wait; the rest continues when the
 * permission check completes.
 */
public static void  _activity_create(boolean _firsttime) throws Exception{
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null,_firsttime);
rsub.resume(processBA, null);
}
/**
 * Path through the states: 0 to 1; on the first time, 3 sets up sound, timer and points and waits
 * at 11 for the permission check; then 4 loads the layout, 5 and 7 hide the clear button when
 * there are no points, and 10 binds the camera.
 */
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(com.lansalin.solartester.shadingcamera parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
com.lansalin.solartester.shadingcamera parent;
boolean _firsttime;
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each pass of the loop runs one case. A WaitFor sets the state and returns, and the next
    // resume call continues from that state with the awaited values in result.
    while (true) {
        switch (state) {
            case -1:
return;

            case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 4;
// Only on the first create of the process. Later creates go straight to loading the layout, since
// the sound, timer and points are static.
if (_firsttime) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// Click sound from the assets folder; its id is what _labcmd1_click plays.
_sp.Initialize((int) (1));
_loadid1 = _sp.Load(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"click.ogg");
// The Timer1 prefix routes ticks to _timer1_tick every 100 ms; enabling the timer is left to
// _activity_resume.
_timer1_tiltaz.Initialize(processBA,"Timer1",(long) (100));
// The shading points, by azimuth: no file, -180..180 and circular, since azimuths wrap.
_sm._initialize(processBA,"","",new anywheresoftware.b4a.objects.collections.List());
_sm._xmin = (float) (-180);
_sm._xmax = (float) (180);
_sm._circularinterp = anywheresoftware.b4a.keywords.Common.True;
// Waits for CheckPermission to finish. A title colour of 0 keeps its default, and msg_camera is
// the settings flag that records whether the camera notice has been shown.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _checkpermission("android.permission.CAMERA","msg_camera",starter._loc._localize("CamWarn2"),(int) (0)));
this.state = 11;
return;
case 11:
this.state = 4;
// _result holds whether the notice was shown, not whether permission was granted; OpenCamera
// checks the permission itself.
_result = (Boolean) result[0];
if (true) break;

case 4:
this.state = 5;
// The layout must be loaded before the canvases are bound, since _cvspnlcam2 and the viewfinder
// canvas wrap panels from it.
mostCurrent._activity.LoadLayout("shadingcamera",mostCurrent.activityBA);
mostCurrent._cvspnlcam2.Initialize((android.view.View)(mostCurrent._pnlcam2.getObject()));
// Drawn once here; the crosshair is not redrawn by the tick.
_initviewfinder();
// The undo history starts empty on each create, even if points remain from an earlier instance.
_addlist.Initialize();
_removelist.Initialize();
mostCurrent._labcmd2.setVisible(anywheresoftware.b4a.keywords.Common.False);
if (true) break;

case 5:
this.state = 10;
// The clear button stays visible only when there are points, for example ones kept from an earlier
// visit in the same process.
if (_sm._xypoints.getSize()==0) { 
this.state = 7;
}if (true) break;

case 7:
this.state = 10;
mostCurrent._labcmd3.setVisible(anywheresoftware.b4a.keywords.Common.False);
if (true) break;

case 10:
this.state = -1;
// On the first run, afterFirstLayout raises the resume event while this sub is still waiting for
// permission and before _cam is initialised, so _activity_resume skips the camera then; this call
// opens it. On a later create this sub runs through without waiting, and afterFirstLayout's resume
// event that follows opens the camera.
mostCurrent._cam._initialize(mostCurrent.activityBA,mostCurrent._pnlcam);
if (_firsttime) { 
_activity_resume();};
if (true) break;
}
}
}
}
/**
 * Releases the camera, the tick timer, the compass service and the keep-alive lock.
 * _flag_shadingcamera is set only when the activity is finishing.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
if (mostCurrent._cam.IsInitialized()) { 
mostCurrent._cam._stop();};
_timer1_tiltaz.setEnabled(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.phone.Phone.PhoneWakeState.ReleaseKeepAlive();
anywheresoftware.b4a.keywords.Common.StopService(processBA,(Object)(compass.getObject()));
if (_userclosed) { 
_flag_shadingcamera = anywheresoftware.b4a.keywords.Common.True;};
return "";
}
public static String  _activity_resume() throws Exception{
// Passes false for _front; before Activity_Create has bound _cam this step is skipped.
if (mostCurrent._cam.IsInitialized()) { 
_opencamera(anywheresoftware.b4a.keywords.Common.False);};
// The compass service and the tick timer start together, and only while the service is paused, so
// a resume while it runs does not restart it; tiltmax is set to 180 each time.
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(compass.getObject()))) { 
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(compass.getObject()));
compass._tiltmax = (float) (180);
_timer1_tiltaz.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
// Keeps the screen on only when the keepalive setting is true; _activity_pause releases it.
if (common._getbooleanfrommanager(mostCurrent.activityBA,starter._manager,"keepalive",anywheresoftware.b4a.keywords.Common.False)) { 
anywheresoftware.b4a.phone.Phone.PhoneWakeState.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Starts the resumable check and returns its wrapper at once, so the caller can wait for its
 * complete event. The value it completes with is whether the explanatory message was shown.
 */
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _checkpermission(String _permstr,String _nvflag,String _msgstr,int _titlecolor) throws Exception{
ResumableSub_CheckPermission rsub = new ResumableSub_CheckPermission(null,_permstr,_nvflag,_msgstr,_titlecolor);
rsub.resume(processBA, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_CheckPermission extends BA.ResumableSub {
public ResumableSub_CheckPermission(com.lansalin.solartester.shadingcamera parent,String _permstr,String _nvflag,String _msgstr,int _titlecolor) {
this.parent = parent;
this._permstr = _permstr;
this._nvflag = _nvflag;
this._msgstr = _msgstr;
this._titlecolor = _titlecolor;
}
com.lansalin.solartester.shadingcamera parent;
String _permstr;
String _nvflag;
String _msgstr;
int _titlecolor;
anywheresoftware.b4a.objects.RuntimePermissions _rplocal = null;
anywheresoftware.b4a.objects.CSBuilder _cslocal = null;
int _tcolor = 0;
boolean _flag = false;
int _dummy = 0;
String _permission = "";
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

            case 0:
this.state = 1;
_rplocal = new anywheresoftware.b4a.objects.RuntimePermissions();
_cslocal = new anywheresoftware.b4a.objects.CSBuilder();
// Default title colour, used unless the caller passes a nonzero _titlecolor.
_tcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (171),(int) (169));
_flag = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 1:
this.state = 6;
if (_titlecolor!=0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
_tcolor = _titlecolor;
if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 16;
// If the permission is already granted, branch 15 resets the shown-notice flag. If not, the notice
// may be shown first, and then the permission is requested.
if (_rplocal.Check(_permstr)==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 9;
}else {
this.state = 15;
}if (true) break;

case 9:
this.state = 10;
if (true) break;

case 10:
this.state = 13;
// The notice appears the first time for this flag, and after that only when the rationale check
// returns true. The flag is set once the notice has been dismissed.
if (_shouldshowrequestpermissionrationale(_permstr) || (starter._manager.GetBoolean(_nvflag)==anywheresoftware.b4a.keywords.Common.False)) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
// The title is an icon glyph in the FontAwesome typeface, drawn in _tcolor, followed by the
// localized word Info in the default typeface.
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(_msgstr),BA.ObjectToCharSequence(_cslocal.Initialize().Color(_tcolor).Typeface(anywheresoftware.b4a.keywords.Common.Typeface.getFONTAWESOME()).Append(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr(61530))).Typeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT).Append(BA.ObjectToCharSequence(" "+starter._loc._localize("Info"))).PopAll().getObject()),processBA);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 17;
return;
case 17:
this.state = 13;
_dummy = (Integer) result[0];
starter._manager.SetBoolean(_nvflag,anywheresoftware.b4a.keywords.Common.True);
_flag = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 13:
this.state = 16;
// The request is made through the static _rp. The answer arrives as activity_permissionresult, and
// the permission name and granted flag are copied into _permission and _result.
_rp.CheckAndRequest(processBA,_permstr);
anywheresoftware.b4a.keywords.Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 18;
return;
case 18:
this.state = 16;
_permission = (String) result[0];
_result = (Boolean) result[1];
 if (true) break;

case 15:
this.state = 16;
// A granted permission resets the flag to false, so if the permission is later revoked, the notice
// shows again on the next check.
starter._manager.SetBoolean(_nvflag,anywheresoftware.b4a.keywords.Common.False);
if (true) break;

case 16:
this.state = -1;
// Completes with _flag, which is true only when the notice was shown during this call.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_flag);
return;
}
}
}
}
/**
 * Maps a pixel column of _pnlcam2 to an azimuth: linear around the centre, with _fovx degrees
 * across the width, offset by _azcurrent, then wrapped into -180..180, where 180 itself becomes
 * -180. With width 1000, _fovx 30 and _azcurrent 175, x 0 gives 160 and x 999 gives 189.97, which
 * wraps to -170.03.
 */
public static float  _getazfromx(int _xinput) throws Exception{
float _findglobalaz = 0f;
_findglobalaz = 0f;
_findglobalaz = (float) (((double)(0 + _xinput)-mostCurrent._pnlcam2.getWidth()/(double)2)*_fovx/(double)mostCurrent._pnlcam2.getWidth()+_azcurrent);
if (_findglobalaz<-180) { 
_findglobalaz = (float) (_findglobalaz+360);};
if (_findglobalaz>=180) { 
_findglobalaz = (float) (_findglobalaz+-360);};
if (true) return _findglobalaz;
return 0f;
}
public static int  _getxfromaz(float _azinput) throws Exception{
// The inverse of _getazfromx. The offset from _azcurrent is wrapped into -180..180, so an azimuth
// across the ±180 seam lands beside the view: with width 1000, _fovx 30 and _azcurrent 175,
// azimuth -175 is 10 degrees right and gives 500 + 333 = 833.
float _daz = (float) (_azinput-_azcurrent);
if (_daz<-180) { 
_daz = (float) (_daz+360);};
// An offset of exactly 180 is kept as is, so the azimuth straight behind maps far off the panel.
if (_daz>180) { 
_daz = (float) (_daz-360);};
if (true) return (int) (mostCurrent._pnlcam2.getWidth()/(double)2+_daz*mostCurrent._pnlcam2.getWidth()/(double)_fovx);
return 0;
}
/**
 * Maps an elevation to a pixel row: the centre row is _elevcurrent, higher elevations move up, and
 * _fovy degrees span the height. With height 800, _fovy 20 and _elevcurrent 10, elevation 15 gives
 * 400 - 200 = 200. Rows outside the panel are returned as they are, and callers filter them.
 */
public static int  _getyfromelev(float _eleinput) throws Exception{
if (true) return (int) (mostCurrent._pnlcam2.getHeight()/(double)2+(_elevcurrent-_eleinput)*mostCurrent._pnlcam2.getHeight()/(double)_fovy);
return 0;
}
/**
 * Gives each new instance fresh wrappers; they stay unbound until LoadLayout or an Initialize call
 * binds them.
 */
public static String  _globals() throws Exception{
mostCurrent._cam = new com.lansalin.solartester.camex2();
mostCurrent._pnlcam = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlcam2 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnlvf = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._labcmd1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labcmd2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labcmd3 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labcmd4 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labtilt = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labaz = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._cvspnlcam2 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
mostCurrent._cvspnlvf = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
return "";
}
/**
 * Draws the fixed viewfinder on _pnlvf: a frame reduced to its corners, and four crosshair arms
 * around the centre, each 10 dip long and starting 5 dip from the centre.
 */
public static String  _initviewfinder() throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _rect1 = null;
int _armoffset = 0;
int _armlength = 0;
_rect1 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_armoffset = 0;
_armlength = 0;
_armoffset = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5));
_armlength = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10));
mostCurrent._cvspnlvf.Initialize((android.view.View)(mostCurrent._pnlvf.getObject()));
// outer frame: black border with a white one inside
_rect1.Initialize((int) (6 / (double)2),(int) (6 / (double)2),(int) (mostCurrent._pnlvf.getWidth()-6 / (double)2-1),(int) (mostCurrent._pnlvf.getHeight()-6 / (double)2-1));
mostCurrent._cvspnlvf.DrawColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._cvspnlvf.DrawRect((android.graphics.Rect)(_rect1.getObject()),anywheresoftware.b4a.keywords.Common.Colors.Black,anywheresoftware.b4a.keywords.Common.False,(float) (7));
mostCurrent._cvspnlvf.DrawRect((android.graphics.Rect)(_rect1.getObject()),anywheresoftware.b4a.keywords.Common.Colors.White,anywheresoftware.b4a.keywords.Common.False,(float) (5));
// clear the middle third horizontally and vertically so only the corners remain
_rect1.Initialize((int) (0),(int) (mostCurrent._pnlvf.getHeight()/(double)3),mostCurrent._pnlvf.getWidth(),(int) (mostCurrent._pnlvf.getHeight()*2/(double)3));
mostCurrent._cvspnlvf.DrawRect((android.graphics.Rect)(_rect1.getObject()),anywheresoftware.b4a.keywords.Common.Colors.Transparent,anywheresoftware.b4a.keywords.Common.True,(float) (0));
_rect1.Initialize((int) (mostCurrent._pnlvf.getWidth()/(double)3),(int) (0),(int) (mostCurrent._pnlvf.getWidth()*2/(double)3),mostCurrent._pnlvf.getHeight());
mostCurrent._cvspnlvf.DrawRect((android.graphics.Rect)(_rect1.getObject()),anywheresoftware.b4a.keywords.Common.Colors.Transparent,anywheresoftware.b4a.keywords.Common.True,(float) (0));
// crosshair arms, each a black bar with a white bar inside
_rect1.Initialize((int) (mostCurrent._pnlvf.getWidth()/(double)2+_armoffset),(int) (mostCurrent._pnlvf.getHeight()/(double)2-6 / (double)2-1),(int) (mostCurrent._pnlvf.getWidth()/(double)2+_armoffset+_armlength),(int) (mostCurrent._pnlvf.getHeight()/(double)2+6 / (double)2+1));
mostCurrent._cvspnlvf.DrawRect((android.graphics.Rect)(_rect1.getObject()),anywheresoftware.b4a.keywords.Common.Colors.Black,anywheresoftware.b4a.keywords.Common.True,(float) (0));
_rect1.Initialize((int) (mostCurrent._pnlvf.getWidth()/(double)2+_armoffset),(int) (mostCurrent._pnlvf.getHeight()/(double)2-6 / (double)2),(int) (mostCurrent._pnlvf.getWidth()/(double)2+_armoffset+_armlength),(int) (mostCurrent._pnlvf.getHeight()/(double)2+6 / (double)2));
mostCurrent._cvspnlvf.DrawRect((android.graphics.Rect)(_rect1.getObject()),anywheresoftware.b4a.keywords.Common.Colors.White,anywheresoftware.b4a.keywords.Common.True,(float) (0));
// Left arm, mirrored about the centre column.
_rect1.Initialize((int) (mostCurrent._pnlvf.getWidth()/(double)2-_armoffset-_armlength),(int) (mostCurrent._pnlvf.getHeight()/(double)2-6 / (double)2-1),(int) (mostCurrent._pnlvf.getWidth()/(double)2-_armoffset),(int) (mostCurrent._pnlvf.getHeight()/(double)2+6 / (double)2+1));
mostCurrent._cvspnlvf.DrawRect((android.graphics.Rect)(_rect1.getObject()),anywheresoftware.b4a.keywords.Common.Colors.Black,anywheresoftware.b4a.keywords.Common.True,(float) (0));
_rect1.Initialize((int) (mostCurrent._pnlvf.getWidth()/(double)2-_armoffset-_armlength),(int) (mostCurrent._pnlvf.getHeight()/(double)2-6 / (double)2),(int) (mostCurrent._pnlvf.getWidth()/(double)2-_armoffset),(int) (mostCurrent._pnlvf.getHeight()/(double)2+6 / (double)2));
mostCurrent._cvspnlvf.DrawRect((android.graphics.Rect)(_rect1.getObject()),anywheresoftware.b4a.keywords.Common.Colors.White,anywheresoftware.b4a.keywords.Common.True,(float) (0));
// Upper arm, built from the same two bars turned vertical.
_rect1.Initialize((int) (mostCurrent._pnlvf.getWidth()/(double)2-6 / (double)2-1),(int) (mostCurrent._pnlvf.getHeight()/(double)2-_armoffset-_armlength),(int) (mostCurrent._pnlvf.getWidth()/(double)2+6 / (double)2+1),(int) (mostCurrent._pnlvf.getHeight()/(double)2-_armoffset));
mostCurrent._cvspnlvf.DrawRect((android.graphics.Rect)(_rect1.getObject()),anywheresoftware.b4a.keywords.Common.Colors.Black,anywheresoftware.b4a.keywords.Common.True,(float) (0));
_rect1.Initialize((int) (mostCurrent._pnlvf.getWidth()/(double)2-6 / (double)2),(int) (mostCurrent._pnlvf.getHeight()/(double)2-_armoffset-_armlength),(int) (mostCurrent._pnlvf.getWidth()/(double)2+6 / (double)2),(int) (mostCurrent._pnlvf.getHeight()/(double)2-_armoffset));
mostCurrent._cvspnlvf.DrawRect((android.graphics.Rect)(_rect1.getObject()),anywheresoftware.b4a.keywords.Common.Colors.White,anywheresoftware.b4a.keywords.Common.True,(float) (0));
// Lower arm, mirrored about the centre row.
_rect1.Initialize((int) (mostCurrent._pnlvf.getWidth()/(double)2-6 / (double)2-1),(int) (mostCurrent._pnlvf.getHeight()/(double)2+_armoffset),(int) (mostCurrent._pnlvf.getWidth()/(double)2+6 / (double)2+1),(int) (mostCurrent._pnlvf.getHeight()/(double)2+_armoffset+_armlength));
mostCurrent._cvspnlvf.DrawRect((android.graphics.Rect)(_rect1.getObject()),anywheresoftware.b4a.keywords.Common.Colors.Black,anywheresoftware.b4a.keywords.Common.True,(float) (0));
_rect1.Initialize((int) (mostCurrent._pnlvf.getWidth()/(double)2-6 / (double)2),(int) (mostCurrent._pnlvf.getHeight()/(double)2+_armoffset),(int) (mostCurrent._pnlvf.getWidth()/(double)2+6 / (double)2),(int) (mostCurrent._pnlvf.getHeight()/(double)2+_armoffset+_armlength));
mostCurrent._cvspnlvf.DrawRect((android.graphics.Rect)(_rect1.getObject()),anywheresoftware.b4a.keywords.Common.Colors.White,anywheresoftware.b4a.keywords.Common.True,(float) (0));
// Invalidate makes the panel redraw with the new canvas contents.
mostCurrent._pnlvf.Invalidate();
return "";
}
public static String  _labcmd1_click() throws Exception{
int _azi = 0;
int _ele = 0;
com.lansalin.solartester.interpolation._tpoint _tptemp = null;
// Plays the click sound loaded at the first create, once, at full volume on both channels and at
// normal speed.
_playid1 = _sp.Play(_loadid1,(float) (1),(float) (1),(int) (1),(int) (0),(float) (1));
// The current direction is rounded to whole degrees, so points are keyed by integer azimuth; with
// _azcurrent 12.6 and _elevcurrent 4.4 the point is (13, 4).
_azi = (int) (anywheresoftware.b4a.keywords.Common.Round(_azcurrent));
_ele = (int) (anywheresoftware.b4a.keywords.Common.Round(_elevcurrent));
// an existing point at this azimuth is replaced; remember it so the add can be undone
if ((float) _azi==_sm._getx((float) _azi)) { 
_tptemp = new com.lansalin.solartester.interpolation._tpoint();
_tptemp.Initialize();
_tptemp.x = (float) _azi;
_tptemp.y = _sm._gety((float) _azi);
_removelist.Add((Object)(_tptemp));
_sm._removepoint((float) _azi);
 }else {
// An empty placeholder keeps _removelist the same length as _addlist; undo sees IsInitialized
// false and restores nothing.
_tptemp = new com.lansalin.solartester.interpolation._tpoint();
_removelist.Add((Object)(_tptemp));
 };
_addlist.Add((Object)(_azi));
_sm._addpoint((float) _azi,_ele);
// _addlist is never empty right after an add, so undo and clear both become visible.
if (_addlist.getSize()>0) { 
mostCurrent._labcmd2.setVisible(anywheresoftware.b4a.keywords.Common.True);};
mostCurrent._labcmd3.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Undoes the last add: removes that azimuth's point, puts back the point it replaced if there was
 * one, and pops both stacks together. _labcmd2 is shown only while _addlist is non-empty.
 */
public static String  _labcmd2_click() throws Exception{
int _azi = 0;
com.lansalin.solartester.interpolation._tpoint _tptemp = null;
_azi = 0;
_azi = (int)(BA.ObjectToNumber(_addlist.Get((int) (_addlist.getSize()-1))));
_sm._removepoint(_azi);
_addlist.RemoveAt((int) (_addlist.getSize()-1));
_tptemp = new com.lansalin.solartester.interpolation._tpoint();
_tptemp = (com.lansalin.solartester.interpolation._tpoint)(_removelist.Get((int) (_removelist.getSize()-1)));
if (_tptemp.IsInitialized) { 
_sm._addpoint(_tptemp.x,_tptemp.y);};
_removelist.RemoveAt((int) (_removelist.getSize()-1));
if (_addlist.getSize()==0) { 
mostCurrent._labcmd2.setVisible(anywheresoftware.b4a.keywords.Common.False);};
// The clear button hides only when no points remain at all, which is not the same as the undo
// history being empty.
if (_sm._xypoints.getSize()==0) { 
mostCurrent._labcmd3.setVisible(anywheresoftware.b4a.keywords.Common.False);};
return "";
}
/**
 * Asks for confirmation in a dialog with a warning glyph as its icon; only the positive answer
 * clears the points and both undo stacks.
 */
public static void  _labcmd3_click() throws Exception{
ResumableSub_labCmd3_Click rsub = new ResumableSub_labCmd3_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_labCmd3_Click extends BA.ResumableSub {
public ResumableSub_labCmd3_Click(com.lansalin.solartester.shadingcamera parent) {
this.parent = parent;
}
com.lansalin.solartester.shadingcamera parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

            case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence(starter._loc._localize("DelPoints")),BA.ObjectToCharSequence(starter._loc._localize("Warning")),starter._loc._localize("Ok"),starter._loc._localize("Cancel"),"",(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(common._fontawesometobitmap(mostCurrent.activityBA,BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(0xf071)),36f).getObject())),processBA,anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 5;
return;
case 5:
this.state = 1;
_result = (Integer) result[0];
if (true) break;

case 1:
this.state = 4;
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// Re-initialising the lists empties them, so no undo step can bring cleared points back.
_addlist.Initialize();
_removelist.Initialize();
mostCurrent._labcmd2.setVisible(anywheresoftware.b4a.keywords.Common.False);
_sm._removeallpoints();
mostCurrent._labcmd3.setVisible(anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 4:
this.state = -1;
if (true) break;
}
}
}
}
/**
 * Finishes the activity, so onPause sees isFinishing and _activity_pause runs with UserClosed
 * true.
 */
public static String  _labcmd4_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Checks the camera permission, opens the camera and prepares the preview surface; on any failure
 * it shows a message and finishes the screen.
 */
public static void  _opencamera(boolean _front) throws Exception{
ResumableSub_OpenCamera rsub = new ResumableSub_OpenCamera(null,_front);
rsub.resume(processBA, null);
}
public static class ResumableSub_OpenCamera extends BA.ResumableSub {
public ResumableSub_OpenCamera(com.lansalin.solartester.shadingcamera parent,boolean _front) {
this.parent = parent;
this._front = _front;
}
com.lansalin.solartester.shadingcamera parent;
boolean _front;
int _result = 0;
int _taskindex = 0;
boolean _success = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

            case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 4;
// Without the permission, the user is told, the activity finishes and the sub returns without
// touching the camera.
if (_rp.Check("android.permission.CAMERA")==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(starter._loc._localize("NoCamPerm")),BA.ObjectToCharSequence(starter._loc._localize("Warning")),processBA);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 13;
return;
case 13:
this.state = 4;
_result = (Integer) result[0];
mostCurrent._activity.Finish();
return;

case 4:
this.state = 5;
// The open call completes with a task index. Values of 0 or below skip surface preparation and
// leave _success false, which leads to the error message.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, mostCurrent._cam._opencamera(_front));
this.state = 14;
return;
case 14:
this.state = 5;
_taskindex = (Integer) result[0];
if (true) break;

case 5:
this.state = 8;
if (_taskindex>0) { 
this.state = 7;
}if (true) break;

case 7:
this.state = 8;
_mytaskindex = _taskindex;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _preparesurface());
this.state = 15;
return;
case 15:
this.state = 8;
_success = (Boolean) result[0];
if (true) break;

case 8:
this.state = 9;
anywheresoftware.b4a.keywords.Common.LogImpl("543253773","Camera start success: "+BA.ObjectToString(_success),0);
if (true) break;

case 9:
this.state = 12;
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 11;
}if (true) break;

case 11:
this.state = 12;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(starter._loc._localize("CamErr")),BA.ObjectToCharSequence(starter._loc._localize("Error")),processBA);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 16;
return;
case 16:
this.state = 12;
_result = (Integer) result[0];
mostCurrent._activity.Finish();
return;

case 12:
this.state = -1;
if (true) break;
}
}
}
}
/**
 * Chooses a preview size and prepares the camera surface for _mytaskindex. On success it starts
 * the preview and sets the field of view, and it completes with the success flag.
 */
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _preparesurface() throws Exception{
ResumableSub_PrepareSurface rsub = new ResumableSub_PrepareSurface(null);
rsub.resume(processBA, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_PrepareSurface extends BA.ResumableSub {
public ResumableSub_PrepareSurface(com.lansalin.solartester.shadingcamera parent) {
this.parent = parent;
}
com.lansalin.solartester.shadingcamera parent;
anywheresoftware.b4a.objects.collections.List _l = null;
anywheresoftware.b4a.objects.Camera2.CameraSizeWrapper _camsize = null;
anywheresoftware.b4a.objects.Camera2.CameraSizeWrapper _camsize2 = null;
boolean _success = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

            case 0:
this.state = 1;
_l = new anywheresoftware.b4a.objects.collections.List();
_l = mostCurrent._cam._getsupportedpreviewsizes();
_camsize = new anywheresoftware.b4a.objects.Camera2.CameraSizeWrapper();
_camsize2 = new anywheresoftware.b4a.objects.Camera2.CameraSizeWrapper();
// first and last entries of the supported preview sizes
_camsize = (anywheresoftware.b4a.objects.Camera2.CameraSizeWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.Camera2.CameraSizeWrapper(), (android.util.Size)(_l.Get((int) (0))));
_camsize2 = (anywheresoftware.b4a.objects.Camera2.CameraSizeWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.Camera2.CameraSizeWrapper(), (android.util.Size)(_l.Get((int) (_l.getSize()-1))));
if (true) break;

case 1:
this.state = 6;
// Of the first and last supported sizes, the one with the greater height wins, and on equal
// heights the first is kept; a first entry of 320x240 and a last of 1920x1080 picks 1920x1080.
if (_camsize2.getHeight()>_camsize.getHeight()) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
_camsize = _camsize2;
if (true) break;

case 6:
this.state = 7;
mostCurrent._cam._previewsize.Initialize(_camsize.getWidth(),_camsize.getHeight());
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, mostCurrent._cam._preparesurface(_mytaskindex));
this.state = 11;
return;
case 11:
this.state = 7;
_success = (Boolean) result[0];
if (true) break;

case 7:
this.state = 10;
if (_success==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
mostCurrent._cam._startpreview(_mytaskindex,anywheresoftware.b4a.keywords.Common.False);
// _fovx is read from the fovx setting, and _fovy follows from the chosen preview aspect: 30
// degrees on a 1920x1080 preview gives 30*1080/1920 = 16.875.
_fovx = (float) (common._getfloatfrommanager(mostCurrent.activityBA,starter._manager,"fovx",(int) (1),(float) (30),(float) (10),(float) (60)));
_fovy = (float) (_fovx*_camsize.getHeight()/(double)_camsize.getWidth());
 if (true) break;

case 10:
this.state = -1;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_success);
return;
}
}
}
}
/**
 * Draws white horizontal lines every 5 degrees of elevation from 0 to 90 and vertical lines every
 * 10 degrees of azimuth from -180 to 180, each labelled, keeping only lines whose pixel falls
 * inside _pnlcam2.
 */
public static String  _printgrid() throws Exception{
int _pos = 0;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _rect1 = null;
_pos = 0;
{
final double step2 = 5;
final double limit2 = 90;
for (int _i = (int) (0); (step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2); _i += step2) {
_pos = _getyfromelev((float) (_i));
if (_pos>=0 && _pos<mostCurrent._pnlcam2.getHeight()) { 
mostCurrent._cvspnlcam2.DrawLine((float) (0),(float) (_pos),mostCurrent._pnlcam2.getWidth(),_pos,anywheresoftware.b4a.keywords.Common.Colors.White,(float) (1));
mostCurrent._cvspnlcam2.DrawText(mostCurrent.activityBA,BA.NumberToString(_i)+(anywheresoftware.b4a.keywords.Common.Chr(176)),(float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))),(float) (_pos-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))),anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT,(float) (12),anywheresoftware.b4a.keywords.Common.Colors.White,BA.getEnumFromString(Paint.Align.class,"LEFT"));
 };
 }
};
{
final double step18 = 10;
final double limit18 = 180;
for (int _i = (int) (-180); (step18 > 0 && _i <= limit18) || (step18 < 0 && _i >= limit18); _i += step18) {
// After wrapping, -180 and 180 land on the same x, so both labels are drawn there when that
// azimuth is in view.
_pos = _getxfromaz((float) (_i));
if ((_pos>=0) && (_pos<mostCurrent._pnlcam2.getWidth())) { 
mostCurrent._cvspnlcam2.DrawLine((float) (_pos),(float) (0),_pos,mostCurrent._pnlcam2.getHeight(),anywheresoftware.b4a.keywords.Common.Colors.White,(float) (1));
// Azimuth labels are rotated by 270 degrees, right-aligned, placed at three quarters of the height
// and 5 dip left of their line.
mostCurrent._cvspnlcam2.DrawTextRotated(mostCurrent.activityBA,BA.NumberToString(_i)+(anywheresoftware.b4a.keywords.Common.Chr(176)),(float) (_pos-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))),(float) (mostCurrent._pnlcam2.getHeight()*3/(double)4),anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT,(float) (12),anywheresoftware.b4a.keywords.Common.Colors.White,BA.getEnumFromString(Paint.Align.class,"RIGHT"),(float) (270));
 };
 }
};
// keep the area around the viewfinder clear of grid lines
_rect1 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_rect1.Initialize((int) (mostCurrent._pnlvf.getLeft()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))),(int) (mostCurrent._pnlvf.getTop()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))),(int) (mostCurrent._pnlvf.getLeft()+mostCurrent._pnlvf.getWidth()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))),(int) (mostCurrent._pnlvf.getTop()+mostCurrent._pnlvf.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))));
mostCurrent._cvspnlcam2.DrawRect((android.graphics.Rect)(_rect1.getObject()),anywheresoftware.b4a.keywords.Common.Colors.Transparent,anywheresoftware.b4a.keywords.Common.True,(float) (0));
return "";
}
/**
 * Fills the area between the recorded outline and the bottom of _pnlcam2 in half-transparent
 * magenta. The path starts at the left edge at the outline's height there, follows the recorded
 * points inside the view to the right edge, then closes along the bottom.
 */
public static String  _printshading() throws Exception{
int _clr = 0;
com.lansalin.solartester.interpolation._tpoint _tpu = null;
com.lansalin.solartester.interpolation._tpoint _tpl = null;
com.lansalin.solartester.interpolation._tpoint _tpcurrent = null;
int _i = 0;
int _j = 0;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.PathWrapper _ph = null;
_clr = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (128),(int) (255),(int) (0),(int) (255));
_tpu = new com.lansalin.solartester.interpolation._tpoint();
_tpl = new com.lansalin.solartester.interpolation._tpoint();
// With no points, nothing is drawn.
if (_sm._xypoints.getSize()<1) { 
if (true) return "";};
_ph = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.PathWrapper();
// azimuths at the left and right edges of the view
_tpl.x = (float) (anywheresoftware.b4a.keywords.Common.Round(_getazfromx((int) (0))));
_tpl.y = _sm._gety(_tpl.x);
_tpu.x = (float) (anywheresoftware.b4a.keywords.Common.Round(_getazfromx((int) (mostCurrent._pnlcam2.getWidth()-1))));
_tpu.y = _sm._gety(_tpu.x);
// A positive span means the view does not cross the ±180 seam; a left edge of 160 and a right edge
// of -170 gives -330 and takes the else branch.
if (_tpu.x-_tpl.x>0) { 
_ph.Initialize((float) (0),(float) (_getyfromelev(_tpl.y)));
{
final int step10 = 1;
final int limit10 = (int) (_sm._xypoints.getSize()-1);
// Finds the first point to the right of the left edge; if there is none, _i ends at the list size
// and only the two edge heights are used.
for (_i = (int) (0) ; (step10 > 0 && _i <= limit10) || (step10 < 0 && _i >= limit10); _i = ((int)(0 + _i + step10)) ) {
_tpcurrent = (com.lansalin.solartester.interpolation._tpoint)(_sm._xypoints.Get(_i));
if (_tpcurrent.x>_tpl.x) { 
if (true) break;};
 }
};
if (_i<_sm._xypoints.getSize()) { 
{
final int step17 = 1;
final int limit17 = (int) (_sm._xypoints.getSize()-1);
for (_j = _i ; (step17 > 0 && _j <= limit17) || (step17 < 0 && _j >= limit17); _j = ((int)(0 + _j + step17)) ) {
_tpcurrent = (com.lansalin.solartester.interpolation._tpoint)(_sm._xypoints.Get(_j));
// Stops at the first point at or beyond the right edge; the final segment to the edge covers its
// height.
if (_tpcurrent.x>=_tpu.x) { 
if (true) break;};
_ph.LineTo((float) (_getxfromaz(_tpcurrent.x)),(float) (_getyfromelev(_tpcurrent.y)));
 }
};
 };
_ph.LineTo((float) (mostCurrent._pnlcam2.getWidth()-1),(float) (_getyfromelev(_tpu.y)));
 }else {
// the view spans the +/-180 boundary: points above the left edge first, then from the start up to the right edge
_ph.Initialize((float) (0),(float) (_getyfromelev(_tpl.y)));
{
final int step28 = 1;
final int limit28 = (int) (_sm._xypoints.getSize()-1);
// First pass: skip points up to the left edge azimuth, then draw every later point, all of which
// lie between the left edge and 180.
for (_j = (int) (0) ; (step28 > 0 && _j <= limit28) || (step28 < 0 && _j >= limit28); _j = ((int)(0 + _j + step28)) ) {
_tpcurrent = (com.lansalin.solartester.interpolation._tpoint)(_sm._xypoints.Get(_j));
if (_tpcurrent.x>_tpl.x) { 
if (true) break;};
 }
};
if (_j<_sm._xypoints.getSize()) { 
{
final int step32 = 1;
final int limit32 = (int) (_sm._xypoints.getSize()-1);
for (; (step32 > 0 && _j <= limit32) || (step32 < 0 && _j >= limit32); _j = ((int)(0 + _j + step32)) ) {
_tpcurrent = (com.lansalin.solartester.interpolation._tpoint)(_sm._xypoints.Get(_j));
_ph.LineTo((float) (_getxfromaz(_tpcurrent.x)),(float) (_getyfromelev(_tpcurrent.y)));
 }
};
 };
{
final int step40 = 1;
final int limit40 = (int) (_sm._xypoints.getSize()-1);
// Second pass: start again from the first point and draw those below the right edge azimuth, which
// is the part of the view past -180.
for (_i = (int) (0) ; (step40 > 0 && _i <= limit40) || (step40 < 0 && _i >= limit40); _i = ((int)(0 + _i + step40)) ) {
_tpcurrent = (com.lansalin.solartester.interpolation._tpoint)(_sm._xypoints.Get(_i));
if (_tpcurrent.x>=_tpu.x) { 
if (true) break;};
_ph.LineTo((float) (_getxfromaz(_tpcurrent.x)),(float) (_getyfromelev(_tpcurrent.y)));
 }
};
_ph.LineTo((float) (mostCurrent._pnlcam2.getWidth()-1),(float) (_getyfromelev(_tpu.y)));
 };
// Closes down the right edge, along the bottom and back up the left edge, so the filled region
// lies under the outline.
_ph.LineTo((float) (mostCurrent._pnlcam2.getWidth()-1),(float) (mostCurrent._pnlcam2.getHeight()-1));
_ph.LineTo((float) (0),(float) (mostCurrent._pnlcam2.getHeight()-1));
_ph.LineTo((float) (0),(float) (_getyfromelev(_tpl.y)));
mostCurrent._cvspnlcam2.DrawPath((android.graphics.Path)(_ph.getObject()),_clr,anywheresoftware.b4a.keywords.Common.True,(float) (0));
return "";
}
/**
 * Gives the statics their start values: empty lists, a new _sm, zero angles and field of view, and
 * a cleared task index.
 */
public static String  _process_globals() throws Exception{
_mytaskindex = 0;
_rp = new anywheresoftware.b4a.objects.RuntimePermissions();
_sp = new anywheresoftware.b4a.audio.SoundPoolWrapper();
_loadid1 = 0;
_playid1 = 0;
_timer1_tiltaz = new anywheresoftware.b4a.objects.Timer();
_elevcurrent = 0f;
_azcurrent = 0f;
_fovx = 0f;
_fovy = 0f;
_addlist = new anywheresoftware.b4a.objects.collections.List();
_removelist = new anywheresoftware.b4a.objects.collections.List();
_sm = new com.lansalin.solartester.interpolation();
_flag_shadingcamera = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Calls androidx ActivityCompat.shouldShowRequestPermissionRationale through JavaObject with the
 * context from processBA; it returns true after an earlier refusal that did not block further
 * requests.
 */
public static boolean  _shouldshowrequestpermissionrationale(String _permission) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo1 = null;
anywheresoftware.b4j.object.JavaObject _javaact = null;
_javaact = new anywheresoftware.b4j.object.JavaObject();
_javaact.InitializeContext(processBA);
_jo1 = new anywheresoftware.b4j.object.JavaObject();
_jo1.InitializeStatic("androidx.core.app.ActivityCompat");
if (true) return BA.ObjectToBoolean(_jo1.RunMethod("shouldShowRequestPermissionRationale",new Object[]{_javaact.getObject(),(Object)(_permission)}));
return false;
}
/**
 * On each tick, while the compass service runs and the layout is loaded, turns the compass tilt
 * and azimuth into _elevcurrent and _azcurrent, updates the labels and redraws the grid and
 * shading.
 */
public static void  _timer1_tick() throws Exception{
ResumableSub_Timer1_Tick rsub = new ResumableSub_Timer1_Tick(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_Timer1_Tick extends BA.ResumableSub {
public ResumableSub_Timer1_Tick(com.lansalin.solartester.shadingcamera parent) {
this.parent = parent;
}
com.lansalin.solartester.shadingcamera parent;
String _str = "";
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

            case 0:
this.state = 1;
_str = "";
if (true) break;

case 1:
this.state = 6;
// Skips the tick when the compass service is paused or the layout has not been loaded yet.
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(compass.getObject()))==anywheresoftware.b4a.keywords.Common.True || mostCurrent._labtilt.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
if (true) return ;
 if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 10;
// When compass._flag_mag is false, nothing is drawn on this tick; the ticks stop, the user is
// warned once and the activity closes after the message is dismissed.
if (compass._flag_mag==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
_timer1_tiltaz.setEnabled(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(starter._loc._localize("MagnetWarn")),BA.ObjectToCharSequence(starter._loc._localize("Warning")),processBA);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 23;
return;
case 23:
this.state = 10;
_result = (Integer) result[0];
mostCurrent._activity.Finish();
return;

case 10:
this.state = 11;
_elevcurrent = compass._tilt;
if (true) break;

case 11:
this.state = 16;
// Tilt to elevation: any tilt strictly between -90 and 90 becomes 90 and then 0; a tilt from -180
// to -90 becomes 180 and then 90; other tilts just lose 90, so 120 gives 30.
if (_elevcurrent<90 && _elevcurrent>-90) { 
this.state = 13;
}else if(_elevcurrent>=-180 && _elevcurrent<=-90) { 
this.state = 15;
}if (true) break;

case 13:
this.state = 16;
_elevcurrent = (float) (90);
if (true) break;

case 15:
this.state = 16;
_elevcurrent = (float) (180);
if (true) break;

case 16:
this.state = 17;
_elevcurrent = (float) (_elevcurrent-90);
// The compass azimuth goes through _get180from360 and then _reverse180: 270 gives -90 and then 90,
// and 0 gives 0 and then -180.
_azcurrent = _reverse180(_get180from360((float)(BA.ObjectToNumber(anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(compass.getObject()),"GetAzimuth")))));
if (true) break;

case 17:
this.state = 22;
// Accuracy suffix: LA for values of 1 or below, MA for 2, and none above that.
if (compass._azaccuracy<=1) { 
this.state = 19;
}else if(compass._azaccuracy==2) { 
this.state = 21;
}if (true) break;

case 19:
this.state = 22;
_str = " LA";
if (true) break;

case 21:
this.state = 22;
_str = " MA";
if (true) break;

case 22:
this.state = -1;
// The labels show rounded degrees followed by the degree sign.
mostCurrent._labtilt.setText(BA.ObjectToCharSequence("Elevation= "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round(_elevcurrent))+(anywheresoftware.b4a.keywords.Common.Chr(176))));
mostCurrent._labaz.setText(BA.ObjectToCharSequence("Azimuth= "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round(_azcurrent))+(anywheresoftware.b4a.keywords.Common.Chr(176))+_str));
// The overlay is cleared before redrawing, so the grid and shading follow the direction on each
// tick.
mostCurrent._cvspnlcam2.DrawColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
_printgrid();
_printshading();
mostCurrent._pnlcam2.Invalidate();
if (true) break;
}
}
}
}
/**
 * Has an empty body; CheckPermission waits for this event by name and reads its two values.
 */
public static void  _activity_permissionresult(String _permission,boolean _result) throws Exception{
}
/**
 * Has an empty body; the complete event is awaited by name in the resumable subs above.
 */
public static void  _complete(boolean _success) throws Exception{
}
/**
 * Wraps an angle from 0..360 into -180..180, with 180 itself becoming -180: 270 gives 450, then
 * 90, then -90; 90 gives 270 and then 90.
 */
public static float  _get180from360(float _angle) throws Exception{
_angle = (float) (_angle+180);
if (_angle>=360) { 
_angle = (float) (_angle-360);};
if (true) return (float) (_angle-180);
return 0f;
}
/**
 * Has an empty body; msgbox_result is awaited by name after each message box above.
 */
public static void  _msgbox_result(int _result) throws Exception{
}
/**
 * Turns an angle by 180 degrees within -180..180: 10 gives -170, -90 gives 90 and 0 gives -180.
 */
public static float  _reverse180(float _f) throws Exception{
if (_f>=0) { 
if (true) return (float) (_f-180);}
else {
if (true) return (float) (_f+180);};
return 0f;
}
}
