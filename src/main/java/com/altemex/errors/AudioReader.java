/*
 * Pull-style audio byte source: check how many bytes are ready, read them into a buffer, then
 * close.
 */
package com.altemex.errors;

public interface AudioReader {
    int available();

    int read(byte[] buffer, int length);

    void close();
}
