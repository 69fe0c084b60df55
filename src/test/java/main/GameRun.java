/*
 * Drives the client inside a Robolectric test. start launches the main activity against a local
 * GameServer. waitMs advances the main looper frame by frame and waits for background requests, so
 * replies land before the next frame. tap, drag, type and back feed input and then let frames
 * pass. The server and the client's statics outlive one activity, which is why start resets them.
 */
package main;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import stubserver.GameServer;
import valneRen.ClientConfig;
import valneRen.codec.PacketSender;
import valneRen.net.ServerConnection;

/**
 * Starts the game as a user does and drives it: frames of looper time, taps at 800x480
 * coordinates, text typed into the open text dialog, screens saved as PNG.
 */
public class GameRun {

    /** The stand-in server, started once on the ports of the client's settings. */
    public static GameServer server;
    public ActivityController<MainMIDlet> controller;

    /**
     * Started once per JVM on the gamePort and webPort settings and reused across restarts; a
     * failed bind becomes an unchecked exception.
     */
    public static GameServer server() {
        if (server == null) {
            server = new GameServer();
            try {
                server.start(Integer.parseInt(ClientConfig.get("gamePort")), Integer.parseInt(ClientConfig.get("webPort")));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    public GameRun start() {
        server();
        // a start is a new process: no script timestamp read from the stores yet, no connection
        // and no replies to an earlier run's requests
        valneRen.game.GameScriptStore.setScriptTimestamp(0);
        PacketSender.close();
        try {
            // Waits up to about 2 seconds (1000 sleeps of 2 ms) for earlier requests to end, then
            // clears both reply queues through reflection. Clearing before the wait would let a
            // late reply slip into the new run.
            for (int i = 0; i < 1000 && ServerConnection.waiting(); i++) {
                Thread.sleep(2);
            }
            for (Class<?> type : new Class<?>[]{PacketSender.class, ServerConnection.class}) {
                java.util.List<?> replies = (java.util.List<?>) field(type, "replies");
                synchronized (replies) {
                    replies.clear();
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // setup takes the new activity through create, start and resume.
        controller = Robolectric.buildActivity(MainMIDlet.class).setup();
        return this;
    }

    /**
     * Runs frames for ms of looper time, as much real time passing (the game's clock and the
     * stand-in's are the machine's); before each frame, the requests sent get their replies.
     */
    public GameRun waitMs(long ms) {
        long start = System.currentTimeMillis();
        // Runs one frame per FRAME_MILLIS step, rounded up: with 40 ms frames, waitMs(100) runs
        // frames at 0, 40 and 80.
        for (long done = 0; done < ms; done += MainMIDlet.FRAME_MILLIS) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MainMIDlet.FRAME_MILLIS));
            try {
                Thread.sleep(2);
                // Waits up to about 2 seconds for both senders to go idle, so their replies are
                // queued before the next frame dispatches them.
                for (int i = 0; i < 1000 && (PacketSender.waiting() || ServerConnection.waiting()); i++) {
                    Thread.sleep(2);
                }
                // Then sleeps until the wall clock reaches start + done + FRAME_MILLIS, keeping
                // real time in step with looper time.
                Thread.sleep(Math.max(0, start + done + MainMIDlet.FRAME_MILLIS - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return this;
    }

    private void touch(int action, int x, int y) {
        View view = controller.get().getWindow().getDecorView();
        View game = ((android.view.ViewGroup) view.findViewById(android.R.id.content)).getChildAt(0);
        // Coordinates are given in an 800x480 space and scaled to the game view's size: on a
        // 1600x960 view, (400, 240) becomes (800, 480).
        float vx = x * game.getWidth() / 800f;
        float vy = y * game.getHeight() / 480f;
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, vx, vy, 0);
        game.dispatchTouchEvent(event);
        event.recycle();
    }

    public GameRun tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // Press and release fall in different frames, and two more frames let the game react.
        waitMs(MainMIDlet.FRAME_MILLIS);
        touch(MotionEvent.ACTION_UP, x, y);
        return waitMs(2 * MainMIDlet.FRAME_MILLIS);
    }

    public GameRun drag(int x1, int y1, int x2, int y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        waitMs(MainMIDlet.FRAME_MILLIS);
        for (int i = 1; i <= 4; i++) {
            // Four equal steps with integer division: (0,0) to (100,30) passes (25,7), (50,15),
            // (75,22) and (100,30).
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
            waitMs(MainMIDlet.FRAME_MILLIS);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        return waitMs(2 * MainMIDlet.FRAME_MILLIS);
    }

    /** Fills the open text dialog and presses OK. */
    public GameRun type(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The newest dialog must be an AlertDialog that holds an EditText.
        EditText field = findEdit(dialog.getWindow().getDecorView());
        field.setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return waitMs(2 * MainMIDlet.FRAME_MILLIS);
    }

    private static EditText findEdit(View view) {
        // Searches depth-first and returns the first EditText under view, or null when there is
        // none.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEdit(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public GameRun back() {
        controller.get().onBackPressed();
        return waitMs(2 * MainMIDlet.FRAME_MILLIS);
    }

    /** A private static field's value, for the state a test checks. */
    public static Object field(Class<?> type, String name) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        // Only static fields work, since the value is read with a null instance.
        field.setAccessible(true);
        return field.get(null);
    }

    /** The text of the open dialog, "" when none is open. */
    public static String dialogText() throws Exception {
        // DialogUi's private text is read only while isBusy reports a dialog.
        return valneRen.game.DialogUi.isBusy() ? (String) field(valneRen.game.DialogUi.class, "text") : "";
    }

    /** Saves the back buffer as target/play/NAME.png. */
    public File shot(String name) throws IOException {
        File file = new File("target/play/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            MainMIDlet.backBuffer.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
