/*
 * Immutable record of a kind, flags, a label and a timestamp. It is written to a Parcel as a
 * headered object whose fields carry numbered tags, and it is read back through the shared indexed
 * creator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelRecord extends SafeParcelableBase {
    public static final Parcelable.Creator<ParcelRecord> CREATOR = new IndexedParcelCreator(9);
    public final int kind;
    public final int flags;
    public final String label;
    public final long timestamp;

    /**
     * The parameters take timestamp before label, unlike the tag order used in writeToParcel.
     */
    public ParcelRecord(int kind, int flags, long timestamp, String label) {
        this.kind = kind;
        this.flags = flags;
        this.label = label;
        this.timestamp = timestamp;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int parcelFlags) {
        // Fields are tagged 1 to 4 in write order. Each int gets a 4-byte size header and the long
        // an 8-byte one. The returned start position is handed to finishObjectHeader to close the
        // object.
        int start = AppPrefs.beginObjectHeader(parcel, 20293);
        AppPrefs.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.kind);
        AppPrefs.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.flags);
        AppPrefs.writeString(parcel, 3, this.label);
        AppPrefs.writeHeader(parcel, 4, 8);
        parcel.writeLong(this.timestamp);
        AppPrefs.finishObjectHeader(parcel, start);
    }
}
