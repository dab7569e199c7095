// Stand-in for the ByteConverter library: written from its callers in this project.
package anywheresoftware.b4a.agraham.byteconverter;

import java.io.UnsupportedEncodingException;

public class ByteConverter {
    public void ArrayCopy(byte[] src, int srcIndex, byte[] dest, int destIndex, int count) {
        System.arraycopy(src, srcIndex, dest, destIndex, count);
    }

    public String StringFromBytes(byte[] data, String encoding) throws UnsupportedEncodingException {
        return new String(data, encoding);
    }
}
