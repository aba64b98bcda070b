// Replacement for the SDK core's EfunResourceUtil: finds the app's resources by name
// (Resources.getIdentifier in the context's package); ids are 0 when there is no such resource.
package com.talnora.core.tools;

import android.content.Context;

public class EfunResourceUtil {

    /** The text of the string resource of that name, "" when there is none. */
    public static String findStringByName(Context context, String name) {
        int id = findStringIdByName(context, name);
        return id == 0 ? "" : context.getResources().getString(id);
    }

    public static int findStringIdByName(Context context, String name) {
        return findId(context, name, "string");
    }

    public static int findDrawableIdByName(Context context, String name) {
        return findId(context, name, "drawable");
    }

    public static int findColorIdByName(Context context, String name) {
        return findId(context, name, "color");
    }

    public static int findAnimIdByName(Context context, String name) {
        return findId(context, name, "anim");
    }

    private static int findId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
