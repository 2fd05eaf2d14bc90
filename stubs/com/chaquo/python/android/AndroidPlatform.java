// Stand-in for chaquopy's com.chaquo.python.android.AndroidPlatform (not served).
package com.chaquo.python.android;

import android.content.Context;

import com.chaquo.python.Python;

public class AndroidPlatform extends Python.Platform {
    public AndroidPlatform(Context context) {
    }
}
