/*
 * Holds the log-tag helper; the two constants fix the tag limit and prefix.
 */
package unnamed;

/** The context a scheduled task runs in; also the work manager's log-tag helper. */
public class TaskContext {
    private static final int MAX_TAG_LENGTH = 23;
    private static final String TAG_PREFIX = "WM-";

    /** Log tags are limited to 23 characters, so the tag is cut to fit after the prefix. */
    public static String tagWithPrefix(String tag) {
        // room is 23 - 3 = 20, so "ScheduleWorkerWrapperTask" (25 characters) becomes
        // "WM-ScheduleWorkerWrappe", while "Worker" becomes "WM-Worker".
        int room = MAX_TAG_LENGTH - TAG_PREFIX.length();
        return TAG_PREFIX + (tag.length() > room ? tag.substring(0, room) : tag);
    }
}
