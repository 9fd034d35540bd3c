/*
 * Screen of thirteen rows, each opening a map search for one kind of nearby place, with banner and
 * interstitial ads. onCreate loads an interstitial only when MainActivity.allfb is true, shows it
 * as soon as it loads, and clears the flag once it is dismissed. It then loads the banner, makes
 * the window fullscreen, installs a toolbar titled "Near Place" and binds all thirteen rows to
 * this activity. onClick passes every tap to nearClick, which checks isOnline, builds a geo search
 * URI for the tapped row and starts a map app. With no network a row only shows a toast.
 */
package allerel.rtovehicalinfo.findvehicalowner.rtopack;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import allerel.rtovehicalinfo.findvehicalowner.R;

public class NearByActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * re1 to re13 match, in order, the thirteen search terms in nearClick, from "Bank ATMs" to
     * "Temples".
     */
    RelativeLayout re1, re2, re3, re4, re5, re6, re7, re8, re9, re10, re11, re12, re13;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_by);


        // The flag is set by every tap on MainActivity, so the interstitial is requested only when
        // this screen was reached from there since the last dismissal. If the activity is
        // recreated before a dismissal, as on rotation, it is requested again because the flag is
        // still true.
        if (MainActivity.allfb) {
            // The placement id comes from the fb_interstitial string resource; the variable is
            // final so the listener below can call show on it.
            final InterstitialAd interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Only a dismissal clears the shared flag, so an ad that failed to load leaves
                    // it true and a later onCreate here will request one again.
                    MainActivity.allfb= false;
                    Log.e("TAG", "Interstitial ad dismissed.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // A load failure is only logged; the rest of the screen works the same without
                    // the ad.
                    Log.e("TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    Log.d("TAG", "Interstitial ad is loaded and ready to be displayed!");
                    // Show the ad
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
            // Loading is asynchronous, and onAdLoaded shows the ad whenever it arrives, which can
            // be after the rest of onCreate has run.
            interstitialAd.loadAd();
        }

        // The banner loads on every onCreate with a default request, whatever the value of allfb.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequestbanner = new AdRequest.Builder().build();
        mAdView.loadAd(adRequestbanner);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        toolbar = findViewById(R.id.toolbar);
        // The title view is looked up inside the toolbar rather than in the whole layout.
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar just installed, so the up-arrow and home-button
        // settings apply to it.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        toolbar_title.setText("Near Place");

        re1 = findViewById(R.id.re1);
        re2 = findViewById(R.id.re2);
        re3 = findViewById(R.id.re3);
        re4 = findViewById(R.id.re4);
        re5 = findViewById(R.id.re5);
        re6 = findViewById(R.id.re6);
        re7 = findViewById(R.id.re7);
        re8 = findViewById(R.id.re8);
        re9 = findViewById(R.id.re9);
        re10 = findViewById(R.id.re10);
        re11 = findViewById(R.id.re11);
        re12 = findViewById(R.id.re12);
        re13 = findViewById(R.id.re13);
        // All thirteen rows share this activity as listener; the tapped row's id picks the case in
        // nearClick.
        re1.setOnClickListener(this);
        re2.setOnClickListener(this);
        re3.setOnClickListener(this);
        re4.setOnClickListener(this);
        re5.setOnClickListener(this);
        re6.setOnClickListener(this);
        re7.setOnClickListener(this);
        re8.setOnClickListener(this);
        re9.setOnClickListener(this);
        re10.setOnClickListener(this);
        re11.setOnClickListener(this);
        re12.setOnClickListener(this);
        re13.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Delegates so that all per-row behaviour lives in nearClick.
        nearClick(view);
    }

    Toolbar toolbar;
    TextView toolbar_title;
    int nearCount=0;

    /**
     * Each case starts an intent aimed at the Google Maps package. Only when that app is missing
     * does an unbound ACTION_VIEW for the same geo URI let any map app take it; with none, a toast
     * asks for one.
     */
    @SuppressLint("WrongConstant")
    public void nearClick(View view) {

        // Declared once before the switch and assigned inside each case before use.
        Uri gmmIntentUri;
        Intent mapIntent;
        // A view id that matches none of the thirteen rows does nothing.
        switch (view.getId()) {
            case R.id.re1:
                // The network check comes first in every case; offline, no intent is built and
                // only a short toast appears.
                if (isOnline()) {
                    // Coordinates 0,0 with a q parameter make the geo URI a text search rather
                    // than a fixed point; the term is joined as is, giving geo:0,0?q=Bank ATMs
                    // with its space.
                    gmmIntentUri = Uri.parse("geo:0,0?q=" + "Bank ATMs");

                    // Converting the Uri to a string and parsing it again gives a URI equal to
                    // gmmIntentUri.
                    mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(gmmIntentUri.toString()));
                    // Restricting the intent to the Google Maps package makes startActivity throw
                    // ActivityNotFoundException when that app is absent, and that exception leads
                    // to the fallback.
                    mapIntent.setPackage("com.google.android.apps.maps");
                    try {
                        startActivity(mapIntent);
                    } catch (ActivityNotFoundException e) {
                        try {
                            // The fallback intent names no package, so the system may resolve any
                            // app that handles the geo scheme; if none does, it throws again and
                            // the toast is shown.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gmmIntentUri.toString())));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(this, "Please install a maps application", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(this, "Internet Not available", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.re2:
                if (isOnline()) {
                    // Same flow as re1 with the term "Bank", giving geo:0,0?q=Bank.
                    gmmIntentUri = Uri.parse("geo:0,0?q=" + "Bank");

                    mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(gmmIntentUri.toString()));
                    mapIntent.setPackage("com.google.android.apps.maps");
                    try {
                        startActivity(mapIntent);
                    } catch (ActivityNotFoundException e) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gmmIntentUri.toString())));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(this, "Please install a maps application", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(this, "Internet Not available", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.re3:
                if (isOnline()) {
                    // Same flow for "Restaurants"; only the query text differs from re1.
                    gmmIntentUri = Uri.parse("geo:0,0?q=" + "Restaurants");

                    mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(gmmIntentUri.toString()));
                    mapIntent.setPackage("com.google.android.apps.maps");
                    try {
                        startActivity(mapIntent);
                    } catch (ActivityNotFoundException e) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gmmIntentUri.toString())));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(this, "Please install a maps application", Toast.LENGTH_LONG).show();
                        }
                    }

                } else {
                    Toast.makeText(this, "Internet Not available", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.re4:
                if (isOnline()) {
                    // Same flow for "Hospitals"; offline, the short "Internet Not available" toast
                    // is shown instead.
                    gmmIntentUri = Uri.parse("geo:0,0?q=" + "Hospitals");

                    mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(gmmIntentUri.toString()));
                    mapIntent.setPackage("com.google.android.apps.maps");
                    try {
                        startActivity(mapIntent);
                    } catch (ActivityNotFoundException e) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gmmIntentUri.toString())));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(this, "Please install a maps application", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(this, "Internet Not available", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.re5:
                if (isOnline()) {
                    // The two-word term keeps its space inside the q value, as Uri.parse takes the
                    // string unchanged.
                    gmmIntentUri = Uri.parse("geo:0,0?q=" + "Bus Stop");

                    mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(gmmIntentUri.toString()));
                    mapIntent.setPackage("com.google.android.apps.maps");
                    try {
                        startActivity(mapIntent);
                    } catch (ActivityNotFoundException e) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gmmIntentUri.toString())));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(this, "Please install a maps application", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(this, "Internet Not available", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.re6:
                if (isOnline()) {
                    // "Railway Station" search, again a two-word q value passed without encoding.
                    gmmIntentUri = Uri.parse("geo:0,0?q=" + "Railway Station");

                    mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(gmmIntentUri.toString()));
                    mapIntent.setPackage("com.google.android.apps.maps");
                    try {
                        startActivity(mapIntent);
                    } catch (ActivityNotFoundException e) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gmmIntentUri.toString())));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(this, "Please install a maps application", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(this, "Internet Not available", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.re7:
                if (isOnline()) {
                    // "Tourism Place" search; if the Maps package is missing, the unbound intent
                    // is tried next.
                    gmmIntentUri = Uri.parse("geo:0,0?q=" + "Tourism Place");

                    mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(gmmIntentUri.toString()));
                    mapIntent.setPackage("com.google.android.apps.maps");
                    try {
                        startActivity(mapIntent);
                    } catch (ActivityNotFoundException e) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gmmIntentUri.toString())));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(this, "Please install a maps application", Toast.LENGTH_LONG).show();
                        }
                    }

                } else {
                    Toast.makeText(this, "Internet Not available", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.re8:
                if (isOnline()) {
                    // "Adventure park" search, with the lower-case second word passed exactly as
                    // written.
                    gmmIntentUri = Uri.parse("geo:0,0?q=" + "Adventure park");

                    mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(gmmIntentUri.toString()));
                    mapIntent.setPackage("com.google.android.apps.maps");
                    try {
                        startActivity(mapIntent);
                    } catch (ActivityNotFoundException e) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gmmIntentUri.toString())));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(this, "Please install a maps application", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(this, "Internet Not available", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.re9:
                if (isOnline()) {
                    // The parentheses and spaces in this term go into the q value unchanged, along
                    // with the rest of the text.
                    gmmIntentUri = Uri.parse("geo:0,0?q=" + "District Transport Office(DTO)");

                    mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(gmmIntentUri.toString()));
                    mapIntent.setPackage("com.google.android.apps.maps");
                    try {
                        startActivity(mapIntent);
                    } catch (ActivityNotFoundException e) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gmmIntentUri.toString())));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(this, "Please install a maps application", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(this, "Internet Not available", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.re10:
                if (isOnline()) {
                    // "Police Station" search, following the same Maps-first, any-map-app-second
                    // order.
                    gmmIntentUri = Uri.parse("geo:0,0?q=" + "Police Station");

                    mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(gmmIntentUri.toString()));
                    mapIntent.setPackage("com.google.android.apps.maps");
                    try {
                        startActivity(mapIntent);
                    } catch (ActivityNotFoundException e) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gmmIntentUri.toString())));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(this, "Please install a maps application", Toast.LENGTH_LONG).show();
                        }
                    }

                } else {
                    Toast.makeText(this, "Internet Not available", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.re11:
                if (isOnline()) {
                    // "Taxi Stand" search; the long "Please install a maps application" toast is
                    // shown only when both start attempts throw.
                    gmmIntentUri = Uri.parse("geo:0,0?q=" + "Taxi Stand");

                    mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(gmmIntentUri.toString()));
                    mapIntent.setPackage("com.google.android.apps.maps");
                    try {
                        startActivity(mapIntent);
                    } catch (ActivityNotFoundException e) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gmmIntentUri.toString())));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(this, "Please install a maps application", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(this, "Internet Not available", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.re12:
                if (isOnline()) {
                    // "Hotels" search, a single-word q value like "Bank" and "Hospitals".
                    gmmIntentUri = Uri.parse("geo:0,0?q=" + "Hotels");

                    mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(gmmIntentUri.toString()));
                    mapIntent.setPackage("com.google.android.apps.maps");
                    try {
                        startActivity(mapIntent);
                    } catch (ActivityNotFoundException e) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gmmIntentUri.toString())));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(this, "Please install a maps application", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(this, "Internet Not available", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.re13:
                if (isOnline()) {
                    // "Temples" search for the last row; no case follows, so any other id falls
                    // through the switch unhandled.
                    gmmIntentUri = Uri.parse("geo:0,0?q=" + "Temples");

                    mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(gmmIntentUri.toString()));
                    mapIntent.setPackage("com.google.android.apps.maps");
                    try {
                        startActivity(mapIntent);
                    } catch (ActivityNotFoundException e) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gmmIntentUri.toString())));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(this, "Please install a maps application", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(this, "Internet Not available", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Same test the adapter uses: true only for an active network that is connected and available,
     * false when there is no active network.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
            return true;
        }
        return false;
    }
}
