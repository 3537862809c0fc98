/*
 * Ticker that never advances: one shared instance returns the same zero Timestamp and zero
 * nanoseconds, so anything timed with it sees no elapsed time.
 */
package common.util;

import common.Ticker;
import common.Timestamp;

/**
 * Ticker implementation that always responds with 0.
 */
@markers.Singleton public final class ZeroTicker extends Ticker {
    public static final ZeroTicker TICKER = new ZeroTicker();
    public static final Timestamp ZERO = Timestamp.of(0L, 0);

    public static ZeroTicker getTicker() {
        return TICKER;
    }

    @Override public Timestamp readTimestamp() {

        return ZERO;
    }

    @Override public long readNanos() {

        return 0L;
    }
}
