package com.zennenor;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences. "inside" is 1 once text was added in the editor, 0 otherwise.
 */
public class ApplicationPrefs {

    private final SharedPreferences prefs;

    private ApplicationPrefs(Context context) {
        prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static ApplicationPrefs getInstance(Context context) {
        // Each call makes a new wrapper, but all of them read and write the same "app_prefs" file.
        return new ApplicationPrefs(context);
    }

    public int getInside() {
        return prefs.getInt("inside", 0);
    }

    public void setInside(int inside) {
        // apply() writes to disk in the background; a getInside() right after already returns the
        // new value.
        prefs.edit().putInt("inside", inside).apply();
    }
}
