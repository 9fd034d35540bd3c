/*
 * Prepares a registration enquiry as an SMS. The user types a registration number, and the send
 * button opens the device's messaging app addressed to a fixed number, with VAHAN followed by that
 * text as the body. Creation also loads a banner ad and, while MainActivity.allfb is true, a
 * Facebook interstitial that shows itself once loaded.
 */
package allerel.rtovehicalinfo.findvehicalowner.rtopack;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import allerel.rtovehicalinfo.findvehicalowner.R;

public class Send_SMSActivity extends AppCompatActivity implements View.OnClickListener {

    Button btn_send;
    Toolbar toolbar;
    TextView toolbar_title;
    EditText edit_text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send__sms);
        // allfb is shared with Search_activity. Dismissing either screen's Facebook interstitial
        // clears it, so neither screen loads that ad again while it stays false.
        if (MainActivity.allfb) {
            final InterstitialAd interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    MainActivity.allfb = false;
                    Log.e("TAG", "Interstitial ad dismissed.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.d("TAG", "Interstitial ad is loaded and ready to be displayed!");
                    // Shown from the load callback, so the ad appears whenever loading finishes,
                    // possibly after the user has started typing.
                    interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d("TAG", "Interstitial ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d("TAG", "Interstitial ad impression logged!");
                }
            });
            interstitialAd.loadAd();
        }
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        toolbar_title.setText("Send SMS");
        btn_send = findViewById(R.id.btn_send);
        edit_text = findViewById(R.id.edit_text);
        btn_send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Delegates to smsClick, which, being public and taking a View, can also serve as a layout
        // onClick handler.
        smsClick(v);
    }

    public void smsClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                // Blank or whitespace-only input is rejected. Otherwise the text is sent
                // untrimmed.
                if (edit_text.getText().toString().trim().equals("")) {
                    edit_text.setError("Please enter user name");
                    edit_text.requestFocus();
                } else {
                    // ACTION_VIEW with an sms: URI only opens the messaging app with recipient and
                    // sms_body prefilled. The user still sends it, so this activity needs no SMS
                    // permission.
                    Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:07738299899"));
                    smsIntent.putExtra("sms_body", "VAHAN " + edit_text.getText().toString());
                    startActivity(smsIntent);
                }
                break;
        }
    }
}
