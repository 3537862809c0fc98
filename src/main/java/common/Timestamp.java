/*
 * An immutable time value that can only be built through of, which stores the seconds and
 * nanoseconds exactly as given without checking their range.
 */
package common;

/** A point in time: seconds and nanoseconds since the epoch. */
public final class Timestamp {
    public final long seconds;
    public final int nanos;

    private Timestamp(long seconds, int nanos) {
        this.seconds = seconds;
        this.nanos = nanos;
    }

    public static Timestamp of(long seconds, int nanos) {
        return new Timestamp(seconds, nanos);
    }
}
