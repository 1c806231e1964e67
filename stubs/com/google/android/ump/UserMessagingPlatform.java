/* Stand-in for Google's consent SDK (com.google.android.ump), which no registry here serves: only
 * the members that this app calls. The info update succeeds and a form is available; the status
 * is REQUIRED until the form has been shown, then OBTAINED, kept in the app's SharedPreferences. */
package com.google.android.ump;

import android.content.Context;

public class UserMessagingPlatform {

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
                                       OnConsentFormLoadFailureListener onFailure) {
        // Succeeds at once, synchronously; real form loading is asynchronous and can fail.
        onSuccess.onConsentFormLoadSuccess(new ConsentForm());
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }
}
