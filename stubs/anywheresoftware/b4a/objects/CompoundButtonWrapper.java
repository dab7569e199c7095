// Stand-in for the B4A runtime's CompoundButtonWrapper and its RadioButtonWrapper. Radio buttons
// that share a parent form one group: checking one unchecks the others. Written from this
// project's callers.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import anywheresoftware.b4a.BA;

public abstract class CompoundButtonWrapper<T extends CompoundButton> extends TextViewWrapper<T> {
    public boolean getChecked() {
        return getObject().isChecked();
    }

    public void setChecked(boolean checked) {
        getObject().setChecked(checked);
    }

    public static class RadioButtonWrapper extends CompoundButtonWrapper<RadioButton> {
        public void Initialize(BA ba, String eventName) {
            initView(ba, eventName, new RadioButton(ba.context));
            getObject().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    if (!checked || !(button.getParent() instanceof ViewGroup))
                        return;
                    ViewGroup parent = (ViewGroup) button.getParent();
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        View v = parent.getChildAt(i);
                        if (v != button && v instanceof RadioButton)
                            ((RadioButton) v).setChecked(false);
                    }
                }
            });
        }
    }
}
