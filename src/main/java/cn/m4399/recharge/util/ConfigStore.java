/*
 * Stores string settings in a private SharedPreferences file named from dir and name. Reads fall
 * back to the given default, and writes go through apply.
 */
package cn.m4399.recharge.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/** Key/value settings kept across starts, in the shared preferences file "dir_name". */
public class ConfigStore {
    private final SharedPreferences prefs;

    public ConfigStore(Context context, String dir, String name) {
        // E.g. dir "pay" with name "config" opens the file "pay_config"; MODE_PRIVATE keeps it to
        // this app.
        prefs = context.getSharedPreferences(dir + "_" + name, Context.MODE_PRIVATE);
    }

    public String getProperty(String key, String def) {
        return prefs.getString(key, def);
    }

    public void setProperty(String key, String value) {
        // apply updates memory at once and writes to disk in the background, without a result.
        prefs.edit().putString(key, value).apply();
    }

    public void putAll(Map<String, String> values) {
        // A single editor, so every entry lands in one apply.
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, String> e : values.entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        editor.apply();
    }
}
