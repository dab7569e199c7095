// Stand-in for the B4A runtime's List: a wrapper of java.util.List, written from this project's
// callers.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class List extends AbsObjectWrapper<java.util.List<Object>> {
    public void Initialize() {
        setObject(new ArrayList<Object>());
    }


    public void Add(Object item) {
        getObject().add(item);
    }


    public void InsertAt(int index, Object item) {
        getObject().add(index, item);
    }

    public Object Get(int index) {
        return getObject().get(index);
    }


    public void RemoveAt(int index) {
        getObject().remove(index);
    }


    public int getSize() {
        return getObject().size();
    }

    public void Clear() {
        getObject().clear();
    }

    /** Sorts items of a B4A type by one of their fields, ascending or descending. */
    public void SortType(String fieldName, final boolean ascending) {
        if (getSize() == 0)
            return;
        try {
            final Field f = Get(0).getClass().getField(fieldName);
            Collections.sort(getObject(), new Comparator<Object>() {
                @SuppressWarnings({"unchecked", "rawtypes"})
                public int compare(Object a, Object b) {
                    try {
                        int c = ((Comparable) f.get(a)).compareTo(f.get(b));
                        return ascending ? c : -c;
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
    }

}
