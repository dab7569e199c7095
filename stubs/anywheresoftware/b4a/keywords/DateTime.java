// Stand-in for the B4A runtime's DateTime keyword, written from this project's callers.
package anywheresoftware.b4a.keywords;

public class DateTime {

    /** Milliseconds since 1970, like every B4A tick value. */
    public static long getNow() {
        return System.currentTimeMillis();
    }
}
