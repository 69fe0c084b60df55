/*
 * Keeps record stores and named byte streams in static maps keyed by name. A store loads once from
 * its file into a sorted map of id to bytes, and every change rewrites the whole file as a count
 * followed by id, length and bytes per record. Readers wrap bytes, a packaged resource or a reply
 * body in a DataInputStream; writers collect DataOutputStream output in memory until
 * getWriterBytes copies it out. A reader or writer name must be opened before use, else the calls
 * throw IllegalStateException; stores instead open themselves on first use.
 */
package scriptAPI.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * Record stores kept in files (one file a store, under the app's files directory), and the named
 * streams: readers of big-endian values over bytes, a packaged resource or a reply body, and
 * writers of the same values. Every reader and writer class of the game reads these registries.
 */
public class DataStore {

    /**
     * Readers keep their position between calls, so consecutive reads under one name walk the
     * stream in order.
     */
    private static final HashMap<String, DataInputStream> readers = new HashMap<String, DataInputStream>();
    private static final HashMap<String, ByteArrayOutputStream> writers = new HashMap<String, ByteArrayOutputStream>();
    private static final HashMap<String, TreeMap<Integer, byte[]>> stores = new HashMap<String, TreeMap<Integer, byte[]>>();
    private static int storageMode;

    /** The storage mode given by the settings. */
    public static void configure(int mode) {
        storageMode = mode;
    }

    // ---- record stores ----

    private static File storeFile(String name) {
        // Needs MainMIDlet.activity set; the directory is created on every call, which does
        // nothing once it exists.
        File dir = new File(main.MainMIDlet.activity.getFilesDir(), "rms");
        dir.mkdirs();
        return new File(dir, name);
    }

    /** Opens the store, creating it when it does not exist yet. */
    public static void open(String name) {
        // An open store is served from its in-memory copy, so opening it again neither rereads nor
        // rewrites the file.
        if (stores.containsKey(name)) {
            return;
        }
        TreeMap<Integer, byte[]> records = new TreeMap<Integer, byte[]>();
        File file = storeFile(name);
        if (file.exists()) {
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                int count = in.readInt();
                for (int i = 0; i < count; i++) {
                    int id = in.readInt();
                    // Each record is its id, its length and that many bytes; a file cut short
                    // throws EOFException, which the catch logs while the records read so far are
                    // kept.
                    byte[] data = new byte[in.readInt()];
                    in.readFully(data);
                    records.put(id, data);
                }
            } catch (IOException e) {
                SystemClock.log("store " + name + " unreadable: " + e);
            }
        }
        stores.put(name, records);
        // Saving at once writes the file of a new store, so exists finds it from then on, and
        // rewrites a partly read file with just the records kept.
        save(name);
    }

    public static void close(String name) {
        // Drops only the in-memory copy; the file stays, and the next access loads it again.
        stores.remove(name);
    }

    public static boolean exists(String name) {
        return stores.containsKey(name) || storeFile(name).exists();
    }

    public static void delete(String name) {
        stores.remove(name);
        storeFile(name).delete();
    }

    private static TreeMap<Integer, byte[]> records(String name) {
        // Every record access opens the store first, so reading a store that was never opened
        // creates its empty file.
        open(name);
        return stores.get(name);
    }

    public static boolean hasRecord(String name, int id) {
        return records(name).containsKey(id);
    }

    /** The record's bytes, null when the store has no such record. */
    public static byte[] getRecord(String name, int id) {
        return records(name).get(id);
    }

    public static void setRecord(String name, int id, byte[] data) {
        // A null record is stored as an empty array, so getRecord returns zero bytes for it, not
        // null.
        records(name).put(id, data == null ? new byte[0] : data);
        // Each set rewrites the whole file, in ascending id order as the TreeMap iterates.
        save(name);
    }

    private static void save(String name) {
        TreeMap<Integer, byte[]> records = stores.get(name);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(storeFile(name)))) {
            out.writeInt(records.size());
            for (Integer id : records.keySet()) {
                byte[] data = records.get(id);
                out.writeInt(id);
                out.writeInt(data.length);
                out.write(data);
            }
        } catch (IOException e) {
            SystemClock.log("store " + name + " not saved: " + e);
        }
    }

    // ---- named readers ----

    public static void openReader(byte[] data, String name) {
        // Replaces any reader of the same name; null data gives an empty stream, whose first read
        // throws.
        readers.put(name, new DataInputStream(new ByteArrayInputStream(data == null ? new byte[0] : data)));
    }

    public static boolean resourceExists(String path) {
        return DataStore.class.getResource(path) != null;
    }

    /** Opens a reader on a packaged class-path resource ("/script/x.sc"). */
    public static void openResourceReader(String path, String name) {
        // The resource is read whole into memory, 4096 bytes at a time, and then served through
        // openReader.
        try (InputStream in = DataStore.class.getResourceAsStream(path)) {
            if (in == null) {
                throw new IOException("no resource " + path);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            openReader(bytes.toByteArray(), name);
        } catch (IOException e) {
            // A missing resource, like a read error, surfaces as an IllegalStateException wrapping
            // the IOException.
            throw new IllegalStateException(e);
        }
    }

    public static void closeReader(String name) {
        readers.remove(name);
    }

    private static DataInputStream reader(String name) {
        DataInputStream in = readers.get(name);
        if (in == null) {
            throw new IllegalStateException("no reader " + name);
        }
        return in;
    }

    /**
     * Like the reads below, a read past the end throws EOFException, rethrown as an
     * IllegalStateException carrying the stream's name.
     */
    public static boolean readBoolean(String name) {
        try {
            return reader(name).readBoolean();
        } catch (IOException e) {
            throw new IllegalStateException(name, e);
        }
    }

    public static byte readByte(String name) {
        try {
            return reader(name).readByte();
        } catch (IOException e) {
            throw new IllegalStateException(name, e);
        }
    }

    public static short readShort(String name) {
        try {
            return reader(name).readShort();
        } catch (IOException e) {
            throw new IllegalStateException(name, e);
        }
    }

    /**
     * Values are big-endian, as DataInputStream reads them: bytes 00 00 01 02 give 258.
     */
    public static int readInt(String name) {
        try {
            return reader(name).readInt();
        } catch (IOException e) {
            throw new IllegalStateException(name, e);
        }
    }

    public static long readLong(String name) {
        try {
            return reader(name).readLong();
        } catch (IOException e) {
            throw new IllegalStateException(name, e);
        }
    }

    public static String readString(String name) {
        try {
            // readUTF takes a two-byte length and then modified UTF-8 bytes, the form writeString
            // writes.
            return reader(name).readUTF();
        } catch (IOException e) {
            throw new IllegalStateException(name, e);
        }
    }

    /** The rest of the stream. */
    public static byte[] readBytes(String name) {
        try {
            // available gives the bytes left in a byte-array stream, so this returns everything
            // after the current position, and zero bytes at the end.
            byte[] data = new byte[reader(name).available()];
            reader(name).readFully(data);
            return data;
        } catch (IOException e) {
            throw new IllegalStateException(name, e);
        }
    }

    // ---- named writers ----

    public static void openWriter(String name) {
        // Reopening a name starts a fresh empty buffer, discarding what was written under it.
        writers.put(name, new ByteArrayOutputStream());
    }

    public static void closeWriter(String name) {
        writers.remove(name);
    }

    public static byte[] getWriterBytes(String name) {
        // Returns a copy; the buffer stays open and keeps growing with later writes until
        // closeWriter.
        return writer(name).toByteArray();
    }

    private static ByteArrayOutputStream writer(String name) {
        ByteArrayOutputStream out = writers.get(name);
        if (out == null) {
            throw new IllegalStateException("no writer " + name);
        }
        return out;
    }

    private static DataOutputStream data(String name) {
        // A fresh DataOutputStream per call is enough, as it writes straight through to the byte
        // buffer without buffering of its own.
        return new DataOutputStream(writer(name));
    }

    public static void writeBoolean(String name, boolean value) {
        try {
            data(name).writeBoolean(value);
        } catch (IOException e) {
            throw new IllegalStateException(name, e);
        }
    }

    public static void writeByte(String name, byte value) {
        // Writes only the low eight bits of the value.
        writer(name).write(value);
    }

    public static void writeShort(String name, short value) {
        try {
            data(name).writeShort(value);
        } catch (IOException e) {
            throw new IllegalStateException(name, e);
        }
    }

    public static void writeInt(String name, int value) {
        try {
            data(name).writeInt(value);
        } catch (IOException e) {
            throw new IllegalStateException(name, e);
        }
    }

    public static void writeLong(String name, long value) {
        try {
            data(name).writeLong(value);
        } catch (IOException e) {
            throw new IllegalStateException(name, e);
        }
    }

    public static void writeString(String name, String value) {
        try {
            // A null string is written as the empty string: two zero length bytes.
            data(name).writeUTF(value == null ? "" : value);
        } catch (IOException e) {
            throw new IllegalStateException(name, e);
        }
    }

    public static void writeBytes(String name, byte[] value) {
        writer(name).write(value, 0, value.length);
    }
}
