/*
 * Collects a registration number as two fields and starts the RTOUtility lookup, after checking
 * connectivity and that both fields are filled. onCreate builds the Google Mobile Ads interstitial
 * into a static field and starts loading it. RTOUtility later calls showAdmobInterstitial, and
 * closing the ad loads a new one for the next lookup. While MainActivity.allfb is true, a Facebook
 * interstitial is also loaded and shown as soon as it loads, and dismissing it clears that flag.
 */
package allerel.rtovehicalinfo.findvehicalowner.rtopack;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import allerel.rtovehicalinfo.findvehicalowner.R;

public class Search_activity extends AppCompatActivity implements View.OnClickListener {

    TextView txt_enter;
    LinearLayout get, ll_reset;
    EditText et;
    EditText et1;
    String image;
    /**
     * Static so RTOUtility can show it after a lookup without holding this activity. It is
     * replaced every time this activity is created and cleared when it is destroyed.
     */
    public static InterstitialAd mInterstitialAdMob;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        // Must run before loadAdmobAd, which loads into this static field.
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (MainActivity.allfb) {
            final com.facebook.ads.InterstitialAd interstitialAd;
            interstitialAd = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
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

        // The vehicle kind chosen on the previous screen. bindview calls equals on it, so the
        // extra must be present.
        image = getIntent().getStringExtra("image");
        bindview();
    }

    private void bindview() {
        txt_enter = findViewById(R.id.txt_enter);
        ll_reset = findViewById(R.id.ll_reset);
        // Only these six values change the prompt. Any other value keeps the layout's text.
        if (image.equals("bike")) {
            txt_enter.setText("Enter Bike Number");
        } else if (image.equals("car")) {
            txt_enter.setText("Enter Car Number");
        } else if (image.equals("bus")) {
            txt_enter.setText("Enter Bus Number");
        } else if (image.equals("truck")) {
            txt_enter.setText("Enter Truck Number");
        } else if (image.equals("tractor")) {
            txt_enter.setText("Enter Tractor Number");
        } else if (image.equals("auto")) {
            txt_enter.setText("Enter Auto Number");
        }
        et = findViewById(R.id.et);
        et1 = findViewById(R.id.et1);
        get = findViewById(R.id.get);
        get.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get:
                if (!isOnline()) {
                    Toast.makeText(this, "Internet Not available", Toast.LENGTH_SHORT).show();
                } else if (et.getText().toString().trim().equals("")) {
                    et.setError("Please enter user name");
                    et.requestFocus();
                } else if (et1.getText().toString().trim().equals("")) {
                    et1.setError("Please enter user name");
                    et1.requestFocus();
                } else {
                    // The raw, untrimmed text is joined with one hyphen, which RTOUtility splits
                    // on: series MH12 and number 1234 become MH12-1234.
                    String series = et.getText().toString();
                    String number = et1.getText().toString();
                    new RTOUtility(series + "-" + number, Search_activity.this).execute();
                }
                break;
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Needs an active network that reports both connected and available. With no active
        // network the info is null and the result is false.
        if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
            return true;
        }
        return false;
    }

    private InterstitialAd showAdmobFullAd() {
        final InterstitialAd mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                // Requests the next ad as soon as one closes, so a fresh one can be ready for the
                // next lookup.
                loadAdmobAd();
            }
        });
        return mInterstitial;
    }

    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    public static void showAdmobInterstitial() {
        // Does nothing until a load has finished, so a lookup that completes before the ad loads
        // shows no ad.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mInterstitialAdMob = null;
    }
}
