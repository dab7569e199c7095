// Stand-in for the B4A runtime's Bit keyword: bitwise helpers, written from this project's callers.
package anywheresoftware.b4a.keywords;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Bit {
    public static int And(int a, int b) {
        return a & b;
    }

    public static int Or(int a, int b) {
        return a | b;
    }

    public static int Xor(int a, int b) {
        return a ^ b;
    }

    public static int Not(int a) {
        return ~a;
    }

    public static int ShiftLeft(int a, int shift) {
        return a << shift;
    }

    public static int UnsignedShiftRight(int a, int shift) {
        return a >>> shift;
    }

    public static int ParseInt(String value, int radix) {
        return Integer.parseInt(value, radix);
    }

    public static String ToHexString(int value) {
        return Integer.toHexString(value);
    }

    /** Reads the stream to its end and closes it. */
    public static byte[] InputStreamToBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        try {
            while ((n = in.read(buf)) > 0)
                out.write(buf, 0, n);
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}
