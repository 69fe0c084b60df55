/*
 * Each request runs on its own thread and queues {id, reply text} in a shared locked list. The
 * game thread calls dispatchReplies each frame to drain that list and call the handler chosen by
 * id. A counter of unfinished requests lets waiting() report whether replies are still due.
 * Session and email are plain statics set after login.
 */
package valneRen.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import scriptAPI.core.SystemClock;
import valneRen.ClientConfig;
import valneRen.game.DialogUi;

/**
 * Web requests to the game server's web side: an HTTP GET of path?query on a worker thread,
 * whose reply text goes, at the next frame's start, to the handler of its request id.
 */
public class ServerConnection {

    private static final ArrayList<Object[]> replies = new ArrayList<Object[]>();
    private static final AtomicInteger inFlight = new AtomicInteger();
    private static String session = "";
    private static String email = "";

    public static String getSession() {
        return session;
    }

    public static String getEmail() {
        return email;
    }

    /** The session and account that the login gave. */
    public static void setSession(String newSession, String account) {
        session = newSession;
        email = account;
    }

    public static void sendRequest(final int id, final String pathAndQuery) {
        // The request is counted before its thread starts, so waiting() is true from the moment
        // sendRequest returns.
        inFlight.incrementAndGet();
        SystemClock.log("request " + id + " " + pathAndQuery);
        new Thread(new Runnable() {
            public void run() {
                String text = "";
                try {
                    int mark = pathAndQuery.indexOf('?');
                    // The multi-argument URI constructor quotes characters not allowed in the path
                    // and query, and toASCIIString then percent-encodes non-ASCII ones before the
                    // URL is opened.
                    URI uri = new URI("http", null, ClientConfig.get("host"), Integer.parseInt(ClientConfig.get("webPort")),
                            "/" + (mark < 0 ? pathAndQuery : pathAndQuery.substring(0, mark)),
                            mark < 0 ? null : pathAndQuery.substring(mark + 1), null);
                    HttpURLConnection connection = (HttpURLConnection) new URI(uri.toASCIIString()).toURL().openConnection();
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        // Reads until read returns -1 at the end of the body. The bytes are
                        // decoded as UTF-8 in one go, so multi-byte characters split across
                        // buffers stay whole.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            bytes.write(buffer, 0, n);
                        }
                        text = bytes.toString("UTF-8");
                    }
                } catch (Exception e) {
                    // Any exception, including the one getInputStream throws for an HTTP error
                    // status, still queues the reply with empty text. So the handler runs and the
                    // counter falls.
                    SystemClock.log("request " + id + " failed: " + e);
                }
                synchronized (replies) {
                    replies.add(new Object[]{id, text});
                }
                // The counter drops only after the reply is queued, so once waiting() is false
                // every reply is in the list.
                inFlight.decrementAndGet();
            }
        }).start();
    }

    public static void send(int id, String pathAndQuery) {
        sendRequest(id, pathAndQuery);
    }

    /** True while a request waits for its reply. */
    public static boolean waiting() {
        return inFlight.get() > 0;
    }

    /** Hands the replies received since the last frame to their handlers. */
    public static void dispatchReplies() {
        Object[][] received;
        synchronized (replies) {
            // The list is copied and cleared under the lock, and handlers run outside it. Worker
            // threads that finish meanwhile are not held up, and their replies wait for the next
            // call.
            received = replies.toArray(new Object[0][]);
            replies.clear();
        }
        if (received.length > 0) {
            DialogUi.closeLoading();
        }
        for (Object[] reply : received) {
            // Replies run in the order they arrived, not the order they were sent.
            route((Integer) reply[0], (String) reply[1]);
        }
    }

    private static void route(int id, String text) {
        SystemClock.log("reply " + id + " " + text);
        switch (id) {
            case 29:
                valneRen.game.PhoneBindPage.onValidateResult(text);
                break;
            case 31:
                valneRen.game.PhoneBindPage.setCodeResponse(text);
                break;
            case 32:
                valneRen.game.PhoneBindPage.setUseCodeResponse(text);
                break;
            case 12:
                valneRen.game.channel.ChargeProcess.onChargeReply(text);
                break;
            case 13:
                valneRen.game.Recharge.onOrder(text);
                break;
            case 20:
                valneRen.game.Recharge.onChargeReply(text);
                break;
            case 91:
                valneRen.game.GameScriptStore.setPendingNames(text);
                break;
            // Ids without a case are logged and dropped.
            default:
                break;
        }
    }
}
