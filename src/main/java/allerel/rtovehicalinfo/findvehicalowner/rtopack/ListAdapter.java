/*
 * Feeds the saved-search list into a ListView, inflating an activity_view_record row for each
 * HistoryItem and filling its text fields. A tap on a row reads the values back out of that row's
 * EditTexts and passes them as extras to ResultActivity. It then finishes the hosting activity and
 * asks HistoryActivity to show its AdMob interstitial. The item list is held by reference, so
 * later changes to it by the caller only reach the screen after notifyDataSetChanged.
 */
package allerel.rtovehicalinfo.findvehicalowner.rtopack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import allerel.rtovehicalinfo.findvehicalowner.R;

public class ListAdapter extends BaseAdapter {

    Context context;
    /**
     * The same list object HistoryActivity filled; getCount and getView index into it by position.
     */
    ArrayList<HistoryItem> CCHistoryItems;
    // as we have to show same view but different data, we are going to use layoutinflater at multiple places
    LayoutInflater inflater;

    public ListAdapter(Context context, ArrayList<HistoryItem> CCHistoryItems) {
        this.context = context;
        this.CCHistoryItems = CCHistoryItems;
    }

    @Override
    public int getCount() {
        return CCHistoryItems.size();
    }

    @Override
    public Object getItem(int position) {
        return CCHistoryItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the list position, not the database _id; the _id is shown in the text_id view
        // instead.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // if LayoutInflater instance is null then get new one
        if (inflater == null)
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Recycled rows skip inflation; every field below is overwritten, so no values from a
        // row's previous position remain.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_view_record, parent, false);

        }

        TextView lblTitle = convertView
                .findViewById(R.id.title);

        TextView lblDate = convertView
                .findViewById(R.id.textView_date);

        TextView regis_no = convertView
                .findViewById(R.id.notesTitle);

        EditText reno=convertView.findViewById(R.id.regi_no);

        EditText owne_name=convertView.findViewById(R.id.owne_name);

        EditText maker=convertView.findViewById(R.id.maker);

        EditText vehivle_type=convertView.findViewById(R.id.vehivle_type);

        EditText chassis_no=convertView.findViewById(R.id.chassis_no);

        EditText engin_no=convertView.findViewById(R.id.engin_no);

        EditText regi_date=convertView.findViewById(R.id.regi_date);

        EditText fuel_type=convertView.findViewById(R.id.fuel_type);

        EditText vehicle_insu=convertView.findViewById(R.id.vehicle_insu);

        EditText fitne_uto=convertView.findViewById(R.id.fitne_uto);

        TextView textId = convertView
                .findViewById(R.id.text_id);

        // The header shows the plate number in textView_date, the owner name in notesTitle and the
        // date in title; the detail fields repeat these values.
        textId.setText(String.valueOf(CCHistoryItems.get(position).getId()));

        lblDate.setText(CCHistoryItems.get(position).getPlateno());

        regis_no.setText(CCHistoryItems.get(position).getOwnername());

        lblTitle.setText(CCHistoryItems.get(position).getDate());

        reno.setText(CCHistoryItems.get(position).getPlateno());

        owne_name.setText(CCHistoryItems.get(position).getOwnername());

        maker.setText(CCHistoryItems.get(position).getMaker());

        vehivle_type.setText(CCHistoryItems.get(position).getVehiclecalss());

        chassis_no.setText(CCHistoryItems.get(position).getChassisno());

        engin_no.setText(CCHistoryItems.get(position).getEnginno());

        regi_date.setText(CCHistoryItems.get(position).getDate());

        fuel_type.setText(CCHistoryItems.get(position).getFueltype());

        vehicle_insu.setText(CCHistoryItems.get(position).getInsurance());

        fitne_uto.setText(CCHistoryItems.get(position).getFitness());



        // A new listener is set on every bind and replaces the one left from the view's earlier
        // position, so the EditTexts it captures always belong to the row now shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values come from the views at tap time, not from the HistoryItem, so any text
                // typed into these EditTexts is what gets sent on.
                String regNo=reno.getText().toString();
                String ownerName=owne_name.getText().toString();
                String makerModel=maker.getText().toString();
                String vehicleType=vehivle_type.getText().toString();
                String chassisNo=chassis_no.getText().toString();
                String engineNo=engin_no.getText().toString();
                String regDate=regi_date.getText().toString();
                String fuel=fuel_type.getText().toString();
                String insurance=vehicle_insu.getText().toString();
                String fitness=fitne_uto.getText().toString();

                // Extra keys must match the ones ResultActivity reads; "vehicleno" carries the
                // vehicle class value.
                Intent myInt = new Intent(context, ResultActivity.class);
                myInt.putExtra("reno",regNo);
                myInt.putExtra("date",regDate);
                myInt.putExtra("chassisno",chassisNo);
                myInt.putExtra("engineno",engineNo);
                myInt.putExtra("ownername",ownerName);
                myInt.putExtra("vehicleno",vehicleType);
                myInt.putExtra("fuel",fuel);
                myInt.putExtra("maker",makerModel);
                myInt.putExtra("fitness",fitness);
                myInt.putExtra("insurance",insurance);
                // The cast on the next line requires the context to be an Activity, and
                // HistoryActivity passes itself. Finishing it removes the history screen from the
                // back stack.
                context.startActivity(myInt);
                ((Activity) context).finish();

                // Runs after startActivity and finish; it shows nothing if no ad has finished
                // loading or the static field is already null.
                HistoryActivity.showAdmobInterstitial();
            }
        });

        return convertView;
    }

}
