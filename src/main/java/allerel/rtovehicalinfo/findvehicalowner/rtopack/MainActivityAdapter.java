/*
 * Shows each InfoitemData name on a card, and on a tap opens PrivacyPolicyActivity with the item's
 * link under the "year" extra. The list is stored as passed, not copied, so its current size is
 * the item count. When a network is present, a tap waits 2000 ms on a shared Handler and then
 * checks connectivity again before starting the screen. The other branch repeats the check, then
 * either starts the screen at once or shows a toast.
 */
package allerel.rtovehicalinfo.findvehicalowner.rtopack;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import allerel.rtovehicalinfo.findvehicalowner.R;

public class MainActivityAdapter extends RecyclerView.Adapter<MainActivityAdapter.MyViewHolder> {
    Dialog dialog;
    ArrayList<InfoitemData> yearList;
    Context context;
    /** Shared by all cards, so a tap during the delay replaces the start still pending. */
    Handler handler = new Handler();

    public MainActivityAdapter(Context context, ArrayList<InfoitemData> yearList) {
        this.yearList = yearList;
        this.context = context;


    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView text;
        public CardView cardview;
        public ImageView imag;


        public MyViewHolder(View view) {
            super(view);

            text = view.findViewById(R.id.text);
            imag = view.findViewById(R.id.imag);
            cardview = view.findViewById(R.id.cardview);
            // A marquee ellipsize only scrolls while its TextView is selected, so this lets one
            // run if the item layout sets it.
            text.setSelected(true);
        }
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Every bind sets a new listener, replacing the one left from the holder's previous
        // position; the final link is captured so the delayed Runnable uses this item's value.
        InfoitemData file = yearList.get(position);
        holder.text.setText(file.getName());
        final String link = file.getLink();

        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (isOnline()) {

                    // The Handler was created on the thread that built the adapter, MainActivity's
                    // main thread, so the Runnable runs there after the delay.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            // The null check lets the Runnable go on when no dialog has been
                            // assigned.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // Connectivity is tested again because it can change during the 2000
                            // ms wait.
                            if (isOnline()) {
                                Intent intent = new Intent(context, PrivacyPolicyActivity.class);
                                intent.putExtra("year", link);
                                context.startActivity(intent);
                            } else {
                                Toast.makeText(context, "Internet Not available", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, 2000);

                } else {
                    // Reached when the first check found no network; this second check starts the
                    // screen only if a connection appeared in between, otherwise it shows the
                    // toast.
                    if (isOnline()) {
                        Intent intent = new Intent(context, PrivacyPolicyActivity.class);
                        intent.putExtra("year", link);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Internet Not available", Toast.LENGTH_SHORT).show();
                    }

                }
            }

        });

    }



    @Override
    public int getItemCount() {
        return yearList.size();
    }

    /**
     * True only for an active network that is both connected and available; a null NetworkInfo
     * means there is no active network and gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
            return true;
        }
        return false;
    }

}
