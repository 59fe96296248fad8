// Stand-in for the socket push server (203.0.113.10:7999, not served): acks login and heartbeats, pushes alarms.
package com.calrolix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * One push server on 127.0.0.1 (ephemeral port); {@link #start()} points the JVM's SOCKS proxy (version 4) at it.
 * Frames as the app's FrameCodec: int length, int flags, int sequence, long time, short kind, short checksum, body.
 * A login "V4.prefix.name" + password is checked against platform.json; a logout or a failed login closes the link.
 */
public final class PushServer {
    private static final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private static ServerSocket server;
    private static JsonObject db;
    private static volatile Socket socket;
    private static volatile JsonObject who;
    private static int seq;

    private PushServer() {
    }

    /** Starts once, sets the SOCKS proxy properties and forgets the packets received so far. */
    public static synchronized void start() throws IOException {
        if (server == null) {
            File file = new File(System.getProperty("basedir", "."), "stubs/server/platform.json");
            try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                db = JsonParser.parseReader(in).getAsJsonObject();
            }
            server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
            Thread t = new Thread(PushServer::serve);
            t.setDaemon(true);
            t.start();
        }
        System.setProperty("socksProxyHost", "127.0.0.1");
        System.setProperty("socksProxyPort", String.valueOf(server.getLocalPort()));
        System.setProperty("socksProxyVersion", "4");
        received.clear();
    }

    /** The next packet of this kind received within 10 s: "kind", or "kind user,password" for a login; else null. */
    public static String next(int kind) throws InterruptedException {
        for (String p; (p = received.poll(10, TimeUnit.SECONDS)) != null; ) {
            if (p.startsWith(kind + "")) {
                return p;
            }
        }
        return null;
    }

    /** Pushes the latest alarm of the logged-in account's devices: a 1004 whose body carries the JSON of a Data. */
    public static void alarm() throws IOException {
        for (JsonElement e : db.getAsJsonArray("devices")) {
            JsonObject d = e.getAsJsonObject(), data = new JsonObject();
            JsonArray alarms = d.getAsJsonArray("alarms");
            if (alarms != null && alarms.size() > 0 && owned(d)) {
                JsonObject a = alarms.get(0).getAsJsonObject();
                data.add("title", d.get("name"));
                data.addProperty("info", a.get("ClassifyDescribe").getAsString() + " " + a.get("Notea").getAsString());
                data.add("fullName", d.get("name"));
                data.add("macid", d.get("macid"));
                data.addProperty("classify", a.get("Classify").getAsString());
                data.addProperty("Time", "" + (System.currentTimeMillis() + a.get("min").getAsLong() * 60000));
                byte[] json = data.toString().getBytes(StandardCharsets.UTF_8);
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(body);
                out.writeInt(1);
                out.writeShort(json.length);
                out.write(json);
                out.writeLong(System.currentTimeMillis());
                send(1004, body.toByteArray());
                return;
            }
        }
    }

    /** Drops the current connection. */
    public static void drop() throws IOException {
        socket.close();
    }

    private static boolean owned(JsonObject device) {
        if (who.has("owner")) {
            return device == who; // a USER login is one device
        }
        JsonObject o = find("accounts", "id", device.get("owner").getAsString());
        while (o != null && o != who) {
            o = find("accounts", "id", o.get("pId").getAsString());
        }
        return o != null;
    }

    private static JsonObject find(String list, String key, String value) {
        for (JsonElement e : db.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equalsIgnoreCase(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void serve() {
        while (true) {
            try (Socket s = server.accept()) {
                socket = s;
                DataInputStream in = new DataInputStream(s.getInputStream());
                // SOCKS 4 CONNECT: version, command, port, address, user id ending in 0; answered "granted"
                in.readFully(new byte[8]);
                while (in.read() > 0) {
                }
                s.getOutputStream().write(new byte[]{0, 90, 0, 0, 0, 0, 0, 0});
                for (who = null; ; ) {
                    byte[] body = new byte[in.readInt()];
                    in.skipBytes(16);
                    int kind = in.readShort();
                    in.readShort();
                    in.readFully(body);
                    String packet = "" + kind;
                    if (kind == 1001) {
                        DataInputStream login = new DataInputStream(new ByteArrayInputStream(body));
                        byte[] user = new byte[login.readUnsignedByte()], password;
                        login.readFully(user);
                        login.readFully(password = new byte[login.readUnsignedByte()]);
                        String name = new String(user, StandardCharsets.UTF_8);
                        String pwd = new String(password, StandardCharsets.UTF_8);
                        packet += " " + name + "," + pwd;
                        String key = name.substring(name.indexOf('.', 3) + 1);
                        who = find("accounts", "name", key);
                        who = who != null ? who : find("devices", "macid", key); // a USER login names a device
                        who = who != null && who.get("password").getAsString().equals(pwd) ? who : null;
                    }
                    received.add(packet);
                    if (kind == 1005 || who == null) {
                        break;
                    }
                    if (kind == 1001 || kind == 4001) {
                        send(1002, new byte[0]);
                    }
                }
            } catch (IOException e) {
                // the link is closed: wait for the next one
            }
        }
    }

    private static synchronized void send(int kind, byte[] body) throws IOException {
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        out.writeInt(body.length);
        out.writeInt(0);
        out.writeInt(++seq);
        out.writeLong(System.currentTimeMillis());
        out.writeShort(kind);
        out.writeShort(0);
        out.write(body);
        out.flush();
    }
}
