/*
 * Static forwarding methods: each call passes its arguments unchanged to p_2 or q_2 and returns
 * that result. The two overloads taking y or a0 go to q_2 and all the others go to p_2. Overloads
 * accept a File, an OutputStream, an InputStream or a Socket, and the File and Socket forms
 * declare FileNotFoundException or IOException. No state is kept, so the calls need no particular
 * order.
 */
package m;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public final class o_2 {
    public static final f_2 a(y output) {
        return q_2.a(output);
    }

    public static final a0 b(Socket socket) throws IOException {
        return p_2.b(socket);
    }

    public static final g_2 a(a0 input) {
        return q_2.a(input);
    }

    public static final boolean a(AssertionError error) {
        return p_2.a(error);
    }

    public static final y a(File file, boolean append) throws FileNotFoundException {
        return p_2.a(file, append);
    }

    public static final y a(OutputStream stream) {
        return p_2.a(stream);
    }

    public static final y a(Socket socket) throws IOException {
        return p_2.a(socket);
    }

    // default-argument variant of a(File, boolean)
    public static y a(File file, boolean append, int mask, Object marker) throws FileNotFoundException {
        // mask and marker are passed through untouched, and this method applies no defaults of its
        // own.
        return p_2.a(file, append, mask, marker);
    }

    public static final a0 a(File file) throws FileNotFoundException {
        return p_2.a(file);
    }

    public static final a0 a(InputStream stream) {
        return p_2.a(stream);
    }
}
