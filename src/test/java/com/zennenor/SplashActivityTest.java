/*
 * Checks the splash screen's hand-off to the wall and the consent requester's request, reset and
 * request cycle under Robolectric. The second test builds a bare Activity, so ConsentFormRequester
 * is exercised without the splash. The status checks read the consent library's own
 * ConsentInformation after each call, and a counter records each time the listener reports
 * consent.
 */
package com.zennenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.zennenor.stickerview.util.ConsentFormRequester;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void consentOpensTheWallAndFinishesTheSplash() {
        // setup runs create, start and resume, after which the wall has already been started in
        // this environment.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(DemoWallActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // isFinishing shows the splash called finish after starting the wall.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void resetAfterARequestAsksForConsentAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener count, since a captured local must be
        // effectively final.
        final int[] obtained = {0};
        ConsentFormRequester requester = new ConsentFormRequester(activity, new ConsentFormRequester.OnConsentObtainedListener() {
            @Override
            public void onConsentObtained() {
                obtained[0]++;
            }
        });
        requester.requestConsentForm();
        ConsentInformation info = UserMessagingPlatform.getConsentInformation(activity);
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, info.getConsentStatus());
        // Reset returns the status to REQUIRED, so the next request must obtain consent again.
        requester.resetConsentForm();
        assertEquals(ConsentInformation.ConsentStatus.REQUIRED, info.getConsentStatus());
        requester.requestConsentForm();
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, info.getConsentStatus());
        // The listener fired once per request, twice in total.
        assertEquals(2, obtained[0]);
    }
}
