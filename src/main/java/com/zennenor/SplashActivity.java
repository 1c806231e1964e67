package com.zennenor;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.zennenor.stickerview.util.ConsentFormRequester;

/**
 * Launch screen that gates entry to DemoWallActivity behind the consent flow; it leaves only once
 * consent is reported as obtained.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.spleshscreen);

        new ConsentFormRequester(SplashActivity.this, new ConsentFormRequester.OnConsentObtainedListener() {
            @Override
            public void onConsentObtained() {
                // Runs only from the consent callback, so if consent info or the form fails to
                // load, the splash screen stays up with no way forward.
                Intent intent = new Intent(getBaseContext(), DemoWallActivity.class);
                startActivity(intent);
                // Finishing removes the splash from the back stack, so Back from the wall does not
                // return here.
                finish();
            }
        }).requestConsentForm();


    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

}
