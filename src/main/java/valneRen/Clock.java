/*
 * Tracks the current page number and whether that page is active, and reads the time from
 * SystemClock. It also queues numeric requests that any thread may add and the frame takes in one
 * batch. switchPage sets the page and marks it active, while loadPage only sets the number, so
 * onSdkReady can name the login page yet leave it inactive until its flow starts it.
 */
package valneRen;

import java.util.ArrayList;
import scriptAPI.core.SystemClock;
import valneRen.game.ScriptNavigator;
import valneRen.game.channel.ChannelFlow;

/**
 * The game clock, the current page (71 login, 2 the hall, 0 exit) and the queue of requests that
 * the next frame runs on the main thread.
 */
public class Clock {

    public static final int sdkRequest = 1;
    public static final int userInfoRequest = 2;
    public static final int shareRequest = 3;
    private static final ArrayList<Integer> requests = new ArrayList<Integer>();
    private static int page = -1;
    private static boolean pageActive;

    public static long now() {
        return SystemClock.currentTime();
    }

    public static long nowMillis() {
        return now();
    }

    public static long currentTime() {
        return now();
    }

    /** Advances the clock for the frame: the clock is the system's, so there is nothing to do. */
    public static void tick() {
    }

    public static void update() {
        tick();
    }

    public static void exitPage() {
        tick();
    }

    public static void switchPage(int newPage) {
        page = newPage;
        pageActive = true;
    }

    public static void loadPage(int newPage) {
        page = newPage;
    }

    public static void setPageActive(int activePage, boolean active) {
        // A change for any other page is ignored, so a page that has been left can't flip the
        // current page's flag.
        if (activePage == page) {
            pageActive = active;
        }
    }

    public static boolean isPageActive() {
        return pageActive;
    }

    public static int getState() {
        return page;
    }

    /** The login page (71) set from outside its flow takes it up from the idle step. */
    public static void setState(int newPage) {
        switchPage(newPage);
        // Puts ChannelFlow back at its idle step, so the new page's flow starts from the
        // beginning.
        ChannelFlow.state = ChannelFlow.STEP_IDLE;
    }

    /** Back to the hall, with no screen open. */
    public static void resetPages() {
        // Clears the navigator before the hall becomes the active page.
        ScriptNavigator.init();
        switchPage(2);
    }

    public static void resetToHall() {
        resetPages();
    }

    /** The login page, which the next frame starts. */
    public static void onSdkReady() {
        loadPage(71);
        setPageActive(71, false);
    }

    public static void queueRequest(int request) {
        synchronized (requests) {
            requests.add(request);
        }
    }

    /** The requests queued since the last frame. */
    public static int[] takeRequests() {
        synchronized (requests) {
            // Copied and cleared under one lock, so a request queued meanwhile lands in this batch
            // or the next one, never lost.
            int[] taken = new int[requests.size()];
            for (int i = 0; i < taken.length; i++) {
                taken[i] = requests.get(i);
            }
            requests.clear();
            return taken;
        }
    }
}
