// Stand-in for the https:// hosts the code names: a local CONNECT proxy that ends TLS and hands the request to StandInServer.
package com.calrolix.standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * Listens on 127.0.0.1 (StandInServer sets it as the JVM's https proxy): each CONNECT gets "200", then TLS with the certificate
 * in stubs/server/standin.p12 (made for the https hosts the code names), and the plain request goes to the stand-in
 * server's port. The JVM's https connections trust that certificate.
 */
final class TlsTunnel {
    private TlsTunnel() {
    }

    static int start(final int httpPort) throws Exception {
        char[] password = "standin".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(System.getProperty("basedir", "."), "stubs/server/standin.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        final SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        final ServerSocket listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (true) {
                Socket client = listener.accept();
                daemon(() -> connect(client, tls, httpPort));
            }
        });
        return listener.getLocalPort();
    }

    private static void connect(Socket client, SSLContext tls, int httpPort) throws IOException {
        InputStream in = client.getInputStream();
        // the CONNECT request ends with an empty line
        for (int b, n = 0; n < 4 && (b = in.read()) != -1; ) {
            n = b == '\r' || b == '\n' ? n + 1 : 0;
        }
        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
        SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client, "127.0.0.1", client.getPort(), true);
        secure.setUseClientMode(false);
        Socket plain = new Socket(InetAddress.getLoopbackAddress(), httpPort);
        daemon(() -> pipe(plain.getInputStream(), secure.getOutputStream(), secure, plain));
        pipe(secure.getInputStream(), plain.getOutputStream(), secure, plain);
    }

    private static void pipe(InputStream from, OutputStream to, Socket a, Socket b) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = from.read(buffer)) != -1; ) {
                to.write(buffer, 0, n);
                to.flush();
            }
        } finally {
            a.close();
            b.close();
        }
    }

    private interface Job {
        void run() throws Exception;
    }

    private static void daemon(final Job job) {
        Thread t = new Thread(() -> {
            try {
                job.run();
            } catch (Exception ignored) {
                // a closed connection ends its job
            }
        });
        t.setDaemon(true);
        t.start();
    }
}
