// Stand-in for the host game SDK's logger, which no registry serves: writes to android.util.Log.
package com.supersdk.superutil;

import android.util.Log;

public class XHLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
