/*
 * Collects typed text in a map of named buffers. showInput opens an alert dialog with an edit
 * field and returns at once, and only the OK button stores the field's text under the key, so
 * callers poll getText after the dialog closes.
 */
package scriptAPI.core;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import java.util.HashMap;

/**
 * Touch (that of TouchInput) and text entry: a dialog with an edit field whose OK keeps the text
 * in a named edit buffer.
 */
public class Input extends TouchInput {

    private static final HashMap<String, String> texts = new HashMap<String, String>();

    /** The text of the buffer, "" when it holds none. */
    public static String getText(String key) {
        String text = texts.get(key);
        return text == null ? "" : text;
    }

    public static void clearText(String key) {
        // After clearing, getText returns "" until OK stores new text.
        texts.remove(key);
    }

    /**
     * Opens the text dialog for the buffer: inputType 1 digits, else any text; flag masks it as a
     * password.
     */
    public static void showInput(int mode, final String key, String title, String initialText, int p5, int p6,
            int maxLength, int inputType, boolean flag) {
        final EditText field = new EditText(main.MainMIDlet.activity);
        field.setText(initialText == null ? "" : initialText);
        // maxLength caps the characters the field accepts while typing.
        field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        int type = inputType == 1 ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT;
        field.setInputType(flag ? type | InputType.TYPE_TEXT_VARIATION_PASSWORD : type);
        new AlertDialog.Builder(main.MainMIDlet.activity)
                .setTitle(title)
                .setView(field)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Only OK stores; cancel leaves the buffer's earlier text in place.
                        texts.put(key, field.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
