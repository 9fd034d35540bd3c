/*
 * Lists the 20 most recent saved vehicle lookups from the local database and places ads around
 * that list. onCreate starts a Facebook interstitial when MainActivity.allfb is set, builds and
 * preloads an AdMob interstitial held in a static field, and sets up the full-screen toolbar. It
 * then copies each row of DBManager.fetch into a HistoryItem and hands the list to ListAdapter.
 * When a row is tapped, ListAdapter calls the static showAdmobInterstitial, and after each ad
 * closes the listener loads a new one so the next tap has one ready.
 */
package allerel.rtovehicalinfo.findvehicalowner.rtopack;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

import allerel.rtovehicalinfo.findvehicalowner.R;

public class HistoryActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView toolbar_title;

    Dialog dialog;
    ListAdapter adapter;

    /**
     * Only a scratch variable for the loop; each row replaces it with a new HistoryItem.
     */
    HistoryItem currentItem = null;

    private DBManager vehiGyanDbManager;

    private ListView listView;

    /**
     * Filled once in onCreate in cursor order, newest first, then handed to ListAdapter, which
     * keeps this same list object and reads from it.
     */
    private ArrayList<HistoryItem> userCheckedItemList = new ArrayList<HistoryItem>();

    /**
     * Static so the adapter can show the ad through showAdmobInterstitial() without holding a
     * reference to this activity. Cleared when this activity is destroyed.
     */
    public static com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        //Loading Facebook Ad
        if (MainActivity.allfb){
            // Follows the same show-on-load flow as EmergancyActivity: show() runs in onAdLoaded,
            // and dismissing the ad clears the shared flag.
            final com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
            // Set listeners for the Interstitial Ad
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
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

            interstitialAd.loadAd();
        }

        // Admob Full Screen
        mInterstitialAdMob = showAdmobFullAd();
        // Must come after the assignment above, because loadAdmobAd dereferences the static field
        // and would throw NullPointerException while it is still null.
        loadAdmobAd();

        // Full Screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //Action Bar Icon
        toolbar= findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        // Non-null only because setSupportActionBar ran on the line before.
        ActionBar actionBar =  getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        toolbar_title.setText("Recently Search");


        // DBManager opens and closes its own connection inside fetch, so no open() call is needed
        // here.
        vehiGyanDbManager = new DBManager(this);

        Cursor cursor = vehiGyanDbManager.fetch();

        listView = findViewById(R.id.list_view);
        // While the adapter has no items, the ListView hides itself and shows the R.id.empty view
        // instead.
        listView.setEmptyView(findViewById(R.id.empty));


        // moveToFirst returns false for an empty result, which skips the loop and leaves the list
        // empty.
        if (cursor.moveToFirst()) {
            do {
                // Values are read by column name, so the order of the columns requested in
                // DBManager.fetch does not matter here.
                int id = cursor.getInt(cursor.getColumnIndex(DatabaseHelper._ID));
                String date = cursor.getString(cursor.getColumnIndex(DatabaseHelper.DATE));
                String pno = cursor.getString(cursor.getColumnIndex(DatabaseHelper.PLATENUMBER));
                String chno = cursor.getString(cursor.getColumnIndex(DatabaseHelper.CHASSISNO));
                String enno = cursor.getString(cursor.getColumnIndex(DatabaseHelper.ENGINNO));
                String oname = cursor.getString(cursor.getColumnIndex(DatabaseHelper.OWNERNAME));
                String vcls = cursor.getString(cursor.getColumnIndex(DatabaseHelper.VEHICLECLASS));
                String ftyp = cursor.getString(cursor.getColumnIndex(DatabaseHelper.FUELTYPE));
                String exmk = cursor.getString(cursor.getColumnIndex(DatabaseHelper.MAKER));
                String fit = cursor.getString(cursor.getColumnIndex(DatabaseHelper.FITNESS));
                // insurance is the only nullable column, so ins can be null for rows saved without
                // it.
                String ins = cursor.getString(cursor.getColumnIndex(DatabaseHelper.INSURANCE));

                currentItem = new HistoryItem();
                currentItem.setId(id);
                currentItem.setDate(date);
                currentItem.setPlateno(pno);
                currentItem.setChassisno(chno);
                currentItem.setEnginno(enno);
                currentItem.setOwnername(oname);
                currentItem.setVehiclecalss(vcls);
                currentItem.setFueltype(ftyp);
                currentItem.setMaker(exmk);
                currentItem.setFitness(fit);
                currentItem.setInsurance(ins);


                userCheckedItemList.add(currentItem);

            } while (cursor.moveToNext());
        }

        //closing the cursor
        cursor.close();

        // The activity is passed as the Context; ListAdapter casts it to Activity to finish this
        // screen when a row is tapped.
        adapter = new ListAdapter(HistoryActivity.this, userCheckedItemList);
        listView.setAdapter(adapter);
    }

    /*
    *
    * Admob Ad
    *
    * */
    private com.google.android.gms.ads.InterstitialAd showAdmobFullAd() {
        // Creates the AdMob interstitial and sets its unit id and listener but neither loads nor
        // shows it; onCreate loads it next.
        com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(HistoryActivity.this);
        // set the ad unit ID
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        // onAdClosed requests a fresh ad so a later row tap can show another; the loaded and
        // opened callbacks do nothing.
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }
        });

        return interstitialAd;
    }


    //When you need to prepare the Interstitial Ad, simply call the LoadAd() method.
    private void loadAdmobAd() {
        // Uses a default request; loading is asynchronous, and isLoaded() stays false until it
        // finishes.
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    //Shows the interstitial ad only if it has finished loading.
    public static void showAdmobInterstitial() {
        // Returns quietly when the field is null after onDestroy or when no ad has finished
        // loading, so a tap never waits on the ad.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static reference stops the ad, which was built with this activity as its
        // Context, from outliving the screen.
        mInterstitialAdMob = null;
    }
}
