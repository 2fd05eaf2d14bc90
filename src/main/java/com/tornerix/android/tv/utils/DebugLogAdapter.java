package com.tornerix.android.tv.utils;

import com.orhanobut.logger.LogAdapter;

// Logging is disabled: nothing is loggable and log calls are ignored.
public class DebugLogAdapter implements LogAdapter {

    @Override
    public boolean isLoggable(int i, String s) {
        // Returns the same answer for every priority and tag, ignoring both arguments.
        return false;
    }

    @Override
    public void log(int i, String s, String s1) {

    }
}
