/*
 * Loads a fixed set of 56 strings from a resource holding two UTF strings: all the texts joined
 * together, then one char per text whose value is that text's length.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class StringTable
{
    public static String[] strings;

    public static void load(final String _path) throws IOException {
        final InputStream is = StringTable.class.getResourceAsStream(_path);
        if (is == null) {
            throw new IOException(_path + ": File not found");
        }
        final DataInputStream dis = new DataInputStream(is);
        String buff;
        String indices;
        try {
            buff = dis.readUTF();
            indices = dis.readUTF();
        }
        finally {
            dis.close();
        }
        final int count = indices.length();
        if (count != 56) {
            throw new IOException("Wrong string count: " + count);
        }
        int offset = 0;
        // Example: lengths 3 and 5 give entry 0 as characters 0 to 2 of buff and entry 1 as
        // characters 3 to 7.
        for (int i = 0; i < 56; ++i) {
            final int len = indices.charAt(i);
            StringTable.strings[i] = buff.substring(offset, offset + len);
            offset += len;
        }
    }

    static {
        // Created up front so that entries read as null before loading.
        StringTable.strings = new String[56];
    }
}
