package com.fensavan.service;

import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;

import com.calrolix.ffb.desnutilslib.utils.LogUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.CountDownLatch;

public class SocketClient {

    private static CountDownLatch finishLatch;
    private static boolean connected, stopped = true;

    private static Object lock = new Object();
    private static Queue<Protocol.Frame> sendQueue = new LinkedList<Protocol.Frame>();
    /**
     * Socket
     */
    private Socket socket = null;
    private Handler handler = null;
    PowerManager powerManager;
    PowerManager.WakeLock wakeLock;
    private String serverHost = "203.0.113.10";

    private DataInputStream input = null;
    private DataOutputStream output = null;
    private Runnable connectTask = new Runnable() {
        @Override
        public void run() {
            int errorCount = 0;
            while (true) {
                try {
                    synchronized (lock) {
                        if (stopped) {
                            LogUtils.log("test", "stop");
                            lock.wait(1000);
                            continue;
                        }
                        wakeLock.acquire();
                    }
                    LogUtils.log("test", "connect...");
                    Socket newSocket = new Socket(serverHost, 7999);
                    synchronized (lock) {
                        socket = newSocket;
                        socket.setSoTimeout(60000);
                        socket.setKeepAlive(true);
                        input = new DataInputStream(socket.getInputStream());
                        output = new DataOutputStream(socket.getOutputStream());
                        sendQueue.clear();//先清理掉缓存，再提供Socket的写数据
                        connected = true;
                        handler.sendEmptyMessage(3005);
                        LogUtils.log("test",Thread.currentThread().getName() + "connect mStatus:" + String.valueOf(connected));
                    }
                } catch (Exception ex) {
                    LogUtils.log("test", "connect error");
                    ex.printStackTrace();
                    releaseWakeLock();
                    if (errorCount < 6) {
                        errorCount++;
                    }
                    try {
                        Thread.sleep(errorCount * 5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                LogUtils.log("test", "connected");
                XNService.getInstance().codec.reset();
                finishLatch = new CountDownLatch(2);
                XNService.getInstance().sendLogin();
                new Thread(readTask).start();
                new Thread(writeTask).start();
                try {
                    LogUtils.log("test", "await...");
                    finishLatch.await();
                    LogUtils.log("test", "await.");
                    handler.sendEmptyMessage(3004);
                    if (socket != null && socket.isConnected()) {
                        try {
                            socket.shutdownInput();
                            socket.shutdownOutput();
                        } finally {
                            socket.close();
                        }
                    }
                    Thread.sleep(2000);//重连前等待2秒钟
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                errorCount = 0;
            }
        }
    };
    private static Thread connectThread;
    private Runnable readTask = new Runnable() {
        @Override
        public void run() {
            byte[] buf = new byte[65536];
            int bytes = 0;
            LogUtils.log("test", "read...");
            while (!stopped && connected) {
                try {
                    LogUtils.log("test", "read begin");
                    bytes = input.read(buf);
                    if (bytes > 0) {
                        XNService.getInstance().codec.receive(buf, 0, bytes);
                        LogUtils.log("test", "read end");
                    } else {
                        LogUtils.log("test", "read error");
                        break;
                    }
                } catch (SocketTimeoutException ex) {
                    break;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    break;
                }
            }

            LogUtils.log("test", "read..");
            finishLatch.countDown();
            LogUtils.log("test", "read.");

            synchronized (lock) {
                connected = false;
                LogUtils.log("test",Thread.currentThread().getName() + " read close mStatus:" + String.valueOf(connected));
                lock.notifyAll();
            }
        }
    };
    private Runnable writeTask = new Runnable() {
        @Override
        public void run() {
            LogUtils.log("test", "write..." + String.valueOf(sendQueue.size()));
            while (!stopped && connected) {
                Protocol.Frame frame = null;
                synchronized (lock) {
                    if (sendQueue.size() > 0) {
                        frame = sendQueue.poll();
                    } else {
                        try {
                            lock.wait(60 * 1000);
                            if (sendQueue.size() > 0) {
                                frame = sendQueue.poll();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            continue;
                        }
                    }
                }
                if (frame == null) {
                    continue;
                }
                try {
                    LogUtils.log("test", "write begin");
                    output.write(frame.payload);
                    output.flush();
                    releaseWakeLock();
                    LogUtils.log("test", "write end");
                } catch (IOException ex) {
                    releaseWakeLock();
                    LogUtils.log("test", "write error");
                    ex.printStackTrace();
                    synchronized (lock) {
                        connected = false;
                        LogUtils.log("test", Thread.currentThread().getName() + "write close mStatus:" + String.valueOf(connected));
                    }
                    break;
                }
            }

            LogUtils.log("test", "write..");
            finishLatch.countDown();
            LogUtils.log("test", "write.");
        }
    };

    public SocketClient(Handler handler, Context context) {
        this.handler = handler;

        synchronized (lock) {
            if (connectThread == null) {
                connectThread = new Thread(connectTask);
                connectThread.start();
            }
        }

        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "mywakelock");
        this.setStopped(false);
        LogUtils.log("test", "TCPCreate1");
    }

    private void releaseWakeLock() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    public void stop() {
        LogUtils.log("test", "StopSocket");

        synchronized (lock) {
            if (!stopped) {
                this.setStopped(true);
                try {
                    if (socket != null && socket.isConnected()) {
                        socket.shutdownInput();
                        socket.shutdownOutput();
                        socket.close();
                    }
                    lock.notifyAll();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public void setStopped(boolean stopped2) {
       if (stopped != stopped2) {
            stopped = stopped2;
        }
       LogUtils.log("test", "mStop===" + stopped + "new");
    }

    public boolean send(Protocol.Frame frame) {
        if (frame != null && !stopped) {
            synchronized (lock) {

                LogUtils.log("test", Thread.currentThread().getName() + "send message mStatus:" + String.valueOf(connected));
                //当TCP可用时，添加到当前链接的发送缓存中，否则直接抛弃消息
                if (connected) {
                    sendQueue.add(frame);
                    lock.notifyAll();
                    return true;
                }
            }
        }
        LogUtils.log("test", "send message" + String.valueOf(sendQueue.size()));
        return false;
    }
    /**
     * 启动Socket服务
     */
    public void start() {
        synchronized (lock) {
            if (stopped) {
                this.setStopped(false);
                lock.notifyAll();
            }
        }
    }
}
