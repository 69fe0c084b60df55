/*
 * Runs a modal picker of items to give an officer. showItems sets the rows and resets the choice,
 * pollResult turns each frame's touch into a result, and tickWait draws the frame, the item rows,
 * the count and the buttons. All state is static and shared between these calls, so showItems
 * comes before polling. After pollResult returns 1, getRankItem gives the chosen item id and
 * getSkillItem the count.
 */
package valneRen.game;

import scriptAPI.core.ImageRenderer;
import scriptAPI.core.TextRenderer;
import scriptAPI.core.TouchInput;
import valneRen.data.ItemNameText;
import valneRen.game.Internal.pagecache2.PageCache;

/**
 * The item picker of a command that uses items on an officer: a row for each item, the count to
 * use (1 to PageCache.getLoyaltyRoom(), which the caller sets to what the officer can still gain;
 * at first the most), and the use and back buttons. pollResult answers -1 while it is open, 0 when
 * it is closed, 1 when an item and a count are chosen (getRankItem, getSkillItem).
 */
public class OfficerOps {
    private static final int X = 160;
    private static final int Y = 60;
    private static final int W = 480;
    private static final int H = 360;
    private static final int ROW = 46;
    /** The labels of the less, more and use buttons; the back button shows image 2547. */
    private static final String[] LABELS = {"-", "+", "赏赐"};
    /**
     * The item ids shown as rows, in row order; the use button acts only while this is non-empty.
     */
    private static short[] itemIds = new short[0];
    private static int selected;
    private static int count;
    /**
     * The rect index under the last press, or -1. It is kept until the release, so the press can
     * be lit while held and then acted on.
     */
    private static int pressed = -1;

    public static void showItems(short[] ids, int command) {
        itemIds = ids;
        selected = 0;
        // The count starts at the room left, but at least 1, so a room of 0 still shows 1.
        count = Math.max(1, PageCache.getLoyaltyRoom());
        pressed = -1;
    }

    /** {x, y, w, h} of button i (0 less, 1 more, 2 use, 3 back) or, from 4, of row i - 4. */
    private static int[] rect(int i) {
        if (i < 4) {
            // The four buttons sit in a row 112 pixels apart, 56 pixels above the bottom; for
            // example, button 2 starts at x = 160 + 20 + 224 = 404.
            return new int[]{X + 20 + i * 112, Y + H - 56, 100, DialogUi.buttonHeight(0)};
        }
        // Rows are stacked ROW pixels apart from 50 below the top, each 6 pixels shorter than ROW
        // to leave a gap; for example, row 1 starts at y = 60 + 50 + 46 = 156.
        return new int[]{X + 20, Y + 50 + (i - 4) * ROW, W - 40, ROW - 6};
    }

    public static int pollResult() {
        // A closed window ends the picker with 0 before any touch is read.
        if (GameScreen.pollWindow() == 0) {
            return 0;
        }
        int touch = DialogUi.getPointerState();
        if (touch == 0) {
            pressed = -1;
            // On a press every rect is tested and the last one hit wins; a press that misses all
            // of them leaves pressed at -1, so its release does nothing.
            for (int i = 0; i < 4 + itemIds.length; i++) {
                int[] at = rect(i);
                if (TouchInput.hit(1, at[0], at[1], at[2], at[3])) {
                    pressed = i;
                }
            }
        } else if (touch == 2 && pressed >= 0) {
            // On release the remembered target acts wherever the pointer now is. pressed is
            // cleared first, so one press acts only once.
            int button = pressed;
            pressed = -1;
            if (button == 0) {
                count = Math.max(1, count - 1);
            } else if (button == 1) {
                // The more button caps the count at the room (at least 1), which is read again on
                // each tap.
                count = Math.min(Math.max(1, PageCache.getLoyaltyRoom()), count + 1);
            } else if (button == 2) {
                // The use button with no item rows does nothing and keeps the picker open.
                return itemIds.length > 0 ? 1 : -1;
            } else if (button == 3) {
                return 0;
            } else {
                // A row press selects that row; its index is the rect index less 4.
                selected = button - 4;
            }
        }
        return -1;
    }

    public static void tickWait() {
        DialogUi.drawFrame(22, X, Y, W, H);
        TextRenderer.setColor(GameScreen.colors[1]);
        TextRenderer.drawString("赏赐文官", X + 20, Y + 14, 0);
        TextRenderer.setColor(GameScreen.colors[2]);
        // The room is read again every frame, so the header follows any change to it.
        String room = "忠诚可升 " + PageCache.getLoyaltyRoom();
        TextRenderer.drawString(room, X + W - 20 - TextRenderer.stringWidth(room), Y + 14, 0);
        for (int i = 0; i < itemIds.length; i++) {
            int[] at = rect(i + 4);
            // The selected row is drawn with frame style 17, the others with 5.
            DialogUi.drawFrame(i == selected ? 17 : 5, at[0], at[1], at[2], at[3]);
            int icon = ItemNameText.rankOf(itemIds[i]);
            // The icon is centred vertically in the row, by half the difference between the row
            // height and the image height.
            ImageRenderer.drawImage(icon, at[0] + 6, at[1] + (at[3] - ImageRenderer.imageHeight(icon, 0)) / 2, 0);
            TextRenderer.setColor(GameScreen.colors[2]);
            TextRenderer.drawString(ItemNameText.get(itemIds[i]), at[0] + 60, at[1] + (at[3] - GameScreen.fontHeight) / 2, 0);
        }
        int[] less = rect(0);
        TextRenderer.drawString("数量 " + count, X + 20, less[1] - GameScreen.fontHeight - 10, 0);
        for (int i = 0; i < 3; i++) {
            int[] at = rect(i);
            // Only the less, more and use buttons are text buttons; the back button is drawn
            // separately below.
            DialogUi.drawTextButton(at[0], at[1], 0, at[2], LABELS[i], pressed == i);
        }
        int[] back = rect(3);
        DialogUi.drawButton(back[0], back[1], 0, back[2], 2547, pressed == 3);
    }

    public static short getRankItem() {
        // Needs at least one item row; selected is 0 after showItems and changes only when a row
        // is tapped.
        return itemIds[selected];
    }

    public static short getSkillItem() {
        // The count as a short; it is at least 1.
        return (short) count;
    }
}
