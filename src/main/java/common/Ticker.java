/*
 * An abstract clock that reports the current time both as a Timestamp and as a nanosecond count.
 */
package common;

/** A source of the current time, as a timestamp and as a nanosecond reading. */
public abstract class Ticker {
    public abstract Timestamp readTimestamp();

    public abstract long readNanos();
}
