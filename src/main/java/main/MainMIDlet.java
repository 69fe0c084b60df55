/*
 * Runs the game in one landscape, full-screen activity. onCreate builds the 800x480 back buffer
 * and the kept screen, loads the stored settings and scripts, starts the script fetch and posts
 * the frame loop on the main looper. Each frame first repaints the kept screen into the back
 * buffer. It then dispatches replies and queued requests, runs the current page by Clock's state
 * and draws the dialog last, and GameView stretches the back buffer over the view. keepScreen,
 * called while a frame draws, copies the back buffer into the kept screen, and GameView passes
 * touches to TouchInput in 800x480 coordinates.
 */
package main;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import scriptAPI.core.SystemClock;
import scriptAPI.core.TextRenderer;
import scriptAPI.core.TouchInput;
import scriptAPI.extAPI.ActionDispatcher;
import scriptAPI.extAPI.GameSdkBridge;
import scriptAPI.extAPI.PendingShare;
import scriptAPI.extAPI.TextWrapper;
import valneRen.ClientConfig;
import valneRen.Clock;
import valneRen.codec.PacketSender;
import valneRen.game.ChannelInfo;
import valneRen.game.DialogUi;
import valneRen.game.GameScriptStore;
import valneRen.game.Internal.pagecache2.PageCache;
import valneRen.game.GameWindow;
import valneRen.game.MessageBox;
import valneRen.game.ScriptNavigator;
import valneRen.game.channel.ChannelFlow;
import valneRen.game.channel.ChannelRecharge;
import valneRen.game.channel.ChannelRetry;
import valneRen.game.channel.ChannelStatus;
import valneRen.game.channel.ChannelSubmit;
import valneRen.net.ServerConnection;

/**
 * The start: shows the 800x480 back buffer scaled to the screen and runs one frame every 50 ms
 * on the main looper.
 */
public class MainMIDlet extends Activity {

    /**
     * The delay is posted after each frame returns, so frames start 50 ms plus the frame's own run
     * time apart.
     */
    public static final int FRAME_MILLIS = 50;
    /**
     * Set in onCreate; DataStore, Device, Input and SystemClock read it without a null check, so
     * they need onCreate to have run.
     */
    public static Activity activity;
    /**
     * The 800x480 bitmap that TextRenderer's canvas draws into; GameView stretches it over the
     * view.
     */
    public static Bitmap backBuffer;
    /**
     * The screen as the last frame drew it, without the highlight and dialog over it: a frame
     * starts from it, as a J2ME canvas keeps what was drawn, so a screen that draws only its
     * dialog shows it over itself.
     */
    private static Bitmap screen;
    private static Canvas screenCanvas;
    /**
     * Cleared at the start of each frame, so keepScreen copies into screen at most once a frame.
     */
    private static boolean screenKept;
    /**
     * The main looper runs the frames on the UI thread, the same thread that delivers touches and
     * draws the view.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GameView view;
    /**
     * True while the script update runs: set from the auto-download setting in onCreate, and kept
     * only while fetchPendingScripts answers -1.
     */
    private boolean scriptUpdate;

    private final Runnable frameLoop = new Runnable() {
        public void run() {
            frame();
            // Reposted from inside run, so the loop lasts until onDestroy removes it.
            handler.postDelayed(this, FRAME_MILLIS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Window features must be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        backBuffer = Bitmap.createBitmap(SystemClock.SCREEN_WIDTH, SystemClock.SCREEN_HEIGHT, Bitmap.Config.ARGB_8888);
        TextRenderer.setCanvas(new Canvas(backBuffer));
        screen = Bitmap.createBitmap(SystemClock.SCREEN_WIDTH, SystemClock.SCREEN_HEIGHT, Bitmap.Config.ARGB_8888);
        screen.eraseColor(0xFF000000);
        screenCanvas = new Canvas(screen);
        TextWrapper.setFont(TextRenderer.font);
        view = new GameView(this);
        setContentView(view);
        GameScriptStore.loadSettings();
        GameScriptStore.loadScriptTimestamp();
        GameScriptStore.loadIntroScript();
        GameScriptStore.loadScriptsAndDispatch();
        // Reloads the packaged scripts once per newer build: a build time of 200 over a stored
        // stamp of 100 reloads and stores 200, and the next start finds 200 not greater than 200
        // and skips it.
        if (ClientConfig.getBuildTime() > GameScriptStore.getScriptTimestamp()) {
            GameScriptStore.loadAllScripts();
            GameScriptStore.saveScriptTimestamp(ClientConfig.getBuildTime());
        }
        GameScriptStore.loadServerAddress();
        GameScriptStore.loadStartDate();
        GameScriptStore.loadDates();
        GameScriptStore.loadItemList();
        GameScriptStore.loadRewardTable();
        GameScriptStore.loadNoticeFlags();
        GameScriptStore.loadSoundFlags();
        GameScriptStore.loadAutoDownload();
        GameScriptStore.loadPassportUrl();
        GameScriptStore.loadFirstSetup();
        GameScriptStore.resourceBase = ClientConfig.get("resourceBase");
        scriptUpdate = GameScriptStore.isAutoDownloadEnabled();
        // The last argument is 1 when auto download is on; only then does each frame poll the
        // fetch through updateScripts.
        GameScriptStore.startFetch("", GameScriptStore.getScriptTimestamp(), scriptUpdate ? 1 : 0);
        GameSdkBridge.init();
        handler.post(frameLoop);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameSdkBridge.onActivityResume();
    }

    @Override
    protected void onPause() {
        GameSdkBridge.onActivityPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        GameSdkBridge.onActivityStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops the reposting so no frame runs after the activity is destroyed.
        handler.removeCallbacks(frameLoop);
        GameSdkBridge.onActivityDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The back key becomes event 3 for the game to handle; super is not called, so the
        // activity does not finish on its own.
        TouchInput.post(3, TouchInput.KEY_BACK, 0);
    }

    /**
     * One frame: input, the replies received since the last frame, the queued requests, the
     * current page's logic and drawing (71 login, 2 the hall), then the screen.
     */
    void frame() {
        TouchInput.nextFrame();
        TextRenderer.reset();
        // Each frame starts from the kept screen, so whatever a page does not redraw stays as it
        // was last kept.
        TextRenderer.getCanvas().drawBitmap(screen, 0, 0, null);
        screenKept = false;
        // Replies are dispatched before the queued requests and the page logic, so both see this
        // frame's replies.
        PacketSender.dispatchReplies();
        ServerConnection.dispatchReplies();
        // Requests other than the three known ones are taken and dropped.
        for (int request : Clock.takeRequests()) {
            if (request == Clock.sdkRequest) {
                GameSdkBridge.dispatchPending();
            } else if (request == Clock.userInfoRequest) {
                ActionDispatcher.handlePendingMode();
            } else if (request == Clock.shareRequest) {
                PendingShare.dispatch();
            }
        }
        ChannelFlow.handleReset();
        DialogUi.run();
        // The other channel signs in through ChannelRecharge ("other") or ChannelSubmit ("other-amount").
        String channel = ChannelInfo.getChannel();
        boolean submit = channel.equals("other-amount");
        // "other-amount" counts as the other channel too, with submit also set.
        boolean other = submit || channel.equals("other");
        if (scriptUpdate) {
            updateScripts();
        } else if (Clock.getState() == 71) {
            // Setup runs when isPageActive reports false; setPageActive(71, true) is called before
            // any sign-in starts.
            if (!Clock.isPageActive()) {
                Clock.setPageActive(71, true);
                if (!other) {
                    ChannelFlow.setState(ChannelFlow.STEP_IDLE);
                } else if (submit) {
                    ChannelFlow.state = ChannelFlow.STEP_IDLE;
                    ChannelSubmit.startSubmit();
                } else {
                    ChannelFlow.state = ChannelFlow.STEP_IDLE;
                    ChannelRecharge.startLogin();
                }
            }
            // While the other channel's flow is idle, its submit or login is driven every frame
            // over background 1628 instead of the normal flow.
            if (other && ChannelFlow.state == ChannelFlow.STEP_IDLE) {
                GameWindow.drawBackground(1628);
                if (submit) {
                    ChannelSubmit.doSubmit();
                } else {
                    ChannelRecharge.doLogin();
                }
            } else if (GameWindow.state == 20) {
                // the options menu's messages, until a tap or the back key closes them
                if (MessageBox.update() == 0) {
                    GameWindow.state = GameWindow.returnState;
                }
                ChannelFlow.refreshState();
                MessageBox.open(null, (short) 3081);
            } else {
                ChannelFlow.updateState();
                ChannelFlow.refreshState();
            }
        } else if (Clock.getState() == 2) {
            if (other) {
                ChannelRetry.pollStatus();
                ChannelStatus.checkState();
            }
            PageCache.tick();
            ScriptNavigator.update();
        }
        // The dialog is drawn after the page logic, so it lies over whatever the page drew.
        DialogUi.drawDialog();
        // Asks the view to draw again, which stretches this frame's back buffer onto the screen.
        view.invalidate();
    }

    /**
     * Keeps the screen drawn so far in this frame, once, before the highlight and dialog go over
     * it; not while the pointer is down, so a dialog that a button opens shows over the screen as
     * it was before the press.
     */
    public static void keepScreen() {
        // screenCanvas is null before onCreate, so a call then does nothing.
        if (!screenKept && !TouchInput.isDown() && screenCanvas != null) {
            screenCanvas.drawBitmap(backBuffer, 0, 0, null);
            screenKept = true;
        }
    }

    /**
     * One frame of the script update, its progress over the start's background: once the listed
     * files are stored (0), the stored scripts dated after the last update take their slots, used
     * from the next load on; an empty list (1) or a timeout (3) leaves them as they are.
     */
    private void updateScripts() {
        GameWindow.drawBackground(1628);
        // Any result other than -1 ends the update, as the last line sets scriptUpdate.
        int result = GameScriptStore.fetchPendingScripts();
        if (result == 0) {
            long stored = GameScriptStore.getScriptTimestamp();
            long newest = stored;
            // Indices run from 2 to count + 1. With a stored stamp of 100 and stamps of 90, 120
            // and 150 read after the loads, the last two are saved and the timestamp becomes 150.
            for (int i = 2; i < GameScriptStore.readDynamicScriptCount() + 2; i++) {
                byte[] data = GameScriptStore.loadDynamicScriptBytes(i);
                if (GameScriptStore.dynamicStamp > stored) {
                    GameScriptStore.saveScriptByName(GameScriptStore.scriptName, data);
                    newest = Math.max(newest, GameScriptStore.dynamicStamp);
                }
            }
            GameScriptStore.saveScriptTimestamp(newest);
        }
        if (result == 0 || result == 1) {
            // Only 0 and 1 call dismissProgress; a timeout (3) does not.
            GameScriptStore.dismissProgress();
        }
        scriptUpdate = result == -1;
    }

    /** Draws the back buffer scaled to the view and passes its touches on in 800x480 coordinates. */
    static class GameView extends View {

        private final Rect target = new Rect();

        GameView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The whole view is the target, so the 800x480 buffer is stretched without keeping its
            // aspect ratio.
            target.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(backBuffer, null, target, null);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Maps view pixels back to the buffer: on a 1600-pixel-wide view a touch at x 400
            // gives 200; a view not yet laid out (width 0) gives 0 instead of dividing by zero.
            int x = getWidth() == 0 ? 0 : (int) (event.getX() * SystemClock.SCREEN_WIDTH / getWidth());
            int y = getHeight() == 0 ? 0 : (int) (event.getY() * SystemClock.SCREEN_HEIGHT / getHeight());
            int action = event.getActionMasked();
            // Posts kind 0 for down, 1 for move and 2 for up or cancel, so a cancelled gesture
            // ends like a lift.
            if (action == MotionEvent.ACTION_DOWN) {
                TouchInput.post(0, x, y);
            } else if (action == MotionEvent.ACTION_MOVE) {
                TouchInput.post(1, x, y);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                TouchInput.post(2, x, y);
            }
            // Returning true claims the gesture, so the view keeps receiving its move and up
            // events.
            return true;
        }
    }
}
