/*
 * Callback that receives a single URL string through onUrl.
 */
package app.callbacks;

public interface UrlCallback {

    void onUrl(String url);
}
