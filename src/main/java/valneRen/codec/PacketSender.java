/*
 * Keeps one TCP connection to the game server. connect replaces any old connection and opens the
 * new one on a single-thread executor. send queues writes on that same executor, so they run after
 * the connect task and never interleave. A separate thread reads framed replies into a locked
 * queue; dispatchReplies, called by the frame, drains it and routes each body to its handler on
 * the frame's thread. inFlight counts packets sent minus replies received and backs waiting().
 */
package valneRen.codec;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import scriptAPI.core.DataStore;
import scriptAPI.core.SystemClock;
import valneRen.game.DialogUi;

/**
 * Binary packets [short code][int length][body] over one TCP connection to the game server. A
 * reply carries its request's code with the top bit set; at the next frame's start its body
 * becomes the named stream REPLY and goes to its handler.
 */
public class PacketSender {

    /**
     * Stream name under which DataStore holds a reply's body while its handler reads it.
     */
    public static final String REPLY = "reply";
    /** The code under which a failed connection is reported. */
    public static final short CONNECT_FAILED = 0;
    /**
     * Entries are {Short code, byte[] body}, added by the reader and connect threads and drained
     * by the frame under this list's lock.
     */
    private static final ArrayList<Object[]> replies = new ArrayList<Object[]>();
    /** Packets sent whose replies have not come yet. */
    private static final AtomicInteger inFlight = new AtomicInteger();
    /**
     * One thread, so tasks run in order: the connect task first, then each packet whole.
     */
    private static ExecutorService writer;
    private static Socket socket;
    private static DataOutputStream out;

    /** Opens the connection on a worker thread; packets sent meanwhile wait for it. */
    public static void connect(final String host, final int port) {
        // Drops the previous socket, its queued writes and the pending count first.
        close();
        writer = Executors.newSingleThreadExecutor();
        writer.execute(new Runnable() {
            public void run() {
                try {
                    // Opening the socket blocks until it connects or fails; on the executor it
                    // holds back only the queued sends.
                    socket = new Socket(host, port);
                    out = new DataOutputStream(socket.getOutputStream());
                    final DataInputStream in = new DataInputStream(socket.getInputStream());
                    // The reader keeps its own socket so that it can later tell whether it is
                    // still the active one.
                    final Socket current = socket;
                    new Thread(new Runnable() {
                        public void run() {
                            read(current, in);
                        }
                    }).start();
                } catch (IOException e) {
                    // Failure goes through the reply queue, so the frame thread handles it like
                    // any reply; the empty body gives the handler nothing to read.
                    SystemClock.log("connect " + host + ":" + port + ": " + e);
                    received(CONNECT_FAILED, new byte[0]);
                }
            }
        });
    }

    private static void read(Socket current, DataInputStream in) {
        try {
            while (true) {
                short code = in.readShort();
                // A frame is a 2-byte code, a 4-byte length and the body: length 3 makes 9 bytes
                // in all. readFully blocks until the whole body has come.
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                received(code, body);
            }
        } catch (IOException e) {
            // After close or a new connect the field no longer matches, so the end of an old
            // connection is not logged.
            if (current == socket) {
                SystemClock.log("connection closed: " + e);
            }
        }
    }

    private static void received(short code, byte[] body) {
        synchronized (replies) {
            replies.add(new Object[]{code, body});
        }
        // A failed connect means no reply will come, so the count restarts from zero.
        if (code == CONNECT_FAILED) {
            inFlight.set(0);
        } else {
            // Any reply counts one down, never below zero: two in flight and three replies give 0.
            inFlight.updateAndGet(n -> Math.max(0, n - 1));
        }
    }

    /** True while a packet waits for its reply. */
    public static boolean waiting() {
        return inFlight.get() > 0;
    }

    public static void close() {
        inFlight.set(0);
        if (writer != null) {
            // shutdownNow discards writes still queued and tries to interrupt the running one.
            writer.shutdownNow();
            writer = null;
        }
        try {
            if (socket != null) {
                // Closing the socket ends the reader thread, whose blocked read then throws.
                socket.close();
            }
        } catch (IOException e) {
            SystemClock.log("close: " + e);
        }
        socket = null;
        // With writer null, send returns early until the next connect.
        out = null;
    }

    public static void send(final short code, final byte[] body) {
        // Masking with 0xFFFF logs the code as unsigned hex, so 0x8001 prints as 8001 rather than
        // ffff8001.
        SystemClock.log("send " + Integer.toHexString(code & 0xFFFF) + ", " + body.length + " bytes");
        if (writer == null) {
            return;
        }
        // Counted before the write is queued, so waiting() is true at once.
        inFlight.incrementAndGet();
        writer.execute(new Runnable() {
            public void run() {
                try {
                    // out is null only after a failed connect, and then nothing is written.
                    if (out != null) {
                        out.writeShort(code);
                        out.writeInt(body.length);
                        out.write(body);
                        // Flushed per packet, so each one leaves at once.
                        out.flush();
                    }
                } catch (IOException e) {
                    SystemClock.log("send: " + e);
                }
            }
        });
    }

    /** Hands the replies received since the last frame to their handlers. */
    public static void dispatchReplies() {
        Object[][] received;
        synchronized (replies) {
            // Taken as a batch so the lock is free before any handler runs; replies arriving
            // meanwhile wait for the next frame.
            received = replies.toArray(new Object[0][]);
            replies.clear();
        }
        if (received.length > 0) {
            // Any reply, a connect failure included, closes the loading dialog.
            DialogUi.closeLoading();
        }
        for (Object[] reply : received) {
            // Each body is opened as REPLY, handled, and closed before the next one reuses the
            // name.
            DataStore.openReader((byte[]) reply[1], REPLY);
            route((Short) reply[0], REPLY);
            DataStore.closeReader(REPLY);
        }
    }

    private static void route(short code, String src) {
        // Each code picks one handler, which reads the body from the REPLY stream; the
        // connect-failure handler is given no stream name.
        switch (code) {
            case CommandCodes.CODE_M8192:
                valneRen.game.GameWindow.onLoginReply(src);
                break;
            case CONNECT_FAILED:
                valneRen.game.GameWindow.onConnectFailed();
                break;
            case CommandCodes.CODE_M7548:
                valneRen.game.PhoneBindPage.onReportResponse(src);
                break;
            case CommandCodes.CODE_M7424:
                valneRen.game.Internal.requests.InternalRequests.onInternalInfo(src);
                break;
            case CommandCodes.CODE_M7423:
                valneRen.game.Internal.requests.InternalRequests.onOfficeBaseInfo(src);
                break;
            case CommandCodes.CODE_M7422:
                valneRen.game.Internal.requests.InternalRequests.onLevelUp(src);
                break;
            case CommandCodes.CODE_M7421:
                valneRen.game.Internal.requests.InternalRequests.onOfficeList(src);
                break;
            case CommandCodes.CODE_M7420:
                valneRen.game.Internal.requests.InternalRequests.onAppoint(src);
                break;
            case CommandCodes.CODE_M7419:
                valneRen.game.Internal.requests.InternalRequests.onOfficerControl(src);
                break;
            case CommandCodes.CODE_M7418:
                valneRen.game.Internal.requests.InternalRequests.onOfficerList(src);
                break;
            case CommandCodes.CODE_M7417:
                valneRen.game.Internal.requests.InternalRequests.onUseItem(src);
                break;
            case CommandCodes.CODE_M7407:
                valneRen.game.Internal.requests.InternalRequests.onInternalScript(src);
                break;
            case CommandCodes.CODE_M7360:
                valneRen.game.Internal.requests.InternalRequests.onTaskInfo(src);
                break;
            case CommandCodes.CODE_M7359:
                valneRen.game.Internal.requests.InternalRequests.onTaskList(src);
                break;
            case CommandCodes.CODE_M7358:
                valneRen.game.Internal.requests.InternalRequests.onTaskDispatch(src);
                break;
            case CommandCodes.CODE_M7357:
                valneRen.game.Internal.requests.InternalRequests.onTaskAward(src);
                break;
            case CommandCodes.CODE_M7392:
                valneRen.game.Internal.requests.HubuRequests.onInfo(src);
                break;
            case CommandCodes.CODE_M7391:
                valneRen.game.Internal.requests.HubuRequests.onPlant(src);
                break;
            case CommandCodes.CODE_M7390:
                valneRen.game.Internal.requests.HubuRequests.onReapList(src);
                break;
            case CommandCodes.CODE_M7389:
                valneRen.game.Internal.requests.HubuRequests.onPlayerPlantList(src);
                break;
            case CommandCodes.CODE_M7388:
                valneRen.game.Internal.requests.HubuRequests.onPick(src);
                break;
            case CommandCodes.CODE_M7387:
                valneRen.game.Internal.requests.HubuRequests.onPlantLog(src);
                break;
            case CommandCodes.CODE_M7386:
                valneRen.game.Internal.requests.HubuRequests.onPlantAction(src);
                break;
            default:
                // Unknown codes are logged as unsigned hex and their bodies are dropped unread.
                SystemClock.log("no handler for " + Integer.toHexString(code & 0xFFFF));
                break;
        }
    }
}
