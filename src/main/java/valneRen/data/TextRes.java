/*
 * Loads the numbered texts of a sentence.txt into one array indexed by id, and hands them out with
 * their {name} parameters filled. load parses every line into a sorted map, then copies it into a
 * fresh array that replaces texts in a single assignment, so readers never see a half-built table.
 * The get overloads and their aliases look up the id, fall back to the caller's default, and pass
 * the result through fill.
 */
package valneRen.data;

import java.nio.charset.StandardCharsets;
import java.util.TreeMap;
import scriptAPI.core.SystemClock;

/**
 * The text table. sentence.txt is UTF-8, one text a line as "id=text" (the id a decimal number,
 * the text everything after the first '='); "\n" in a text stands for a line break and "\\" for a
 * backslash; blank lines and lines starting with '#' are skipped. A text names the places of its
 * parameters as {name}: each {name, value} pair given to get fills the first {name} left, and a
 * pair whose name is "" fills the first {...} left, whatever its name.
 */
public class TextRes {

    /** The loaded table: the text of id N is texts[N - 1], null for an id without text. */
    public static String[] texts = new String[0];

    /** Replaces the table with the one in the bytes of a sentence.txt. */
    public static void load(byte[] data) {
        // A sorted map gives lastKey as the largest id, which sizes the array; a repeated id keeps
        // the text of its last line.
        TreeMap<Integer, String> table = new TreeMap<Integer, String>();
        for (String line : new String(data, StandardCharsets.UTF_8).split("\r?\n")) {
            int mark = line.indexOf('=');
            // A mark at 0 means an empty id, and -1 means no '=', so both skip the line, as do
            // comments and non-numeric ids.
            if (line.startsWith("#") || mark <= 0 || !SystemClock.isNumeric(line.substring(0, mark))) {
                continue;
            }
            StringBuilder text = new StringBuilder();
            for (int i = mark + 1; i < line.length(); i++) {
                char c = line.charAt(i);
                // A backslash as the last character is kept as it is; any other escaped character
                // stands for itself, so "\t" gives 't'.
                if (c == '\\' && i + 1 < line.length()) {
                    c = line.charAt(++i) == 'n' ? '\n' : line.charAt(i);
                }
                text.append(c);
            }
            table.put(Integer.parseInt(line.substring(0, mark).trim()), text.toString());
        }
        // Ids 3 and 7 give an array of 7 with nulls at every other slot; ids of 0 or below are
        // dropped, and a table with only those gives an empty array.
        String[] loaded = new String[table.isEmpty() ? 0 : Math.max(0, table.lastKey())];
        for (Integer id : table.keySet()) {
            if (id > 0) {
                loaded[id - 1] = table.get(id);
            }
        }
        texts = loaded;
    }

    /** The table's text for the id, else the default, with the parameters filled in. */
    public static String get(int id, String defaultText, String[][] params) {
        // Ids out of range and ids without text fall back to defaultText, which may be null; fill
        // returns null for null.
        String text = id > 0 && id <= texts.length && texts[id - 1] != null ? texts[id - 1] : defaultText;
        return fill(text, params);
    }

    /** The template (the table's text for the id when there is none) with the parameters filled in. */
    public static String get(int id, String defaultText, String template, String[][] params) {
        return template != null ? fill(template, params) : get(id, defaultText, params);
    }

    public static String getText(int id, String defaultText, String[][] params) {
        return get(id, defaultText, params);
    }

    public static String text(int id, String defaultText, String[][] params) {
        return get(id, defaultText, params);
    }

    private static String fill(String text, String[][] params) {
        // Pairs are applied in order on the text as it stands so far. Example: "Hi {name}, {n}"
        // with {"name","Ann"} then {"","5"} gives "Hi Ann, {n}" and then "Hi Ann, 5". A pair whose
        // placeholder is not found is skipped.
        for (int i = 0; text != null && params != null && i < params.length; i++) {
            String name = params[i][0];
            int start = name == null || name.equals("") ? text.indexOf('{') : text.indexOf("{" + name + "}");
            int end = start < 0 ? -1 : text.indexOf('}', start);
            if (end > start) {
                text = text.substring(0, start) + params[i][1] + text.substring(end + 1);
            }
        }
        return text;
    }
}
