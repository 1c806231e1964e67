/* Stand-in for Google's consent SDK (com.google.android.ump), which no registry here serves: only
 * the members that this app calls. The info update succeeds and a form is available; the status
 * is REQUIRED until the form has been shown, then OBTAINED, kept in the app's SharedPreferences. */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class ConsentForm {

    /** Shows nothing: the form counts as shown, and the user as having closed it at once. */
    public void show(Activity activity, OnConsentFormDismissedListener onDismissed) {
        activity.getSharedPreferences(ConsentInformation.PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(ConsentInformation.SHOWN, true).apply();
        onDismissed.onConsentFormDismissed(null);
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
