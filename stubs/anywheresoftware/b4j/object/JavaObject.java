// Stand-in for the B4A JavaObject library: reflection on an object or a class, written from its
// callers in this project (compass, shadingcamera).
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class JavaObject extends AbsObjectWrapper<Object> {
    private static final Class<?>[][] BOXES = {{boolean.class, Boolean.class}, {byte.class, Byte.class},
            {char.class, Character.class}, {short.class, Short.class}, {int.class, Integer.class},
            {long.class, Long.class}, {float.class, Float.class}, {double.class, Double.class}};
    private boolean isStatic;

    /** Wraps the current activity of the module, or its context when no activity is showing. */
    public void InitializeContext(BA ba) {
        Object act = ba.findActivity();
        setObject(act != null ? act : ba.context);
        isStatic = false;
    }

    /** Wraps a class, so RunMethod calls its static methods. */
    public void InitializeStatic(String className) throws ClassNotFoundException {
        setObject(Class.forName(className));
        isStatic = true;
    }

    /** Calls the public method of that name whose parameters accept args; returns its result. */
    public Object RunMethod(String name, Object[] args) throws Exception {
        Object target = getObject();
        Class<?> cls = isStatic ? (Class<?>) target : target.getClass();
        if (args == null)
            args = new Object[0];
        for (Method m : cls.getMethods()) {
            if (!m.getName().equals(name) || !accepts(m.getParameterTypes(), args)
                    || (isStatic && !Modifier.isStatic(m.getModifiers())))
                continue;
            try {
                return m.invoke(isStatic ? null : target, args);
            } catch (InvocationTargetException e) {
                Throwable c = e.getCause();
                throw c instanceof Exception ? (Exception) c : new RuntimeException(c);
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + name + " (" + args.length + " arguments)");
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length)
            return false;
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i];
            if (args[i] == null) {
                if (t.isPrimitive())
                    return false;
                continue;
            }
            if (t.isPrimitive()) {
                for (Class<?>[] b : BOXES)
                    if (b[0] == t)
                        t = b[1];
            }
            if (!t.isInstance(args[i]))
                return false;
        }
        return true;
    }
}
