/*
 * Turns a non-2xx HttpURLConnection response into a message with the URL, the status code and the
 * error stream's lines, and close disconnects the wrapped connection. errorMessage checks the
 * status class first, then calls readErrorStream for the body; a failure is logged and its
 * exception message is returned.
 */
package app.web;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import logging.Logger;

public final class HttpErrorReader implements Closeable {

    public final HttpURLConnection connection;

    public HttpErrorReader(HttpURLConnection httpURLConnection) {
        this.connection = httpURLConnection;
    }

    /** Returns null for a 2xx response, otherwise a message with the URL, the status code and the error body. */
    public final String errorMessage() {
        boolean z;
        try {
            // Integer division keeps the status class: 204/100 is 2, a success, while 404/100 is
            // 4. An IOException here counts as failure.
            z = this.connection.getResponseCode() / 100 == 2;
        } catch (IOException e) {
            z = false;
        } catch (NullPointerException e2) {
            Logger.error("get error failed ", e2);
            return e2.getMessage();
        }
        if (z) {
            return null;
        }
        try {
            // getErrorStream can return null, and then the InputStreamReader constructor throws
            // the NullPointerException caught below.
            return "Unable to fetch " + this.connection.getURL() + ". Failed with " + this.connection.getResponseCode() + '\n' + readErrorStream(this.connection);
        } catch (IOException e3) {
            Logger.error("get error failed ", e3);
            return e3.getMessage();
        } catch (NullPointerException e4) {
            Logger.error("get error failed ", e4);
            return e4.getMessage();
        }
    }

    public static String readErrorStream(HttpURLConnection httpURLConnection) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getErrorStream()));
        StringBuilder sb = new StringBuilder();
        try {
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
                // readLine strips line terminators, so one '\n' is put back after each line.
                sb.append('\n');
            }
        } finally {
            try {
                bufferedReader.close();
            } catch (Exception e) {
            }
        }
        return sb.toString();
    }

    @Override
    public final void close() {
        this.connection.disconnect();
    }
}
