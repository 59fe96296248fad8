package com.fensavan.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FrameCodecTest {

    @Test
    public void joinsChunkedFramesSplitAcrossReads() {
        List<Message> frames = new ArrayList<>();
        FrameCodec codec = new FrameCodec(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                frames.add(Message.obtain(msg));
            }
        });
        Protocol.TimeSync push = new Protocol.TimeSync();
        push.response.ciphertext = "{\"title\":\"t\"}".getBytes();
        push.response.timestamp = new Date();
        byte[] body = push.serialize();
        // the body in two frames, the first flagged chunked; fed to the codec in 7-byte reads
        ByteBuffer wire = ByteBuffer.allocate(48 + body.length);
        wire.putInt(5).putInt(0x40000000).putInt(1).putLong(0).putShort((short) 0x3EC).putShort((short) 0).put(body, 0, 5);
        wire.putInt(body.length - 5).putInt(0).putInt(2).putLong(0).putShort((short) 0x3EC).putShort((short) 0)
                .put(body, 5, body.length - 5);
        for (int i = 0; i < wire.capacity(); i += 7) {
            codec.receive(wire.array(), i, Math.min(7, wire.capacity() - i));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, frames.size());
        assertEquals(0x3EC, frames.get(0).what);
        Protocol.TimeSync got = (Protocol.TimeSync) ((Protocol.Frame) frames.get(0).obj).packet;
        assertArrayEquals(push.response.ciphertext, got.response.ciphertext);
    }
}
