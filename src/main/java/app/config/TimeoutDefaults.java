/*
 * Supplies fixed durations in milliseconds, each computed once in the static initializer through
 * TimeUnit, plus a retry delay that steps up in three bands as elapsed time grows.
 */
package app.config;

import java.util.concurrent.TimeUnit;

public abstract class TimeoutDefaults {
  public static final long fiveSecondTimeout;
  public static final long thirtySecondTimeout;
  public static final long thirtySecondDelay;
  public static final long fiveSecondDelay;
  public static final long fifteenSecondTimeout;
  public static final long fifteenSecondDelay;
  public static final long twoSecondDelay;
  public static final long fifteenSecondRetry;
  public static final long fifteenSecondWait;
  public static final long tenSecondTimeout;
  public static final long sixtyDayExpiry;
  /** The play timeout of a live without its own (ms). */
  public static final int timeout;
  public static final int DEFAULT;
  /** How long shown player controls stay before hiding (ms). */
  public static final long hideDelay;

  static {
    TimeUnit unit = TimeUnit.SECONDS;
    // The chained assignment gives timeout and DEFAULT the same 10,000 ms, a value that fits in an
    // int.
    timeout = DEFAULT = (int) unit.toMillis(10L);
    hideDelay = unit.toMillis(5L);
    fiveSecondTimeout = unit.toMillis(5L);
    thirtySecondTimeout = unit.toMillis(30L);
    thirtySecondDelay = unit.toMillis(30L);
    fiveSecondDelay = unit.toMillis(5L);
    fifteenSecondTimeout = unit.toMillis(15L);
    fifteenSecondDelay = unit.toMillis(15L);
    twoSecondDelay = unit.toMillis(2L);
    fifteenSecondRetry = unit.toMillis(15L);
    fifteenSecondWait = unit.toMillis(15L);
    tenSecondTimeout = unit.toMillis(10L);
    // Sixty days is 5,184,000,000 ms, which exceeds the int range and needs a long.
    sixtyDayExpiry = TimeUnit.DAYS.toMillis(60L);
  }

  /** Chooses a retry delay that grows with the elapsed time. */
  public static long chooseRetryInterval(long elapsed) {
    TimeUnit unit = TimeUnit.MINUTES;
    long fifteenMinutes = unit.toMillis(15L);
    long thirtyMinutes = unit.toMillis(30L);
    // Bands are half-open: an elapsed time of 20 minutes (1,200,000 ms) fails this test and
    // returns 6 minutes (360,000 ms), exactly 30 minutes falls through to 10 minutes, and zero or
    // negative elapsed returns 3 minutes.
    if (elapsed < fifteenMinutes) {
      return unit.toMillis(3L);
    }
    if (elapsed < thirtyMinutes) {
      return unit.toMillis(6L);
    }
    return unit.toMillis(10L);
  }
}
