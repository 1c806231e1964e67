/* Stand-in for Google's consent SDK (com.google.android.ump), which no registry here serves: only
 * the members that this app calls. The info update succeeds and a form is available; the status
 * is REQUIRED until the form has been shown, then OBTAINED, kept in the app's SharedPreferences. */
package com.google.android.ump;

public class FormError {

    private int errorCode;
    private String message;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
