// Stand-in for the threading library's Threading object: written from its callers in this project.
package anywheresoftware.b4a.agraham.threading;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

import anywheresoftware.b4a.BA;

/** Runs a sub on a thread of its own. */
public class Threading {
    private BA ba;
    private String eventName;
    private volatile Thread thread;

    public void Initialise(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(Locale.ROOT);
    }

    public boolean IsInitialized() {
        return ba != null;
    }

    public boolean getRunning() {
        Thread t = thread;
        return t != null && t.isAlive();
    }

    /**
     * Runs sub subName of target (a class instance, or a module's Class for a static sub) with args on
     * a new thread. Returns false if this object's thread is still running.
     */
    public boolean Start(Object target, String subName, Object[] args) {
        if (getRunning()) {
            return false;
        }
        Class<?> cls = target instanceof Class ? (Class<?>) target : target.getClass();
        Object self = target instanceof Class ? null : target;
        String name = "_" + subName.toLowerCase(Locale.ROOT);
        Method sub = null;
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                sub = m;
            }
        }
        if (sub == null) {
            throw new IllegalArgumentException("Sub not found: " + subName);
        }
        Method run = sub;
        thread = new Thread(() -> {
            try {
                run.invoke(self, args);
            } catch (InvocationTargetException e) {
                // Errors are only printed here, while the threading library's thread raises an
                // Ended event that carries the outcome and the error message; this stub never
                // raises it.
                e.getCause().printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }, eventName);
        thread.setDaemon(true);
        thread.start();
        return true;
    }
}
