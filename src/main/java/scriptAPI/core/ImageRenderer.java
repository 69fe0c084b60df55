/*
 * Loads images lazily by id from class-path PNGs into a cache that keeps misses too, and draws
 * them onto TextRenderer's canvas with an anchor that shifts the drawing point. The width and
 * height calls all measure the whole bitmap. fetch runs each download on its own thread and hands
 * the result back through a map the caller polls, so the caller asks again every frame until the
 * bytes arrive.
 */
package scriptAPI.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Images by id, loaded from the packaged img/<id>.png and drawn on the back buffer; and downloads
 * of resource files.
 */
public class ImageRenderer {

    private static final HashMap<Integer, Bitmap> images = new HashMap<Integer, Bitmap>();
    private static final HashMap<String, byte[]> downloads = new HashMap<String, byte[]>();
    private static int memoryLimit;
    private static int secondaryLimit;

    public static void setMemoryLimit(int limit) {
        memoryLimit = limit;
    }

    public static void setSecondaryLimit(int limit) {
        secondaryLimit = limit;
    }

    /** The image of the id, null when the game has none. */
    public static Bitmap image(int id) {
        // A missing or undecodable image is cached as null, so it is looked up and logged only
        // once.
        if (!images.containsKey(id)) {
            Bitmap bitmap = null;
            try (InputStream in = ImageRenderer.class.getResourceAsStream("/img/" + id + ".png")) {
                if (in != null) {
                    bitmap = BitmapFactory.decodeStream(in);
                } else {
                    SystemClock.log("no image " + id);
                }
            } catch (java.io.IOException e) {
                SystemClock.log("image " + id + ": " + e);
            }
            images.put(id, bitmap);
        }
        return images.get(id);
    }

    public static int imageWidth(int id, int frame) {
        Bitmap bitmap = image(id);
        // A missing image measures 0 by 0.
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public static int imageHeight(int id, int frame) {
        Bitmap bitmap = image(id);
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    public static int width(int id, int frame) {
        return imageWidth(id, frame);
    }

    public static int height(int id, int frame) {
        return imageHeight(id, frame);
    }

    public static int getWidth(int id, int frame) {
        return imageWidth(id, frame);
    }

    public static int getHeight(int id, int frame) {
        return imageHeight(id, frame);
    }

    /** Draws the image with its anchor point (as TextRenderer's) at x, y. */
    public static void drawImage(int id, int x, int y, int anchor) {
        Bitmap bitmap = image(id);
        // Nothing is drawn before TextRenderer has a canvas.
        if (bitmap == null || TextRenderer.getCanvas() == null) {
            return;
        }
        // Bit 1 centres horizontally and wins over bit 8 (right edge); bit 2 centres vertically
        // and wins over bit 32 (bottom); without them x, y is the top-left. A 100x40 image with
        // anchor 1|32 at 400, 300 is drawn from 350, 260.
        if ((anchor & 1) != 0) {
            x -= bitmap.getWidth() / 2;
        } else if ((anchor & 8) != 0) {
            x -= bitmap.getWidth();
        }
        if ((anchor & 2) != 0) {
            y -= bitmap.getHeight() / 2;
        } else if ((anchor & 32) != 0) {
            y -= bitmap.getHeight();
        }
        TextRenderer.getCanvas().drawBitmap(bitmap, x, y, null);
    }

    public static void draw(int id, int x, int y, int anchor) {
        drawImage(id, x, y, anchor);
    }

    /**
     * The bytes of http://host + base + name, downloaded on a worker thread: null until they are
     * there (call again each frame), an empty array when the download failed.
     */
    public static byte[] fetch(String host, String base, String name, boolean cache) {
        final String address = (host.startsWith("http") ? host : "http://" + host) + base + name;
        synchronized (downloads) {
            // An entry holding null is a download still running; one holding bytes is handed out
            // and removed, so the next call for that address starts a new download.
            if (downloads.containsKey(address)) {
                byte[] data = downloads.get(address);
                if (data != null) {
                    downloads.remove(address);
                }
                return data;
            }
            // The null placeholder goes in under the lock before the thread starts, so calls made
            // meanwhile return null instead of starting a second download.
            downloads.put(address, null);
        }
        new Thread(new Runnable() {
            public void run() {
                // Starts as an empty array, so any failure leaves the empty result that tells the
                // caller the download failed.
                byte[] data = new byte[0];
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            bytes.write(buffer, 0, n);
                        }
                        data = bytes.toByteArray();
                    }
                } catch (java.io.IOException e) {
                    SystemClock.log("fetch " + address + ": " + e);
                }
                // The worker writes under the same lock that the polling calls read under.
                synchronized (downloads) {
                    downloads.put(address, data);
                }
            }
        }).start();
        return null;
    }
}
