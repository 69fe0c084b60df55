/*
 * Gives request-buffer names to DataStore's writers: create opens an empty buffer, discarding one
 * of the same name; toBytes copies out what was written; release drops it.
 */
package scriptAPI.core;

/**
 * Named request buffers (the writers of DataStore) and reads of named reply streams.
 */
public class DataBuffer extends DataStore {

    public static void create(String name) {
        openWriter(name);
    }

    public static byte[] toBytes(String name) {
        return getWriterBytes(name);
    }

    public static void release(String name) {
        closeWriter(name);
    }
}
