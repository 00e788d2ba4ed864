package com.allenex.app.dongaoet.utils;

/**
 * A clock that tells the current time, so that date pickers read "now" from one place.
 */
public abstract class SystemClock {

    private static final SystemClock MILLIS_CLOCK = new SystemClock() {
        @Override
        public long now() {
            return System.currentTimeMillis();
        }
    };

    /**
     * The wall clock in milliseconds since the epoch.
     */
    public static SystemClock millisClock() {
        return MILLIS_CLOCK;
    }

    public abstract long now();
}
