package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the Play services parcel creators, chosen by index: 9 reads a ParcelRecord. */
@SuppressWarnings("unchecked")
public final class IndexedParcelCreator<T> implements Parcelable.Creator<T> {
    private static final int OBJECT_HEADER = 20293;

    public final int index;

    public IndexedParcelCreator(int index) {
        this.index = index;
    }

    @Override
    public T createFromParcel(Parcel parcel) {
        int header = parcel.readInt();
        if ((header & 0xFFFF) != OBJECT_HEADER) throw new IllegalArgumentException("Expected object header");
        int size = readSize(parcel, header);
        // Play services also rejects an object whose end lies past the parcel's data size; this
        // stub does not check.
        int end = parcel.dataPosition() + size;
        int kind = 0;
        int flags = 0;
        String label = null;
        long timestamp = 0;
        while (parcel.dataPosition() < end) {
            int field = parcel.readInt();
            int fieldSize = readSize(parcel, field);
            int fieldEnd = parcel.dataPosition() + fieldSize;
            switch (field & 0xFFFF) {
                case 1:
                    kind = parcel.readInt();
                    break;
                case 2:
                    flags = parcel.readInt();
                    break;
                case 3:
                    label = parcel.readString();
                    break;
                case 4:
                    timestamp = parcel.readLong();
                    break;
                default:
                    break;
            }
            parcel.setDataPosition(fieldEnd);
        }
        // Jumps to the object's end, where Play services' SafeParcelReader throws unless reading
        // stopped exactly there.
        parcel.setDataPosition(end);
        return (T) new ParcelRecord(kind, flags, timestamp, label);
    }

    /** The size is in the header's upper half, or in the next word when that half is 0xFFFF. */
    private static int readSize(Parcel parcel, int header) {
        return (header & 0xFFFF0000) == 0xFFFF0000 ? parcel.readInt() : header >>> 16;
    }

    @Override
    public T[] newArray(int size) {
        return (T[]) new ParcelRecord[size];
    }
}
