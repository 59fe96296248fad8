package com.fensavan.service;

import java.io.ByteArrayOutputStream;
import java.util.Date;

public class Protocol
{
    public static class Packet
    {
        public byte[] sessionId = new byte[0];
        public byte[] payload = new byte[0];

        protected int type = 0;

        protected boolean ackRequired = false;
        protected boolean replyExpected = true;

        protected java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();

        public Integer parse(byte[] buf)
        {
            return parse(buf, 0, buf.length);
        }

        public Integer parse(byte[] buf, int off, int len)
        {
            return 0;
        }

        public byte[] serialize()
        {
            return new byte[0];
        }

        public int getType()
        {
            return type;
        }

        public boolean isAckRequired()
        {
            return ackRequired;
        }

        public boolean isReplyExpected()
        {
            return replyExpected;
        }
    }

    /**
     * 登录请求包
     */
    public static class Login extends Packet
    {
        public Records.Credentials credentials = new Records.Credentials();

        public Login()
        {
            type = 0x3E9; //1001
        }

        public Login(String loginName, String password)
        {
            this();

            setCredentials(loginName, password);
        }

        @Override
        public Integer parse(byte[] buf, int off, int len)
        {
            if (buf == null || len < 6)
            {
                return super.parse(buf, off, len);
            }

            int pos = off;

            ByteCodec.Cursor2 cur = new ByteCodec.Cursor2(pos);

            credentials.username = ByteCodec.readString(buf, cur, 1);

            credentials.password = ByteCodec.readString(buf, cur, 1);

            return cur.offset;
        }

        @Override
        public byte[] serialize()
        {
            buffer.reset();
            try
            {
                ByteCodec.writeString(this.buffer, credentials.username, 1);
                ByteCodec.writeString(this.buffer, credentials.password, 1);
            }
            catch (Exception ex)
            {
                buffer.reset();
                ex.printStackTrace();
            }
            return buffer.toByteArray();
        }

        /**
         * @category set credentials
         */
        public void setCredentials(String loginName, String password)
        {
            payload = loginName.getBytes();
            sessionId = password.getBytes();
            credentials.password = password;
            credentials.username = loginName;
        }
    }

    public static class Config extends Packet
    {
        public Records.Request2 request = new Records.Request2();

        public Config()
        {
            type = android.R.attr.icon;
        }

        @Override
        public Integer parse(byte[] buf, int off, int len)
        {
            if (buf == null || len < 0)
            {
                return super.parse(buf, off, len);
            }

            ByteCodec.Cursor2 cur = new ByteCodec.Cursor2(off);

            request.requestHeader = this.payload;
            request.requestBody = this.sessionId;

            request.signature = ByteCodec.readBytes(buf, cur, len);

            return cur.offset - off;
        }

        @Override
        public byte[] serialize()
        {
            buffer.reset();

            try
            {
                this.payload = this.request.requestHeader;
                this.sessionId = this.request.requestBody;

                ByteCodec.writeBytes(this.buffer, this.request.signature);
            }
            catch (Exception ex)
            {
                buffer.reset();
                ex.printStackTrace();
            }
            return buffer.toByteArray();
        }
    }

    public static class TimeSync extends Packet
    {
        public Records.Response response = new Records.Response();

        public TimeSync()
        {
            type = 0x3EC; //1004
        }

        @Override
        public Integer parse(byte[] buf, int off, int len)
        {
            if (buf == null || len < 12)
            {
                return super.parse(buf, off, len);
            }

            ByteCodec.Cursor2 cur = new ByteCodec.Cursor2(off);

            response.sessionKey = this.payload;
            response.nonce = this.sessionId;

            response.version = ByteCodec.readInt(buf, cur);

            short size = ByteCodec.readShort(buf, cur);

            response.ciphertext = ByteCodec.readBytes(buf, cur, size);

            long timestamp = ByteCodec.readLong(buf, cur);

            response.timestamp = new Date(timestamp);

            return cur.offset - off;
        }

        @Override
        public byte[] serialize()
        {
            this.buffer.reset();
            try
            {
                this.payload = this.response.sessionKey;
                this.sessionId = this.response.nonce;

                ByteCodec.writeInt(this.buffer, this.response.version);

                if (this.response.ciphertext == null)
                {
                    ByteCodec.writeShort(this.buffer, (short) 0);
                }
                else
                {
                    ByteCodec.writeShort(this.buffer, (short) this.response.ciphertext.length);

                    ByteCodec.writeBytes(this.buffer, this.response.ciphertext);
                }
                ByteCodec.writeLong(this.buffer, this.response.timestamp.getTime());
            }
            catch (Exception ex)
            {
                this.buffer.reset();
                ex.printStackTrace();
            }
            return this.buffer.toByteArray();
        }
    }

    public static class SensorData extends Packet
    {
        private double latitude;    //纬度
        private double longitude;    //经度
        private float altitude;
        private float accuracy;
        private float heading;
        private long timestamp;

        public SensorData()
        {
            type = 0x3EB; //1003
        }

        public SensorData(double latitude, double longitude, float altitude, float heading, float accuracy)
        {
            this();

            this.latitude = latitude;
            this.longitude = longitude;
            this.altitude = altitude;
            this.accuracy = accuracy;
            this.heading = heading;
        }

        @Override
        public Integer parse(byte[] buf, int off, int len)
        {
            if (buf == null || len < 1)
            {
                return super.parse(buf, off, len);
            }

            ByteCodec.Cursor2 cur = new ByteCodec.Cursor2(off);

            latitude = ByteCodec.readDouble(buf, cur);

            longitude = ByteCodec.readDouble(buf, cur);

            altitude = ByteCodec.readFloat(buf, cur);

            heading = ByteCodec.readFloat(buf, cur);

            accuracy = ByteCodec.readFloat(buf, cur);

            timestamp = ByteCodec.readLong(buf, cur);

            return cur.offset;
        }

        @Override
        public byte[] serialize()
        {
            buffer.reset();
            try
            {
                this.timestamp = new Date().getTime();
                ByteCodec.writeDouble(this.buffer, this.latitude);
                ByteCodec.writeDouble(this.buffer, this.longitude);
                ByteCodec.writeFloat(this.buffer, this.altitude);
                ByteCodec.writeFloat(this.buffer, this.heading);
                ByteCodec.writeFloat(this.buffer, this.accuracy);
                ByteCodec.writeLong(this.buffer, timestamp);
            }
            catch (Exception ex)
            {
                buffer.reset();
                ex.printStackTrace();
            }
            return buffer.toByteArray();
        }
    }

    /**
     * 登出请求
     */
    public static class Logout extends Packet
    {
        public Logout()
        {
            type = 0x3ED; //1005
            replyExpected = false;
        }
    }

    /**
     * 心跳包
     */
    public static class Heartbeat extends Packet
    {
        public Heartbeat()
        {
            type = 0xFA1;
            ackRequired = true;
        }
    }

    public static class Ack extends Packet
    {
        public Ack()
        {
            type = 0x3EA;
        }
    }

    public static class Frame
    {
        public byte[] header;

        public byte[] payload;

        public byte[] footer;

        public ByteArrayOutputStream body;

        public int offset;

        public int length;

        public int flags;//消息包标识

        public int sequence;

        public long timestamp;

        public short version;

        public short status;

        public short kind;

        public short checksum;

        public Packet packet;//数据包

        public void appendData(byte[] buf, int offset, int length)
        {
            if (body == null)
            {
                body = new ByteArrayOutputStream();
            }
            body.write(buf, offset, length);
        }

        public boolean isChunked()
        {
            return ((flags & 0x40000000) == 0x40000000);
        }

        public boolean isUnencrypted()
        {
            return ((flags & 0x20000000) == 0);
        }
    }
}
