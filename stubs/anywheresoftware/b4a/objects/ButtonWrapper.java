// Stand-in for the B4A runtime's ButtonWrapper: a Button (the layouts' btn* views). Written from
// this project's callers.
package anywheresoftware.b4a.objects;

import android.widget.Button;

import anywheresoftware.b4a.BA;

public class ButtonWrapper extends TextViewWrapper<Button> {
    public void Initialize(BA ba, String eventName) {
        initView(ba, eventName, new Button(ba.context));
    }
}
