/*
 * Holds process-wide statics that main.initializeProcessGlobals builds once: _loc for localized
 * texts and _manager for settings, which common's helpers read.
 */
package com.lansalin.solartester;

/**
 * Process globals shared by every module: the localizer of the texts and the app's settings.
 */
public class starter {
public static com.lansalin.solartester.localizator _loc = null;
public static anywheresoftware.b4a.objects.preferenceactivity.PreferenceManager _manager = null;
public static String  _process_globals() throws Exception{
_loc = new com.lansalin.solartester.localizator();
_manager = new anywheresoftware.b4a.objects.preferenceactivity.PreferenceManager();
return "";
}
}
