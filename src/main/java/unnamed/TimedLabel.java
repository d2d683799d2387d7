package unnamed;

/**
 * A label with a start and an end time.
 */
public final class TimedLabel  {

    public final String label;
    public final long startTime;
    public final long endTime;

    /**
     * The parameter order is start, end, label, which differs from the field order. endTime is not
     * checked against startTime.
     */
    public TimedLabel(long startTime, long endTime, String label) {

        this.label = label;
        this.startTime = startTime;
        this.endTime = endTime;

    }

}
