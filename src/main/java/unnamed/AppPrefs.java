/*
 * Static home of the app's SharedPreferences, set by init, which also seeds ApiClient.baseUrl and
 * a per-install device id. The other methods write field headers into a Parcel. writeHeader is for
 * a known size; the begin and finish pair handles a body whose size is known only after writing
 * it, as writeString uses.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;

import com.fenvonor.stream.R;

/**
 * The app's preferences, opened once at start; the API base URL is the preference
 * "api_base_url", defaulting to the string resource api_base_url.
 */
public final class AppPrefs {
    /**
     * Null until init runs; ApiClient checks for that before reading the token.
     */
    public static SharedPreferences sp;

    private AppPrefs() {
    }

    public static void init(Context context) {
        sp = context.getSharedPreferences("stream", Context.MODE_PRIVATE);
        // A stored api_base_url overrides the resource default.
        ApiClient.baseUrl = sp.getString("api_base_url", context.getString(R.string.api_base_url));
        // The device id that sign-in and notifications send: made once, kept for the install.
        if (!sp.contains("device_id")) sp.edit().putString("device_id", java.util.UUID.randomUUID().toString()).apply();
    }

    /** Field header of a parcelable's field: id in the low 16 bits, size above, or 0xFFFF and a size word. */
    public static void writeHeader(Parcel parcel, int id, int size) {
        if (size >= 0xFFFF) {
            // A size of 0xFFFF or more cannot fit in the upper 16 bits, so 0xFFFF there flags a
            // separate size word.
            parcel.writeInt(0xFFFF0000 | id);
            parcel.writeInt(size);
        } else {
            // For example, id 3 and size 8 give 8 << 16 | 3 = 0x00080003.
            parcel.writeInt(size << 16 | id);
        }
    }

    /** Starts a header whose size is filled in by finishObjectHeader; returns the start of the body. */
    public static int beginObjectHeader(Parcel parcel, int id) {
        parcel.writeInt(0xFFFF0000 | id);
        // Placeholder size word, overwritten later by finishObjectHeader.
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void finishObjectHeader(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        // start - 4 is the placeholder. For example, start 100 and end 140 write 40 at 96, then
        // the position returns to 140 for the next field.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    /** A null string is left out. */
    public static void writeString(Parcel parcel, int id, String value) {
        // No header is written, so the field is absent rather than empty.
        if (value == null) return;
        int start = beginObjectHeader(parcel, id);
        parcel.writeString(value);
        finishObjectHeader(parcel, start);
    }
}
