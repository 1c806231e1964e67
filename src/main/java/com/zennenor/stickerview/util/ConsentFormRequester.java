/*
 * Runs the User Messaging Platform consent flow for an activity and tells one listener when the
 * caller may go on. requestConsentForm must run first, because it sets consentInformation, which
 * loadForm and resetConsentForm then read. A successful info update leads to loadForm when a form
 * is available. loadForm shows the form while the status is REQUIRED and reloads after each
 * dismissal. Every other outcome, failures included, ends in onConsentObtained.
 */
package com.zennenor.stickerview.util;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class ConsentFormRequester {

    private final String TAG = "CONSENT_FORM_DEBUG";

    /**
     * Replaced by the form from each successful load.
     */
    private ConsentForm consentForm;
    private ConsentInformation consentInformation;

    /**
     * Used both to request and load consent data and to host the shown form.
     */
    private Activity activity;
    private OnConsentObtainedListener onConsentObtainedListener;

    public ConsentFormRequester(Activity activity, OnConsentObtainedListener onConsentObtainedListener) {
        this.activity = activity;
        this.onConsentObtainedListener = onConsentObtainedListener;

    }

    /**
     * Needs consentInformation already set by requestConsentForm.
     */
    private void loadForm() {

        UserMessagingPlatform.loadConsentForm(activity, new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
            @Override
            public void onConsentFormLoadSuccess(ConsentForm next) {
                consentForm = next;
                Log.d(TAG, "consent status: " + consentInformation.getConsentStatus());
                if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                    consentForm.show(activity, new ConsentForm.OnConsentFormDismissedListener() {
                        @Override
                        public void onConsentFormDismissed(@Nullable FormError formError) {
                            // Reloading rereads the status. If the user answered, it is no longer
                            // REQUIRED and the listener runs. If it is still REQUIRED, the form
                            // shows again. The dismissal error is not checked.
                            loadForm();
                        }
                    });
                } else {
                    // Any other status, OBTAINED or NOT_REQUIRED, lets the caller go on.
                    onConsentObtainedListener.onConsentObtained();
                }
            }
        }, new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
            @Override
            public void onConsentFormLoadFailure(FormError formError) {
                // Logged, and the caller goes on without the form rather than wait for good.
                Log.e(TAG, "consent form is failed to load: " + formError.getMessage() + " err_code: " + formError.getErrorCode());
                onConsentObtainedListener.onConsentObtained();
            }
        });
    }


    public void requestConsentForm() {

        // No builder options are set, so the request uses default parameters.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .build();

        // Kept in the field so that the callbacks and loadForm read the same instance.
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        Log.d(TAG, "is form available: " + consentInformation.isConsentFormAvailable());
                        if (consentInformation.isConsentFormAvailable()) {
                            loadForm();
                        } else {
                            // No form to show, so the caller may go on at once.
                            onConsentObtainedListener.onConsentObtained();
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        // Logged, and the caller goes on as when no form is available.
                        Log.e(TAG, "consent form info is failed to update: " + formError.getMessage() + " err_code: " + formError.getErrorCode());
                        onConsentObtainedListener.onConsentObtained();
                    }
                });
    }


    /**
     * Clears the stored consent state; valid only after requestConsentForm has set
     * consentInformation.
     */
    public void resetConsentForm() {
        consentInformation.reset();
    }

    /**
     * Called on every path the flow ends on, from success and failure callbacks alike.
     */
    public interface OnConsentObtainedListener {
        void onConsentObtained();
    }
}
