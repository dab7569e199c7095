// Stand-in for the B4A runtime's B4AClass: the base of a B4A class instance, written from this
// project's callers.
package anywheresoftware.b4a;

public interface B4AClass {
    BA getBA();

    boolean IsInitialized();

    BA getActivityBA();

    public abstract static class ImplB4AClass implements B4AClass {
        /** Created by the class's innerInitialize; it raises the instance's own events. */
        public BA ba;

        public BA getBA() {
            return ba;
        }

        public boolean IsInitialized() {
            return ba != null;
        }

        /** The BA of the activity the instance lives in, or its own when it has none. */
        public BA getActivityBA() {
            BA a = ba == null || ba.sharedProcessBA.activityBA == null ? null : ba.sharedProcessBA.activityBA.get();
            return a != null ? a : ba;
        }
    }
}
