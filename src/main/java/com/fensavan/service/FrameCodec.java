package com.fensavan.service;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Frames of the push socket: a 24-byte header (int length of the body, int flags, int sequence, long timestamp ms,
 * short kind = packet type, short checksum), then the body. Chunked frames are joined up to the first frame without
 * the chunked flag. Each whole frame goes to the handler as a message whose what is its kind.
 */
public class FrameCodec {
    private static final int HEADER = 24;

    private final Handler handler;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private Protocol.Frame chunks;
    private int sequence;

    public FrameCodec(Handler handler) {
        this.handler = handler;
    }

    public synchronized void reset() {
        pending.reset();
        chunks = null;
    }

    public synchronized void receive(byte[] buf, int off, int len) {
        pending.write(buf, off, len);
        byte[] data = pending.toByteArray();
        int pos = 0;
        while (data.length - pos >= HEADER) {
            ByteCodec.Cursor2 cur = new ByteCodec.Cursor2(pos);
            int length = ByteCodec.readInt(data, cur);
            if (data.length - pos < HEADER + length) {
                break;
            }
            Protocol.Frame frame = chunks != null ? chunks : new Protocol.Frame();
            frame.flags = ByteCodec.readInt(data, cur);
            frame.sequence = ByteCodec.readInt(data, cur);
            frame.timestamp = ByteCodec.readLong(data, cur);
            frame.kind = ByteCodec.readShort(data, cur);
            frame.checksum = ByteCodec.readShort(data, cur);
            frame.appendData(data, cur.offset, length);
            pos = cur.offset + length;
            chunks = frame.isChunked() ? frame : null;
            if (chunks == null) {
                if (frame.kind == 0x3EC) {
                    frame.packet = new Protocol.TimeSync();
                    frame.packet.parse(frame.body.toByteArray());
                }
                handler.obtainMessage(frame.kind, frame).sendToTarget();
            }
        }
        pending.reset();
        pending.write(data, pos, data.length - pos);
    }

    /** The frame of a packet to send; its payload holds the header and the body. */
    public synchronized Protocol.Frame encode(Protocol.Packet packet) {
        Protocol.Frame frame = new Protocol.Frame();
        byte[] body = packet.serialize();
        frame.packet = packet;
        frame.kind = (short) packet.getType();
        frame.length = body.length;
        frame.sequence = ++sequence;
        frame.timestamp = System.currentTimeMillis();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ByteCodec.writeInt(out, frame.length);
            ByteCodec.writeInt(out, frame.flags);
            ByteCodec.writeInt(out, frame.sequence);
            ByteCodec.writeLong(out, frame.timestamp);
            ByteCodec.writeShort(out, frame.kind);
            ByteCodec.writeShort(out, frame.checksum);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ByteCodec.writeBytes(out, body);
        frame.payload = out.toByteArray();
        return frame;
    }
}
