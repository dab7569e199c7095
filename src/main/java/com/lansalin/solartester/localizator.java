/*
 * Looks keys up by resource name at run time through getIdentifier, so a key must match a string
 * resource name exactly; a miss gives id 0.
 */
package com.lansalin.solartester;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Gives the text of a key in the language of the device: the app's string resource of that name.
 */
public class localizator extends B4AClass.ImplB4AClass {
// A key with no string resource is returned as it is.
public String  _localize(String _key) throws Exception{
int _id = 0;
_id = BA.applicationContext.getResources().getIdentifier(_key,"string",BA.applicationContext.getPackageName());
if (_id==0) { 
if (true) return _key;};
if (true) return BA.applicationContext.getResources().getString(_id);
return "";
}
}
