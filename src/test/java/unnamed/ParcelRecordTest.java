/*
 * Writes a ParcelRecord into a Parcel, reads it back through its CREATOR and compares each field,
 * once with a label and once without.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelRecordTest {
    private static ParcelRecord roundTrip(ParcelRecord record) {
        Parcel parcel = Parcel.obtain();
        try {
            record.writeToParcel(parcel, 0);
            // The int written after the record shows that reading consumes exactly the record's
            // bytes.
            parcel.writeInt(77);
            parcel.setDataPosition(0);
            ParcelRecord read = ParcelRecord.CREATOR.createFromParcel(parcel);
            // The reader stops at the record's end, where the next value starts.
            assertEquals(77, parcel.readInt());
            return read;
        } finally {
            // Recycling in finally returns the Parcel even when an assertion throws.
            parcel.recycle();
        }
    }

    @Test
    public void recordReadsBackThroughItsCreator() {
        ParcelRecord read = roundTrip(new ParcelRecord(3, 5, 1_700_000_000_123L, "label"));
        assertEquals(3, read.kind);
        assertEquals(5, read.flags);
        assertEquals(1_700_000_000_123L, read.timestamp);
        assertEquals("label", read.label);

        // A null label must come back as null after the round trip.
        ParcelRecord unlabeled = roundTrip(new ParcelRecord(1, 0, 42L, null));
        assertNull(unlabeled.label);
        assertEquals(42L, unlabeled.timestamp);
    }
}
