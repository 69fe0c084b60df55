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
import scriptAPI.extAPI.TextWrapper;

/**
 * The start: shows the 800x480 back buffer scaled to the screen and runs one frame every 50 ms
 * on the main looper.
 */
public class MainMIDlet extends Activity {

    public static final int FRAME_MILLIS = 50;
    public static Activity activity;
    public static Bitmap backBuffer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GameView view;

    private final Runnable frameLoop = new Runnable() {
        public void run() {
            frame();
            handler.postDelayed(this, FRAME_MILLIS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        backBuffer = Bitmap.createBitmap(SystemClock.SCREEN_WIDTH, SystemClock.SCREEN_HEIGHT, Bitmap.Config.ARGB_8888);
        TextRenderer.setCanvas(new Canvas(backBuffer));
        TextWrapper.setFont(TextRenderer.font);
        view = new GameView(this);
        setContentView(view);
        handler.post(frameLoop);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(frameLoop);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        TouchInput.post(3, TouchInput.KEY_BACK, 0);
    }

    /** One frame: input, the current page's logic and drawing, then the screen. */
    void frame() {
        TouchInput.nextFrame();
        TextRenderer.reset();
        TextRenderer.fillRect(0, 255, 0, 0, SystemClock.SCREEN_WIDTH, SystemClock.SCREEN_HEIGHT);
        view.invalidate();
    }

    /** Draws the back buffer scaled to the view and passes its touches on in 800x480 coordinates. */
    static class GameView extends View {

        private final Rect target = new Rect();

        GameView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            target.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(backBuffer, null, target, null);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int x = getWidth() == 0 ? 0 : (int) (event.getX() * SystemClock.SCREEN_WIDTH / getWidth());
            int y = getHeight() == 0 ? 0 : (int) (event.getY() * SystemClock.SCREEN_HEIGHT / getHeight());
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                TouchInput.post(0, x, y);
            } else if (action == MotionEvent.ACTION_MOVE) {
                TouchInput.post(1, x, y);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                TouchInput.post(2, x, y);
            }
            return true;
        }
    }
}
