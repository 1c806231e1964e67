/* Stand-in for Google's consent SDK (com.google.android.ump), which no registry here serves: only
 * the members that this app calls. The info update succeeds and a form is available; the status
 * is REQUIRED until the form has been shown, then OBTAINED, kept in the app's SharedPreferences. */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {

    public enum ConsentStatus {REQUIRED, OBTAINED}

    static final String PREFS = "consent", SHOWN = "form_shown";

    private final SharedPreferences prefs;

    ConsentInformation(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        // Calls back synchronously and ignores params; the real update is asynchronous and can
        // fail.
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public boolean isConsentFormAvailable() {
        return true;
    }

    public ConsentStatus getConsentStatus() {
        return prefs.getBoolean(SHOWN, false) ? ConsentStatus.OBTAINED : ConsentStatus.REQUIRED;
    }

    public void reset() {
        prefs.edit().remove(SHOWN).apply();
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
