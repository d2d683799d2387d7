package unnamed;

import android.os.Parcelable;

/** Stand-in for the Play services safe-parcelable base: fields written under ids with size headers (see AppPrefs). */
public abstract class SafeParcelableBase implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
