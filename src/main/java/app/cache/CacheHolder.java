/*
 * Holds one shared CloudTtsTask in a static volatile field.
 */
package app.cache;

import app.web.CloudTtsTask;

public abstract class CacheHolder {
    /**
     * volatile makes a replacement of this instance visible to other threads.
     */
    public static volatile CloudTtsTask cache = new CloudTtsTask(12, false);
}
