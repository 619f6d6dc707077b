/*
 * A byte output stream whose written bytes can be read back through an input stream, starting with
 * 10000 bytes of capacity unless a size is given.
 */
package fr.fenlevo.koala.lyptus.commands;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

class ByteArrayInputOutputStream extends ByteArrayOutputStream {
    public ByteArrayInputOutputStream() {
        super(10000);
    }
    public ByteArrayInputOutputStream(int size) {
        super(size);
    }

    public ByteArrayInputStream getByteArrayInputStream() {
        // Reading is bounded by count, not by the buffer length, so only the written bytes are
        // exposed, and the new stream reads the same buffer.
        return new ByteArrayInputStream(buf, 0, count);
    }
}
