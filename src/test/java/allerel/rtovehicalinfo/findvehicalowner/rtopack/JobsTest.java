/*
 * Drives each home screen shortcut and info card of MainActivity under Robolectric, checks the
 * intent it starts, and, where a screen follows, builds that screen from the same intent and
 * checks it too. A click never navigates by itself: it only records the intent in the activity's
 * shadow, and getNextStartedActivity hands each one back once, so an assertNull after it proves no
 * second intent was sent. History tests write rows through DBManager before opening the list.
 * Network tests go offline by clearing the shadow ConnectivityManager's active network, and
 * delayed work runs by advancing the main looper's clock.
 */
package allerel.rtovehicalinfo.findvehicalowner.rtopack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import allerel.rtovehicalinfo.findvehicalowner.R;

/** The home screen's shortcuts and info cards, each followed through the screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * setup() runs create, start, postCreate, resume and visible, so the views are attached and
     * clicks on them reach their listeners.
     */
    private static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps a home screen tile and opens the screen it starts, which must be of the given class. */
    private static <T extends Activity> T openFromHome(int tileId, Class<T> screen) {
        // Starts a fresh home screen for each call, so no intent from an earlier click is left
        // queued.
        MainActivity home = home();
        home.findViewById(tileId).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // The next screen is built from the captured intent itself, so it sees exactly the extras
        // the home screen put in.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /**
     * With no active network info, getActiveNetworkInfo returns null, and the screens under test
     * then show "Internet Not available" instead of starting anything. It is package-private so
     * LookupTest can reuse it.
     */
    static void offline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /**
     * Every field is derived from the plate, so each assertion can tell rows apart; for plate P20
     * the owner is "OWNER P20" and fitness "FIT-P20". Class and fuel type are the same for all
     * rows.
     */
    private static void save(DBManager db, String plate, String date) {
        db.insert(plate, date, "CH-" + plate, "EN-" + plate, "OWNER " + plate, "Motor Car(LMV)", "PETROL",
                "MAKER " + plate, "FIT-" + plate, "INS-" + plate);
    }

    @Test
    public void historyListsNewestTwentyAndRowOpensItsRecord() {
        DBManager db = new DBManager(RuntimeEnvironment.getApplication());
        // The loop runs 0 to 20 inclusive, which saves 21 rows, one more than the list shows. The
        // list holds 20, newest first: item 0 is P20, item 19 is P1, and P0, the oldest, is left
        // out.
        for (int i = 0; i <= 20; i++) {
            save(db, "P" + i, "01-Jan-2020");
        }
        HistoryActivity history = openFromHome(R.id.btn_recent, HistoryActivity.class);
        ListView list = history.findViewById(R.id.list_view);
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("P20", ((HistoryItem) list.getAdapter().getItem(0)).getPlateno());
        assertEquals("P1", ((HistoryItem) list.getAdapter().getItem(19)).getPlateno());

        // The row exists only because setup laid the list out. The tap must start ResultActivity
        // carrying the record's fields as extras, with the class under "vehicleno", and the
        // history screen must finish itself.
        list.getChildAt(0).performClick();
        Intent result = shadowOf(history).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("P20", result.getStringExtra("reno"));
        assertEquals("OWNER P20", result.getStringExtra("ownername"));
        assertEquals("Motor Car(LMV)", result.getStringExtra("vehicleno"));
        assertEquals("FIT-P20", result.getStringExtra("fitness"));
        assertEquals("INS-P20", result.getStringExtra("insurance"));
        assertEquals("01-Jan-2020", result.getStringExtra("date"));
        assertTrue(history.isFinishing());
    }

    @Test
    public void historyWithNothingSavedShowsEmptyView() {
        HistoryActivity history = openFromHome(R.id.btn_recent, HistoryActivity.class);
        assertEquals(0, ((ListView) history.findViewById(R.id.list_view)).getAdapter().getCount());
        // The test expects an empty database at start; isShown also requires every parent to be
        // visible, not only the empty view.
        assertTrue(history.findViewById(R.id.empty).isShown());
    }

    @Test
    public void savedRecordsAreFoundByDateRangeIdAndNewest() {
        DBManager db = new DBManager(RuntimeEnvironment.getApplication());
        // Only B's date, 2021-06-15, lies between 2020-06-01 and 2022-01-01, so the range cursor
        // must hold exactly one row.
        save(db, "A", "2020-01-01");
        save(db, "B", "2021-06-15");
        save(db, "C", "2023-03-03");

        Cursor range = db.retrieve("2020-06-01", "2022-01-01");
        assertEquals(1, range.getCount());
        range.moveToFirst();
        assertEquals("B", range.getString(range.getColumnIndex(DatabaseHelper.PLATENUMBER)));
        range.close();
        // An empty start bound gives null rather than an empty cursor, so callers of retrieve must
        // check for null.
        assertNull(db.retrieve("", "2022-01-01"));

        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Id 2 is the second row saved in this test, B, since the test expects ids to start at 1
        // in insert order.
        Cursor byId = helper.getRecordById(2);
        assertTrue(byId.moveToFirst());
        assertEquals("B", byId.getString(byId.getColumnIndex(DatabaseHelper.PLATENUMBER)));
        byId.close();
        // getAllData's first row must be the last one inserted, C.
        Cursor newest = helper.getAllData();
        assertTrue(newest.moveToFirst());
        assertEquals("C", newest.getString(newest.getColumnIndex(DatabaseHelper.PLATENUMBER)));
        newest.close();
        helper.close();
    }

    @Test
    public void smsEnquiryOpensMessagingWithVahanBody() {
        Send_SMSActivity sms = openFromHome(R.id.btn_send_sms, Send_SMSActivity.class);
        EditText field = sms.findViewById(R.id.edit_text);
        // Blank input counts as empty: the field gets the error and no intent starts. The message
        // speaks of a user name even though the field takes a plate.
        field.setText("  ");
        sms.findViewById(R.id.btn_send).performClick();
        assertEquals("Please enter user name", field.getError().toString());
        assertNull(shadowOf(sms).getNextStartedActivity());

        field.setText("MH12AB1234");
        sms.findViewById(R.id.btn_send).performClick();
        Intent sent = shadowOf(sms).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        // ACTION_VIEW on an sms: URI opens a messaging app with the body filled in ("VAHAN " plus
        // the typed plate) and leaves sending to the user.
        assertEquals("sms:07738299899", sent.getDataString());
        assertEquals("VAHAN MH12AB1234", sent.getStringExtra("sms_body"));
    }

    @Test
    public void nearbyTilesStartMapSearchesOrToastOffline() {
        NearByActivity near = openFromHome(R.id.btn_near, NearByActivity.class);
        // A true result means the first tile is actually on screen after layout, not just present
        // in the view tree.
        assertTrue(near.findViewById(R.id.re1).getGlobalVisibleRect(new Rect()));
        // The tiles and places arrays run in parallel: the tap on tiles[i] must search for
        // places[i], e.g. re9 for "District Transport Office(DTO)".
        int[] tiles = {R.id.re1, R.id.re2, R.id.re3, R.id.re4, R.id.re5, R.id.re6, R.id.re7, R.id.re8,
                R.id.re9, R.id.re10, R.id.re11, R.id.re12, R.id.re13};
        String[] places = {"Bank ATMs", "Bank", "Restaurants", "Hospitals", "Bus Stop", "Railway Station",
                "Tourism Place", "Adventure park", "District Transport Office(DTO)", "Police Station",
                "Taxi Stand", "Hotels", "Temples"};
        for (int i = 0; i < tiles.length; i++) {
            near.findViewById(tiles[i]).performClick();
            Intent bound = shadowOf(near).getNextStartedActivity();
            assertEquals("geo:0,0?q=" + places[i], bound.getDataString());
            // The first attempt names Google Maps as the target package, and the assertNull below
            // proves each tap starts exactly one intent.
            assertEquals("com.google.android.apps.maps", bound.getPackage());
            assertNull(shadowOf(near).getNextStartedActivity());
        }

        offline(near);
        near.findViewById(R.id.re1).performClick();
        assertEquals("Internet Not available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(near).getNextStartedActivity());
    }

    @Test
    public void nearbyTileWithoutGoogleMapsFallsBackToAnyMapAppOrAsksForOne() {
        NearByActivity near = openFromHome(R.id.btn_near, NearByActivity.class);
        // With checkActivities on, starting an intent that no installed activity resolves throws
        // ActivityNotFoundException. With nothing registered, the screen must answer with the
        // install toast and start nothing.
        shadowOf(near.getApplication()).checkActivities(true);
        near.findViewById(R.id.re2).performClick();
        assertEquals("Please install a maps application", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(near).getNextStartedActivity());

        ResolveInfo mapApp = new ResolveInfo();
        mapApp.activityInfo = new ActivityInfo();
        mapApp.activityInfo.packageName = "org.example.maps";
        mapApp.activityInfo.name = "org.example.maps.MapActivity";
        // Registers another map app only for the bare geo intent. The screen's fallback then
        // starts that intent with no package set, once.
        shadowOf(near.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=Bank")), mapApp);
        near.findViewById(R.id.re2).performClick();
        Intent any = shadowOf(near).getNextStartedActivity();
        assertEquals("geo:0,0?q=Bank", any.getDataString());
        assertNull(any.getPackage());
        assertNull(shadowOf(near).getNextStartedActivity());
    }

    @Test
    public void emergencyIconsOpenDialerWithTheirNumbers() {
        EmergancyActivity emergency = openFromHome(R.id.btn_emergency, EmergancyActivity.class);
        assertTrue(emergency.findViewById(R.id.call1).getGlobalVisibleRect(new Rect()));
        int[] icons = {R.id.call1, R.id.call2, R.id.call3, R.id.call4, R.id.call5, R.id.call6};
        // The numbers run in parallel with the icons. ACTION_DIAL only opens the dialer with the
        // number filled in; it places no call.
        String[] numbers = {"102", "100", "101", "108", "181", "1512"};
        for (int i = 0; i < icons.length; i++) {
            emergency.findViewById(icons[i]).performClick();
            Intent dial = shadowOf(emergency).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:" + numbers[i], dial.getDataString());
        }
    }

    @Test
    public void infoCardOpensItsPageTwoSecondsAfterTap() throws Exception {
        MainActivity home = home();
        RecyclerView grid = home.findViewById(R.id.mainactivityrecycle);
        // The link is read from the same JSON that feeds the grid, so the test follows whatever
        // the first entry holds.
        String link = home.recentJSONFile().getJSONObject(0).getString("link");
        grid.getChildAt(0).findViewById(R.id.cardview).performClick();

        // At 1900 ms nothing has started; the further 100 ms that reach 2000 ms start the page.
        // This pins the delay to the window between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(home).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), page.getComponent().getClassName());
        // The page link travels under the extra key "year".
        assertEquals(link, page.getStringExtra("year"));

        PrivacyPolicyActivity shown = Robolectric.buildActivity(PrivacyPolicyActivity.class, page).setup().get();
        WebView web = shown.findViewById(R.id.webview);
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void infoCardOfflineShowsToast() {
        MainActivity home = home();
        offline(home);
        ((RecyclerView) home.findViewById(R.id.mainactivityrecycle)).getChildAt(0).performClick();
        // Three seconds is well past the two-second delay. The offline check must still end in the
        // toast and no started screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Internet Not available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
