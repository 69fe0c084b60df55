package scriptAPI.buffer;

import scriptAPI.core.DataBuffer;

/**
 * The named buffers of DataBuffer.
 */
public class NamedBuffer extends DataBuffer {

    public static void remove(String name) {
        release(name);
    }
}
