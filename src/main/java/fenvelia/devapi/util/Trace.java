/*
 * Wraps the Android Log calls behind one constant switch; with LOG false every method does
 * nothing, so tracing is turned on or off in one place.
 */
package fenvelia.devapi.util;

import android.util.Log;

public class Trace {
    static final boolean LOG = false;
    static public void i(String tag, String string) {
        if (LOG) Log.i(tag, string);
    }
    static public void e(String tag, String string) {
        if (LOG) Log.e(tag, string);
    }
    static public void d(String tag, String string) {
        if (LOG) Log.d(tag, string);
    }
    static public void v(String tag, String string) {
        if (LOG) Log.v(tag, string);
    }
    static public void w(String tag, String string) {
        if (LOG) Log.w(tag, string);
    }
}
