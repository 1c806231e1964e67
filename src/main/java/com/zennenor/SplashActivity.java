package com.zennenor;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.zennenor.stickerview.util.ConsentFormRequester;

/**
 * Launch screen that gates entry to DemoWallActivity behind the consent flow; it leaves once the
 * flow reports back, whether consent was obtained, not required or could not be asked.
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
                // Runs from the consent callback, which also reports a failed consent info update
                // or form load, so the splash screen does not stay up.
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
