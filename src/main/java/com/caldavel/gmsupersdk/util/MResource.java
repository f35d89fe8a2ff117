package com.caldavel.gmsupersdk.util;

import android.content.Context;

/**
 * Finds resources by type and name in the app's package, so the library needs no R class.
 */
public class MResource {

    public static int getIdByName(Context context, String type, String name) {
        // This gives 0 when the package has no resource of that type and name.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
