package com.fensavan.service;

import android.content.Context;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class Records
{
    //请求协议数据
    public static class Credentials
    {
        public String password;

        public String username;
    }

    public static class Request2
    {
        public byte[] requestHeader;

        public byte[] requestBody;

        public byte[] signature;
    }

    //响应协议数据
    public static class Response
    {
        public byte[] sessionKey;

        public byte[] nonce;

        public int version;

        public byte[] ciphertext;

        public Date timestamp;
    }

    public static class Settings2
    {
        public Context context;

        public Integer priority = 0;

        public String name = "";

        public String address = "";

        public Hashtable<String, String> extras = new Hashtable<String, String>();

        public Settings2()
        {

        }

        public Settings2(Context context, String settings)
        {
            this();

            try
            {
                this.context = context;
                String[] items = settings.split(",");
                if (items.length > 0)
                    name = items[0];
                if (items.length > 1)
                    address = items[1];
                if (items.length > 2)
                    priority = Integer.valueOf(items[2]);
                for (int i = 3; items.length > i; i++)
                {
                    if (i % 2 == 0)
                    {
                        extras.put(items[i - 1], items[i]);
                    }
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        @Override
        public String toString()
        {
            String settings = name + "," + address + "," + priority;
            Enumeration<String> keys = extras.keys();
            if (keys != null)
            {
                while (keys.hasMoreElements())
                {
                    String key = keys.nextElement();
                    settings += "," + key + "," + extras.get(key);
                }
            }
            return settings;
        }
    }
}
