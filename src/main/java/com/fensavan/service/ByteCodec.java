package com.fensavan.service;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * 数据包字段编解码: big-endian numbers (IEEE-754 for float/double); a string is its UTF-8 length in w bytes, then
 * the UTF-8 bytes. Every read moves the cursor past the field.
 */
public class ByteCodec {

    public static class Cursor2 {
        public int offset;

        public Cursor2(int offset) {
            this.offset = offset;
        }
    }

    private static ByteBuffer take(byte[] buf, Cursor2 cur, int n) {
        ByteBuffer field = ByteBuffer.wrap(buf, cur.offset, n);
        cur.offset += n;
        return field;
    }

    public static int readInt(byte[] buf, Cursor2 cur) {
        return take(buf, cur, 4).getInt();
    }

    public static short readShort(byte[] buf, Cursor2 cur) {
        return take(buf, cur, 2).getShort();
    }

    public static long readLong(byte[] buf, Cursor2 cur) {
        return take(buf, cur, 8).getLong();
    }

    public static double readDouble(byte[] buf, Cursor2 cur) {
        return take(buf, cur, 8).getDouble();
    }

    public static float readFloat(byte[] buf, Cursor2 cur) {
        return take(buf, cur, 4).getFloat();
    }

    public static byte[] readBytes(byte[] buf, Cursor2 cur, int n) {
        return Arrays.copyOfRange(buf, cur.offset, cur.offset += n);
    }

    public static String readString(byte[] buf, Cursor2 cur, int w) {
        int n = 0;
        for (int i = 0; i < w; i++) {
            n = n << 8 | buf[cur.offset++] & 0xFF;
        }
        return new String(Arrays.copyOfRange(buf, cur.offset, cur.offset += n), StandardCharsets.UTF_8);
    }

    public static void writeString(ByteArrayOutputStream out, String s, int w) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        for (int i = w - 1; i >= 0; i--) {
            out.write(bytes.length >> 8 * i);
        }
        writeBytes(out, bytes);
    }

    public static void writeBytes(ByteArrayOutputStream out, byte[] bytes) {
        out.write(bytes, 0, bytes.length);
    }

    public static void writeInt(ByteArrayOutputStream out, int v) throws IOException {
        new DataOutputStream(out).writeInt(v);
    }

    public static void writeShort(ByteArrayOutputStream out, short v) throws IOException {
        new DataOutputStream(out).writeShort(v);
    }

    public static void writeLong(ByteArrayOutputStream out, long v) throws IOException {
        new DataOutputStream(out).writeLong(v);
    }

    public static void writeDouble(ByteArrayOutputStream out, double v) throws IOException {
        new DataOutputStream(out).writeDouble(v);
    }

    public static void writeFloat(ByteArrayOutputStream out, float v) throws IOException {
        new DataOutputStream(out).writeFloat(v);
    }
}
