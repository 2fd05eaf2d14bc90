/*
 * Sets the stored time zone on each SimpleDateFormat passed in, so all those formats read and
 * print times in one zone.
 */
package com.tornerix.android.tv.api;

import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.function.Consumer;

/** Kind 14: sets the time zone on each EPG date format. */
public final class TimeZoneApplier implements Consumer<Object> {
    public final TimeZone timeZone;
    public final int kind;

    public TimeZoneApplier(TimeZone timeZone, int kind) {
        this.timeZone = timeZone;
        this.kind = kind;
    }

    /**
     * kind is not read here. Any other argument type throws ClassCastException.
     */
    @Override
    public void accept(Object input) {
        ((SimpleDateFormat) input).setTimeZone(timeZone);
    }
}
