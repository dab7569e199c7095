// Stand-in for the B4A library's B4XSerializator: turns lists, maps, strings, numbers and the
// project's own types (public fields) into bytes and back, in a tagged format of this stand-in's
// own, written from this project's callers.
package anywheresoftware.b4a.randomaccessfile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class B4XSerializator {
    private static final int NULL = 0, STRING = 1, INT = 2, LONG = 3, FLOAT = 4, DOUBLE = 5, BOOLEAN = 6,
            LIST = 7, MAP = 8, TYPE = 9, BYTES = 10;

    public byte[] ConvertObjectToBytes(Object o) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        write(out, o);
        out.flush();
        return bytes.toByteArray();
    }

    public Object ConvertBytesToObject(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        Object o = read(in);
        if (in.available() > 0)
            throw new IOException("Trailing data after the object");
        return o;
    }

    private void write(DataOutputStream out, Object o) throws IOException {
        if (o == null) {
            out.writeByte(NULL);
        } else if (o instanceof String) {
            out.writeByte(STRING);
            // writeUTF takes at most 65535 encoded bytes and throws UTFDataFormatException beyond
            // that, so long strings fail in this stub, while the library's B4XSerializator writes
            // strings of any length.
            out.writeUTF((String) o);
        } else if (o instanceof Integer || o instanceof Short || o instanceof Byte) {
            out.writeByte(INT);
            out.writeInt(((Number) o).intValue());
        } else if (o instanceof Long) {
            out.writeByte(LONG);
            out.writeLong((Long) o);
        } else if (o instanceof Float) {
            out.writeByte(FLOAT);
            out.writeFloat((Float) o);
        } else if (o instanceof Double) {
            out.writeByte(DOUBLE);
            out.writeDouble((Double) o);
        } else if (o instanceof Boolean) {
            out.writeByte(BOOLEAN);
            out.writeBoolean((Boolean) o);
        } else if (o instanceof byte[]) {
            out.writeByte(BYTES);
            out.writeInt(((byte[]) o).length);
            out.write((byte[]) o);
        } else if (o instanceof List) {
            out.writeByte(LIST);
            out.writeInt(((List<?>) o).size());
            for (Object item : (List<?>) o)
                write(out, item);
        } else if (o instanceof Map) {
            out.writeByte(MAP);
            out.writeInt(((Map<?, ?>) o).size());
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                write(out, e.getKey());
                write(out, e.getValue());
            }
        } else {
            // a B4A type: its class name, then each public field by name
            out.writeByte(TYPE);
            out.writeUTF(o.getClass().getName());
            ArrayList<Field> fields = fieldsOf(o.getClass());
            out.writeInt(fields.size());
            for (Field f : fields) {
                out.writeUTF(f.getName());
                try {
                    write(out, f.get(o));
                } catch (IllegalAccessException e) {
                    throw new IOException(e);
                }
            }
        }
    }

    private Object read(DataInputStream in) throws IOException {
        int tag = in.readByte();
        switch (tag) {
            case NULL:
                return null;
            case STRING:
                return in.readUTF();
            case INT:
                return in.readInt();
            case LONG:
                return in.readLong();
            case FLOAT:
                return in.readFloat();
            case DOUBLE:
                return in.readDouble();
            case BOOLEAN:
                return in.readBoolean();
            case BYTES: {
                byte[] b = new byte[in.readInt()];
                in.readFully(b);
                return b;
            }
            case LIST: {
                int n = in.readInt();
                ArrayList<Object> list = new ArrayList<Object>();
                for (int i = 0; i < n; i++)
                    list.add(read(in));
                return list;
            }
            case MAP: {
                int n = in.readInt();
                LinkedHashMap<Object, Object> map = new LinkedHashMap<Object, Object>();
                for (int i = 0; i < n; i++)
                    map.put(read(in), read(in));
                return map;
            }
            case TYPE: {
                try {
                    Class<?> cls = Class.forName(in.readUTF());
                    Object o = cls.getDeclaredConstructor().newInstance();
                    int n = in.readInt();
                    for (int i = 0; i < n; i++) {
                        Field f = cls.getField(in.readUTF());
                        f.set(o, read(in));
                    }
                    return o;
                } catch (ReflectiveOperationException e) {
                    throw new IOException(e);
                }
            }
            default:
                throw new IOException("Unknown tag " + tag);
        }
    }

    private static ArrayList<Field> fieldsOf(Class<?> cls) {
        ArrayList<Field> list = new ArrayList<Field>();
        for (Field f : cls.getFields()) {
            if (!Modifier.isStatic(f.getModifiers()))
                list.add(f);
        }
        return list;
    }
}
