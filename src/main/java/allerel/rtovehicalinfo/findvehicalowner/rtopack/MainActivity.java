/*
 * Home screen that connects ten tap targets to other screens and fills a two-row horizontal grid
 * from a bundled JSON asset. bindview runs once from onCreate. It sets this activity as the click
 * listener, parses assets/Info.json through recentJSONFile into InfoitemData objects, and gives
 * that list to MainActivityAdapter. Every branch of onClick sets the static allfb flag to true
 * before it starts the next screen. NearByActivity reads that flag to decide whether to load an
 * interstitial ad, and clears it when the ad is dismissed.
 */
package allerel.rtovehicalinfo.findvehicalowner.rtopack;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import allerel.rtovehicalinfo.findvehicalowner.R;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    FrameLayout btn_bike;
    FrameLayout btn_car;
    FrameLayout btn_bus;
    FrameLayout btn_truck;
    FrameLayout btn_tractor;
    FrameLayout btn_auto;

    FrameLayout btn_send_sms;

    LinearLayout btn_recent;
    LinearLayout btn_near;
    LinearLayout btn_emergency;
    LinearLayout ll_re;

    /**
     * Scratch slot used while parsing; bindview assigns a new object on every loop pass, so each
     * list entry is a separate instance.
     */
    InfoitemData vehiGyanInfoitemData;
    /**
     * Static, so it outlives this activity and the screens it opens can read it; every onClick
     * branch sets it true, and NearByActivity sets it false once its interstitial is dismissed.
     */
    public static boolean allfb;
    MainActivityAdapter mainActivityAdapter;
    RecyclerView mainactivityrecycle;

    /**
     * Passed by reference to MainActivityAdapter, so its size is the grid's item count; it stays
     * empty when the asset cannot be read or parsed.
     */
    ArrayList<InfoitemData> playitem = new ArrayList<InfoitemData>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        bindview();
    }

    private void bindview() {

        btn_bike = findViewById(R.id.btn_bike);
        btn_bike.setOnClickListener(this);

        btn_car = findViewById(R.id.btn_car);
        btn_car.setOnClickListener(this);

        btn_bus = findViewById(R.id.btn_bus);
        btn_bus.setOnClickListener(this);

        btn_truck = findViewById(R.id.btn_truck);
        btn_truck.setOnClickListener(this);

        btn_tractor = findViewById(R.id.btn_tractor);
        btn_tractor.setOnClickListener(this);

        btn_auto = findViewById(R.id.btn_auto);
        btn_auto.setOnClickListener(this);

        btn_send_sms= findViewById(R.id.btn_send_sms);
        btn_send_sms.setOnClickListener(this);

        btn_recent = findViewById(R.id.btn_recent);
        btn_recent.setOnClickListener(this);

        btn_near = findViewById(R.id.btn_near);
        btn_near.setOnClickListener(this);

        btn_emergency = findViewById(R.id.btn_emergency);
        btn_emergency.setOnClickListener(this);

        // Any exception in the loop, such as an entry missing "name" or "link", ends parsing but
        // keeps what was already added; if the third object lacks "link", the first two items
        // still reach the grid.
        try {
            JSONArray jsonArray = recentJSONFile();
            // A null result from a read or parse failure, or an empty array, adds nothing; the
            // adapter below is still built, just over an empty list.
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    vehiGyanInfoitemData = new InfoitemData();
                    vehiGyanInfoitemData.setName(jsonObject.get("name").toString());
                    vehiGyanInfoitemData.setLink(jsonObject.get("link").toString());
                    playitem.add(vehiGyanInfoitemData);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mainactivityrecycle = findViewById(R.id.mainactivityrecycle);
        mainActivityAdapter = new MainActivityAdapter(this, playitem);
        // With horizontal orientation and span count 2, the grid has two rows filled column by
        // column: items 0 and 1 form the first column and 2 and 3 the next, so five items give
        // three columns with one cell in the last. LinearLayout.HORIZONTAL has the same value as
        // the layout manager's own HORIZONTAL.
        mainactivityrecycle.setLayoutManager(new GridLayoutManager(this, 2,LinearLayout.HORIZONTAL,false));
        mainactivityrecycle.setAdapter(mainActivityAdapter);
        mainactivityrecycle.setNestedScrollingEnabled(false);
    }

    /**
     * Returns the "data" array of the top-level JSON object in assets/Info.json. Returns null when
     * the asset can't be opened or read, or when the text is not an object holding an array under
     * "data", so callers must handle null.
     */
    public JSONArray recentJSONFile() {
        String json = null;
        try {
            InputStream is = getAssets().open("Info.json");
            // The buffer is sized from available() and filled by a single read call, then decoded
            // as UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.getJSONArray("data");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The "image" extra tells Search_activity which of the six vehicle kinds was picked:
            // bike, car, bus, truck, tractor or auto.
            case R.id.btn_bike:
                allfb = true;
                Intent intent = new Intent(this, Search_activity.class);
                intent.putExtra("image", "bike");
                startActivity(intent);
                break;

            case R.id.btn_car:
                allfb = true;
                Intent intent4 = new Intent(this, Search_activity.class);
                intent4.putExtra("image", "car");
                startActivity(intent4);
                break;

            case R.id.btn_bus:
                allfb = true;
                Intent intent2 = new Intent(this, Search_activity.class);
                intent2.putExtra("image", "bus");
                startActivity(intent2);
                break;

            case R.id.btn_truck:
                allfb = true;
                Intent intent1 = new Intent(this, Search_activity.class);
                intent1.putExtra("image", "truck");
                startActivity(intent1);
                break;


            case R.id.btn_tractor:
                allfb = true;
                Intent intent3 = new Intent(this, Search_activity.class);
                intent3.putExtra("image", "tractor");
                startActivity(intent3);
                break;

            case R.id.btn_auto:
                allfb = true;
                Intent intent5 = new Intent(this, Search_activity.class);
                intent5.putExtra("image", "auto");
                startActivity(intent5);
                break;


            // The last four cases open their own screens with no extras, still setting allfb first
            // so the next screen sees it.
            case R.id.btn_send_sms:
                allfb = true;
                Intent intent6 = new Intent(MainActivity.this, Send_SMSActivity.class);
                startActivity(intent6);
                break;


            case R.id.btn_recent:
                allfb = true;
                Intent intent7 = new Intent(MainActivity.this, HistoryActivity.class);
                startActivity(intent7);
                break;

            case R.id.btn_near:
                allfb = true;
                Intent intent8 = new Intent(MainActivity.this, NearByActivity.class);
                startActivity(intent8);
                break;

            case R.id.btn_emergency:
                allfb = true;
                Intent intent9 = new Intent(MainActivity.this, EmergancyActivity.class);
                startActivity(intent9);
                break;
        }
    }
}
