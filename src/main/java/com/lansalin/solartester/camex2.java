/*
 * Opens a front- or back-facing camera and shows its preview in a panel, guarding each step with a
 * task index. OpenCamera finds a matching camera, opens it and waits for the state event, then
 * returns a fresh index. PrepareSurface and StartPreview take that index and act only while it
 * still equals _taskindex. _stop, the camera-closed event and every new open change _taskindex,
 * which voids any index a caller still holds. Initialize must run first; then come open,
 * PrepareSurface awaited to true, and StartPreview.
 */
package com.lansalin.solartester;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * The camera that the shading screen drives: opens the front or back camera, shows its preview in
 * a panel and closes it. Each successful open gets a new task index; a call with an older index
 * (the camera was stopped or reopened since) does nothing.
 */
public class camex2 extends B4AClass.ImplB4AClass implements BA.SubDelegator{
	/**
	 * Method table shared by all instances: the first instance loads it by reflection and later
	 * ones reuse it.
	 */
	private static HashMap<String, Method> htSubs;
	/**
	 * Builds this instance's BA once, then runs _class_globals, which resets every field, so
	 * _initialize can only store the panel after this call.
	 */
	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new BA(_ba, this, htSubs, "com.lansalin.solartester.camex2");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
		}
		if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", com.lansalin.solartester.camex2.class).invoke(this, new Object[] {null});
		} else {
			ba.raiseEvent2(null, true, "class_globals", false);
		}
	}
    public Common __c = null;
public anywheresoftware.b4a.objects.Camera2 _camera = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel = null;
public anywheresoftware.b4a.objects.Camera2.CameraSizeWrapper _previewsize = null;
public String _cameraid = "";
/**
 * Index of the current open; 0 means no usable camera, and task arguments are compared against it.
 */
public int _taskindex = 0;
/**
 * Counts successful opens and is reset only by _class_globals, so each open gets a larger index
 * than any before it.
 */
public int _lasttask = 0;
public com.lansalin.solartester.main _main = null;
public com.lansalin.solartester.ss02bcalib _ss02bcalib = null;
public com.lansalin.solartester.bluecom _bluecom = null;
public com.lansalin.solartester.starter _starter = null;
public com.lansalin.solartester.compass _compass = null;
public com.lansalin.solartester.common _common = null;
public com.lansalin.solartester.fileviewer _fileviewer = null;
public com.lansalin.solartester.fsysviewer _fsysviewer = null;
public com.lansalin.solartester.info _info = null;
public com.lansalin.solartester.shadingcamera _shadingcamera = null;
/**
 * Receives the state events of the camera bound under the prefix Camera in _initialize; an open
 * state leaves the task unchanged.
 */
public String  _camera_camerastate(boolean _open) throws Exception{
// A camera that closes on its own (disconnected, error) ends the current task.
if (_open==Common.False) { 
_taskindex = (int) (0);};
return "";
}
public String  _class_globals() throws Exception{
_camera = new anywheresoftware.b4a.objects.Camera2();
_panel = new anywheresoftware.b4a.objects.PanelWrapper();
_previewsize = new anywheresoftware.b4a.objects.Camera2.CameraSizeWrapper();
_cameraid = "";
_taskindex = 0;
_lasttask = 0;
return "";
}
// id of the first camera facing that way, "" when there is none
public String  _findcamera(boolean _front) throws Exception{
int _facing = 0;
// CameraCharacteristics.LENS_FACING: 0 front, 1 back
_facing = (int) (1);
if (_front) { 
_facing = (int) (0);};
try {
{
// The first match is returned, in the order that getCameraIds lists the ids.
final String[] group4 = _camera.getCameraIds();
final int groupLen4 = group4.length;
for (int index4 = 0;index4 < groupLen4 ;index4++ ){
String _id = group4[index4];
if (_camera.GetFacing(_id)==_facing) { 
return _id;};
 }
};
 } 
       catch (Exception e) {
			// A failure is logged and ends in the "" result, so callers cannot tell an error from
			// a missing camera.
			ba.setLastException(e);
Common.LogImpl("61900558",BA.ObjectToString(Common.LastException(ba)),0);
 };
return "";
}
/**
 * Lists the sizes of the camera chosen by the last OpenCamera, as found in _cameraid.
 */
public anywheresoftware.b4a.objects.collections.List  _getsupportedpreviewsizes() throws Exception{
anywheresoftware.b4a.objects.collections.List _l = null;
_l = new anywheresoftware.b4a.objects.collections.List();
_l.Initialize();
{
final android.util.Size[] group3 = _camera.GetPreviewSizes(_cameraid);
final int groupLen3 = group3.length;
for (int index3 = 0;index3 < groupLen3 ;index3++ ){
android.util.Size _s = group3[index3];
_l.Add((Object)(_s));
 }
};
return _l;
}
/**
 * The event prefix Camera routes state changes to _camera_camerastate and to the waits in the
 * resumable subs.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.PanelWrapper _pnl) throws Exception{
innerInitialize(_ba);
_panel = _pnl;
_camera.Initialize(ba,"Camera");
return "";
}
/**
 * Runs the open sequence until its first wait; the wrapper completes later with the task index, or
 * 0.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _opencamera(boolean _front) throws Exception{
ResumableSub_OpenCamera rsub = new ResumableSub_OpenCamera(this,_front);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_OpenCamera extends BA.ResumableSub {
public ResumableSub_OpenCamera(com.lansalin.solartester.camex2 parent,boolean _front) {
this.parent = parent;
this._front = _front;
}
com.lansalin.solartester.camex2 parent;
boolean _front;
boolean _open = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each case sets the next state and breaks back into the loop. A return after WaitFor parks
    // the sub until the named event calls resume again, with the event's arguments in result.
    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this,null);
return;

            case 0:
this.state = 1;
// An open camera is closed first, which also ends its task.
parent._stop();
parent._cameraid = parent._findcamera(_front);
if (true) break;

case 1:
this.state = 4;
// No camera faces the requested way, so the sub completes with 0 and opens nothing.
if ((parent._cameraid).equals("")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
Common.ReturnFromResumableSub(this,(Object)(0));
return;

case 4:
this.state = 5;
parent._camera.OpenCamera(parent._cameraid);
Common.WaitFor("camera_camerastate", ba, this, null);
this.state = 9;
return;
case 9:
this.state = 5;
_open = (Boolean) result[0];
if (true) break;

case 5:
this.state = 8;
// Completes with 0 when the camera could not be opened.
if (_open==Common.False) { 
this.state = 7;
}if (true) break;

case 7:
this.state = 8;
Common.ReturnFromResumableSub(this,(Object)(0));
return;

case 8:
this.state = -1;
// A fresh index is given only after a successful open. E.g. after two earlier opens, _lasttask
// goes from 2 to 3 and 3 is returned, while the _stop at the start has already voided tasks 1 and
// 2.
parent._lasttask = (int) (parent._lasttask+1);
parent._taskindex = parent._lasttask;
Common.ReturnFromResumableSub(this,(Object)(parent._taskindex));
return;
}
}
}
}
/**
 * Completes true only if the task is current both before the session starts and after it is
 * configured, so a stop or reopen during the wait yields false.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _preparesurface(int _task) throws Exception{
ResumableSub_PrepareSurface rsub = new ResumableSub_PrepareSurface(this,_task);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_PrepareSurface extends BA.ResumableSub {
public ResumableSub_PrepareSurface(com.lansalin.solartester.camex2 parent,int _task) {
this.parent = parent;
this._task = _task;
}
com.lansalin.solartester.camex2 parent;
int _task;
boolean _ready = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this,null);
return;

            case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 4;
// 0, as returned for a failed open, never passes, even while _taskindex is also 0.
if (_task!=parent._taskindex || _task<=0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
Common.ReturnFromResumableSub(this,(Object)(Common.False));
return;

case 4:
// The preview texture fills the panel; the camera streams _previewsize into it.
parent._camera.StartSession((android.view.ViewGroup)(parent._panel.getObject()),parent._previewsize.getWidth(),parent._previewsize.getHeight());
Common.WaitFor("camera_sessionconfigured", ba, this, null);
this.state = 5;
return;
case 5:
this.state = -1;
_ready = (Boolean) result[0];
// E.g. task 3 with a configured session gives true, but if _stop ran during the wait, _taskindex
// is 0 and the result is false.
Common.ReturnFromResumableSub(this,(Object)(_ready && _task==parent._taskindex));
return;
}
}
}
}
/**
 * Does nothing for a stale or failed task, so a late call after a reopen cannot drive the new
 * session.
 */
public String  _startpreview(int _task,boolean _torch) throws Exception{
// _torch keeps the flash lit while previewing.
if (_task!=_taskindex || _task<=0) { 
if (true) return "";};
_camera.StartPreview(_torch);
return "";
}
public String  _stop() throws Exception{
// The task is voided before the camera closes, so it is void even when the close raises a state
// event or fails.
_taskindex = (int) (0);
_camera.Stop();
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Only INITIALIZE is dispatched by name; any other name gets SubNotFound.
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "INITIALIZE"))
	return _initialize((anywheresoftware.b4a.BA) args[0], (anywheresoftware.b4a.objects.PanelWrapper) args[1]);
return BA.SubDelegator.SubNotFound;
}
}
