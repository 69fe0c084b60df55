package scriptAPI.core;

/**
 * Reads the named streams of DataStore.
 */
public class StreamReader extends DataStore {
}
