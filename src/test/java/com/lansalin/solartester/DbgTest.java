package com.lansalin.solartester;
import android.app.Activity;
import android.graphics.*;
import anywheresoftware.b4a.*;
import anywheresoftware.b4a.objects.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DbgTest {
    @Test public void t() throws Exception {
        Activity act = Robolectric.setupActivity(Activity.class);
        BALayout.setDeviceScale(2);
        BALayout root = new BALayout(act); act.setContentView(root);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        BA ba = new BA(act, root, null, "com.lansalin.solartester", "com.lansalin.solartester.x");
        System.out.println("ROOT " + root.getWidth() + "x" + root.getHeight());
        new ActivityWrapper(ba, "activity").LoadLayout("shadingcamera", ba);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (java.io.FileOutputStream o = new java.io.FileOutputStream("/tmp/sc.png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
}
