/*
 * Named timeouts, each carrying a long from TimeoutDefaults. LIVE and EPG use the delay constants,
 * while XML and URL use the timeout constants.
 */
package app.task;

import app.config.TimeoutDefaults;

public enum TimeoutType {
    LIVE(TimeoutDefaults.thirtySecondDelay),
    EPG(TimeoutDefaults.fiveSecondDelay),
    XML(TimeoutDefaults.fifteenSecondTimeout),
    URL(TimeoutDefaults.tenSecondTimeout);

    public final long timeout;

    TimeoutType(long timeout) {
        this.timeout = timeout;
    }
}
