// Stand-in for the spider SDK's debug logger (com.github.catvod.crawler.SpiderDebug).
package com.github.catvod.crawler;

import android.util.Log;

public class SpiderDebug {
    public static void log(String msg) {
        if (msg != null) Log.d("SpiderLog", msg);
    }
}
