/*
 * Resolves resource ids by name in the app's own package through Resources.getIdentifier, so code
 * can find layouts, views, strings, drawables, colors and styles without generated constants.
 * Several methods are aliases that return the same value as their partner.
 */
package cn.m4399.recharge.util;

import android.content.Context;

/**
 * Looks the app's resources up by name, in the app's own package. {@link #init(Context)} must run
 * before the first look-up.
 */
public class ResUtils {
    /**
     * Holds the application context rather than an activity, so keeping it in a static field does
     * not hold on to an activity.
     */
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static int getIdentifier(String name, String defType) {
        // Gives 0 when no resource of that type has the name; a 0 passed on to getString makes
        // that call throw Resources.NotFoundException.
        return sContext.getResources().getIdentifier(name, defType, sContext.getPackageName());
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    /**
     * Same as getId; getLayoutId, getText and getDrawableId repeat their partners in the same way.
     */
    public static int getViewId(String name) {
        return getId(name);
    }

    public static int getLayout(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getLayoutId(String name) {
        return getLayout(name);
    }

    public static int getStringId(String name) {
        return getIdentifier(name, "string");
    }

    public static String getString(String name) {
        return sContext.getString(getStringId(name));
    }

    public static String getText(String name) {
        return getString(name);
    }

    public static int getDrawable(String name) {
        return getIdentifier(name, "drawable");
    }

    public static int getDrawableId(String name) {
        return getDrawable(name);
    }

    public static int getColorId(String name) {
        return getIdentifier(name, "color");
    }

    public static int getStyleId(String name) {
        return getIdentifier(name, "style");
    }
}
