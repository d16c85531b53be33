// Stand-in for the push server that commands the app's devices, which cannot be had here: a plain TCP
// server on this machine's loopback, port util.Constants.NOTIFICATION_SERVER_PORT, that the app reaches
// as notify.example / push.notify.example (stubs/hosts). It speaks the JSON of service.ServiceMessage:
// a device's long connection identifies itself (type 1, its device id; answered 2) and may send
// heartbeats (13, answered 14); a login is reported on a short connection (11: the phone, and "ide" the
// device id; answered 12). push() hands a message (17) to the device a phone last logged in from.
// Started with the backend (PushRoutes.register).
package backend;

import com.welvozo.shequ.service.ServiceMessage;
import com.welvozo.shequ.util.Constants;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public final class PushServer {
    static ServerSocket mServer;
    static final Map<String, Socket> DEVICES = new HashMap<>();   // device id -> its long connection
    static final Map<String, String> PHONES = new HashMap<>();    // phone -> device id of its last login

    static synchronized void start() {
        if (mServer != null) return;
        try {
            mServer = new ServerSocket(Constants.NOTIFICATION_SERVER_PORT, 50, InetAddress.getLoopbackAddress());
        } catch (Exception e) {
            throw new RuntimeException("push: cannot bind", e);
        }
        daemon(() -> {
            try {
                while (true) {
                    Socket s = mServer.accept();
                    daemon(() -> serve(s));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    static void daemon(Runnable r) {
        Thread t = new Thread(r, "push");
        t.setDaemon(true);
        t.start();
    }

    /** One connection, until the client closes it. The client writes one message at a time. */
    static void serve(Socket s) {
        String device = null;
        try (Socket c = s) {
            InputStream in = s.getInputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                JSONTokener t = new JSONTokener(new String(buf, 0, n, StandardCharsets.UTF_8));
                while (t.more()) {
                    JSONObject m = (JSONObject) t.nextValue();
                    int type = m.optInt("type");
                    synchronized (PushServer.class) {
                        if (type == ServiceMessage.MSGTYPE_INDENTIFY) DEVICES.put(device = m.optString("id"), s);
                        else if (type == ServiceMessage.MSGTYPE_NOTIFYLOGIN) PHONES.put(m.optString("id"), m.optString("ide"));
                        else if (type != ServiceMessage.MSGTYPE_HEARTBEAT) continue;   // the client's acks
                    }
                    send(s, new JSONObject().put("type", type + 1));
                }
            }
        } catch (Exception e) {
            // the client went away
        } finally {
            synchronized (PushServer.class) {
                if (device != null) DEVICES.remove(device, s);
            }
        }
    }

    /** The device id the phone last logged in from, while that device is connected; else null. */
    public static synchronized String device(String phone) {
        String d = PHONES.get(phone);
        return d != null && DEVICES.containsKey(d) ? d : null;
    }

    /**
     * Pushes a message of a kind (NotificationReceiver's msgtype) about item tid, with msgid (the client
     * shows each msgid once), to the device the phone last logged in from. The body, and in it the title
     * and the item, are Base64, the protocol's encoding. Answers 1 when a connected device got it, else 0.
     */
    public static synchronized int push(String phone, int msgid, int msgtype, int tid, String title, String text) throws Exception {
        Socket s = DEVICES.get(device(phone));
        if (s == null) return 0;
        String item = new JSONObject().put("tid", tid).put("msg", text).toString();
        String body = new JSONObject().put("title", b64(title)).put("msg", b64(item)).put("msgtype", String.valueOf(msgtype)).toString();
        send(s, new JSONObject().put("type", ServiceMessage.MSGTYPE_BROADCASTCLIENT).put("id", phone).put("msgid", msgid).put("msg", b64(body)));
        return 1;
    }

    static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    static synchronized void send(Socket s, JSONObject m) throws Exception {
        s.getOutputStream().write(m.toString().getBytes(StandardCharsets.UTF_8));
    }
}
