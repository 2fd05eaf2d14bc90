/*
 * Holds one shared OkHttpFetcher in a volatile static field, created when the class loads.
 */
package app.callbacks;

public abstract class HttpClientHolder {

    public static volatile OkHttpFetcher httpClient = new OkHttpFetcher();
}
