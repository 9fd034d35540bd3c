/*
 * Launches the app through its package's launch intent, checks that it resolves to MainActivity,
 * and checks that the ten tiles are shown and the info grid has one card per entry of
 * recentJSONFile, the first card's text being that entry's name. It ends by tapping the car tile,
 * which must start Search_activity with "car" under the "image" extra.
 */
package allerel.rtovehicalinfo.findvehicalowner.rtopack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import allerel.rtovehicalinfo.findvehicalowner.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsTilesShortcutsAndInfoCardsAndCarTileOpensSearch() {
        Application app = RuntimeEnvironment.getApplication();
        // Resolving the launch intent proves MainActivity is the launcher activity, not just a
        // class that can be started.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        int[] tiles = {R.id.btn_bike, R.id.btn_car, R.id.btn_bus, R.id.btn_truck, R.id.btn_tractor,
                R.id.btn_auto, R.id.btn_send_sms, R.id.btn_recent, R.id.btn_near, R.id.btn_emergency};
        for (int id : tiles) {
            assertTrue(activity.findViewById(id).isShown());
        }

        JSONArray entries = activity.recentJSONFile();
        RecyclerView grid = activity.findViewById(R.id.mainactivityrecycle);
        // The bundled JSON is expected to hold exactly five entries, so adding or removing one
        // fails this line.
        assertEquals(5, entries.length());
        assertEquals(entries.length(), grid.getAdapter().getItemCount());
        TextView first = grid.getChildAt(0).findViewById(R.id.text);
        assertEquals(entries.optJSONObject(0).optString("name"), first.getText().toString());

        // The tap only records the intent; getNextStartedActivity reads it back without running
        // Search_activity.
        activity.findViewById(R.id.btn_car).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Search_activity.class.getName(), next.getComponent().getClassName());
        assertEquals("car", next.getStringExtra("image"));
    }
}
