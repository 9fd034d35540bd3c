/*
 * Shows six image buttons that each open the phone dialer pre-filled with a fixed number, along
 * with a banner ad and, while MainActivity.allfb is true, a Facebook interstitial. onCreate sets
 * the layout, starts both ads, switches to full screen, installs the toolbar with an up arrow and
 * registers this activity as the click listener for all six buttons. onClick maps the clicked view
 * id to its number. Dismissing the interstitial sets allfb to false, so screens that check the
 * flag later skip their own interstitial.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import allerel.rtovehicalinfo.findvehicalowner.R;

public class EmergancyActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;
    TextView toolbar_title;
    ImageView call1,call2,call3,call4,call5,call6;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergancy);

        //Loading Facebook Ad
        if (MainActivity.allfb){
            // show() is called from onAdLoaded, so the ad appears over this screen as soon as it
            // arrives without any user action; a load failure only logs.
            final InterstitialAd interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
            // Set listeners for the Interstitial Ad
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Writes the flag shared through MainActivity, so both this screen and
                    // HistoryActivity skip the interstitial on their next onCreate.
                    MainActivity.allfb=false;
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

            // Loading is asynchronous; onCreate carries on while the listener waits for the
            // outcome.
            interstitialAd.loadAd();
        }

        // Loading Admob Banner Ad
        AdView mAdView = findViewById(R.id.adView);
        // A default request with no extra targeting; the AdView comes from the layout, so
        // activity_emergancy must contain R.id.adView or the loadAd call throws on null.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        // Full Screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //Action Bar Icon
        toolbar= findViewById(R.id.toolbar);
        // Searched inside the toolbar, so toolbar_title must be a child view of R.id.toolbar.
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        // Non-null only because setSupportActionBar ran on the line before; swapping the two lines
        // makes the next calls throw.
        ActionBar actionBar =  getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        toolbar_title.setText("Emergancy Number");

        call1 = findViewById(R.id.call1);
        call2 = findViewById(R.id.call2);
        call3 = findViewById(R.id.call3);
        call4 = findViewById(R.id.call4);
        call5 = findViewById(R.id.call5);
        call6 = findViewById(R.id.call6);
        // All six buttons share this activity as their listener; onClick tells them apart by view
        // id.
        call1.setOnClickListener(this);
        call2.setOnClickListener(this);
        call3.setOnClickListener(this);
        call4.setOnClickListener(this);
        call5.setOnClickListener(this);
        call6.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids with no case fall through the switch and nothing happens.
        switch(v.getId()){
            case R.id.call1:
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no CALL_PHONE permission is needed. The int is appended as text, e.g.
                // "tel:" + 102 gives "tel:102".
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                dialIntent.setData(Uri.parse("tel:" + 102));
                startActivity(dialIntent);
                break;
            case R.id.call2:
                Intent dialIntent2 = new Intent(Intent.ACTION_DIAL);
                dialIntent2.setData(Uri.parse("tel:" + 100));
                startActivity(dialIntent2);
                break;
            case R.id.call3:
                Intent dialIntent3 = new Intent(Intent.ACTION_DIAL);
                dialIntent3.setData(Uri.parse("tel:" + 101));
                startActivity(dialIntent3);
                break;
            case R.id.call4:
                Intent dialIntent4 = new Intent(Intent.ACTION_DIAL);
                dialIntent4.setData(Uri.parse("tel:" + 108));
                startActivity(dialIntent4);
                break;
            case R.id.call5:
                Intent dialIntent5 = new Intent(Intent.ACTION_DIAL);
                dialIntent5.setData(Uri.parse("tel:" + 181));
                startActivity(dialIntent5);
                break;
            case R.id.call6:
                Intent dialIntent6 = new Intent(Intent.ACTION_DIAL);
                dialIntent6.setData(Uri.parse("tel:" + 1512));
                startActivity(dialIntent6);
                break;
        }
    }

}
