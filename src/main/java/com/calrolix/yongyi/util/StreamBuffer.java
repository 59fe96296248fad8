/*
 * Reads an input stream to its end into memory so the same bytes can be read again any number of
 * times.
 */
package com.calrolix.yongyi.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

// 转换数据缓冲区
public class StreamBuffer {
    private ByteArrayOutputStream buffer = null;

    public StreamBuffer(InputStream is) {
        buffer = new ByteArrayOutputStream();
        byte[] temp = new byte[1024];
        int length;
        try {
            // Read errors are rethrown as RuntimeException; the source stream is left open for its
            // owner.
            while ((length = is.read(temp)) > -1) {
                buffer.write(temp, 0, length);
            }
            buffer.flush();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    public InputStream toInputStream() {
        // Each call returns a fresh stream positioned at the first byte.
        return new ByteArrayInputStream(buffer.toByteArray());
    }
}
