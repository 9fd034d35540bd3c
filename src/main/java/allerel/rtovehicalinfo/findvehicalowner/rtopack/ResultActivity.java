/*
 * Displays one vehicle's lookup result, passed from RTOUtility as string extras, and lets the user
 * share it as plain text. bindview sets up the toolbar, copies every extra into a field and writes
 * the fields into the layout's text views. The share action reuses those same fields, so they are
 * always filled in onCreate before the menu can act.
 */
package allerel.rtovehicalinfo.findvehicalowner.rtopack;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import allerel.rtovehicalinfo.findvehicalowner.R;

public class ResultActivity extends AppCompatActivity {

    /**
     * Copies of the intent extras. Any key RTOUtility left unset arrives as null.
     */
    String date, chassisno, enginno, ownerna, vehivleno, fuel, mak, fitness, insurance,reno;
    Toolbar toolbar;
    TextView toolbar_title;
    TextView ownername, maker, regn_dt, regn_no, fuel_type, insUpto, rto, state,vehicle_age,regi_no;
    Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        bindview();


    }

    private void bindview() {
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just given the
        // layout's toolbar.
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        toolbar_title.setText("Vehicle Detail");

        date = getIntent().getStringExtra("date");
        chassisno = getIntent().getStringExtra("chassisno");
        enginno = getIntent().getStringExtra("engineno");
        ownerna = getIntent().getStringExtra("ownername");
        vehivleno = getIntent().getStringExtra("vehicleno");
        fuel = getIntent().getStringExtra("fuel");
        mak = getIntent().getStringExtra("maker");
        fitness = getIntent().getStringExtra("fitness");
        insurance = getIntent().getStringExtra("insurance");
        reno=getIntent().getStringExtra("reno");


        ownername = findViewById(R.id.ownername);
        maker = findViewById(R.id.maker);
        regn_dt = findViewById(R.id.regn_dt);
        regn_no = findViewById(R.id.regn_no);
        fuel_type = findViewById(R.id.fuel_type);
        insUpto = findViewById(R.id.insUpto);
        rto = findViewById(R.id.rto);
        state = findViewById(R.id.state);
        vehicle_age=findViewById(R.id.vehicle_age);
        regi_no=findViewById(R.id.regi_no);

        // Views get extras as paired in these lines, not by matching names: rto shows fitness,
        // state the engine number, regn_no the chassis number and vehicle_age the vehicleno extra.
        regi_no.setText(reno);

        ownername.setText(ownerna);
        maker.setText(mak);
        regn_dt.setText(date);
        regn_no.setText(chassisno);
        fuel_type.setText(fuel);
        insUpto.setText(insurance);
        rto.setText(fitness);
        state.setText(enginno);
        vehicle_age.setText(vehivleno);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();


        // The home-as-up arrow acts like the back button, and the call still falls through to
        // super afterwards.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        if (id == R.id.action_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // Null fields print as the word null in the shared text. The message ends with this
            // app's store listing, built from its package name.
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Registration No : " +reno+"\n\n" +
                    "Owner Name : " + ownerna + "\n\n" +
                    "Maker Model : " + mak + "\n\n" +
                    "Vehicle Type : " +vehivleno + "\n\n" +
                    "Chassis No : " + chassisno + "\n\n" +
                    "Engine No : " + enginno + "\n\n" +
                    "Registration Date : " + date + "\n\n" +
                    "Fuel Type : " +  fuel + "\n\n" +
                    "Vehicle Insured Upto : " + insurance+ "\n\n" +
                    "Fitness Upto : " + fitness+ "\n\n"+
                    "http://play.google.com/store/apps/details?id=" + this.getPackageName());
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
            // The toast appears right after the send intent is started, whether or not anything is
            // actually shared.
            Toast.makeText(ResultActivity.this, "Thank You for Sharing", Toast.LENGTH_LONG).show();
        }

        return super.onOptionsItemSelected(item);
    }
}
