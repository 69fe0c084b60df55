package valneRen.game.Internal.pagecache2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import scriptAPI.core.DataBuffer;
import scriptAPI.core.DataStore;

public class PairTableTest {

    @Test
    public void valuesWrittenByANamedWriterComeBackThroughTheReader() {
        DataBuffer.create("pairs");
        DataBuffer.writeByte("pairs", (byte) 2);
        DataBuffer.writeByte("pairs", (byte) 5);
        DataBuffer.writeShort("pairs", (short) 500);
        DataBuffer.writeByte("pairs", (byte) -3);
        DataBuffer.writeShort("pairs", (short) -300);
        DataBuffer.writeByte("pairs", (byte) 0);
        DataStore.openReader(DataBuffer.toBytes("pairs"), "pairs");
        DataBuffer.release("pairs");
        PairTable.loadIds("pairs");
        assertArrayEquals(new short[]{5, -3}, PairTable.ids);
        assertArrayEquals(new short[]{500, -300}, PairTable.values);
        assertEquals(1, PairTable.indexOfId(-3));
        assertEquals(0, PairTable.secondaryIds.length);
    }
}
