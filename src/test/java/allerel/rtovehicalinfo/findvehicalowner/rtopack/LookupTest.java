/*
 * Runs vehicle lookups from the search screen against a local HTTP server that answers from a
 * tab-separated file, then checks the result screen, the saved history and the error toasts.
 * Before each test a server starts on a free port and the "rto.site" system property points the
 * lookup at it. After each test the server stops and the property is cleared. lookUp taps get and
 * polls the main looper until a screen starts or a new toast appears, because the lookup finishes
 * asynchronously.
 */
package allerel.rtovehicalinfo.findvehicalowner.rtopack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import allerel.rtovehicalinfo.findvehicalowner.R;
import rtosite.RtoSite;

/** Lookups from Search_activity through RTOUtility against the registration site stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LookupTest {
    private RtoSite site;

    @Before
    public void startSite() throws Exception {
        // Port 0 lets the OS choose a free port, which port() reads back. The data path is
        // relative to the working directory.
        site = new RtoSite(0, Paths.get("stubs/site/vehicles.tsv"));
        System.setProperty("rto.site", "http://localhost:" + site.port());
    }

    @After
    public void stopSite() {
        site.stop();
        // Clearing the property keeps later tests in the same JVM from aiming at a server that has
        // stopped.
        System.clearProperty("rto.site");
    }

    static Search_activity searchScreen() {
        // The "image" extra carries "car", the value MainActivityTest shows the car tile sending.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Search_activity.class).putExtra("image", "car");
        return Robolectric.buildActivity(Search_activity.class, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Types series and number, taps get and waits for RTOUtility to start the next screen, which
     * it returns, or to show a message, when it returns null.
     */
    static Intent lookUp(String series, String number) throws InterruptedException {
        Search_activity search = searchScreen();
        type(search, R.id.et, series);
        type(search, R.id.et1, number);
        // The toast count is taken before the tap, so only a toast raised by this lookup ends the
        // wait.
        int toasts = ShadowToast.shownToastCount();
        search.findViewById(R.id.get).performClick();
        // Each pass runs the main looper's pending tasks and then sleeps 50 ms. After 200 passes,
        // about 10 seconds, the test fails.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(search).getNextStartedActivity();
            if (next != null || ShadowToast.shownToastCount() > toasts) {
                // Returns the started intent, or null when only a toast appeared, so null means
                // the lookup ended in a message.
                return next;
            }
            Thread.sleep(50);
        }
        fail("the lookup started no screen and showed no message");
        return null;
    }

    static int savedRecords() {
        Cursor cursor = new DBManager(RuntimeEnvironment.getApplication()).fetch();
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void knownVehicleOpensItsDetailsAndIsSaved() throws Exception {
        // Series and number are typed into separate fields, and the result screen shows them
        // joined with a hyphen: "MH12-AB1234".
        Intent result = lookUp("MH12", "AB1234");
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        ResultActivity screen = Robolectric.buildActivity(ResultActivity.class, result).setup().get();

        assertEquals("MH12-AB1234", text(screen, R.id.regi_no));
        assertEquals("RAHUL SHARMA", text(screen, R.id.ownername));
        assertEquals("MARUTI SUZUKI INDIA LTD / SWIFT VXI", text(screen, R.id.maker));
        assertEquals("15-Mar-2016", text(screen, R.id.regn_dt));
        // The view ids do not match what they show: regn_no holds the chassis number, state the
        // engine number, vehicle_age the class, and rto the fitness date.
        assertEquals("MA3FJEB1S00123456", text(screen, R.id.regn_no));
        assertEquals("K12MN1234567", text(screen, R.id.state));
        assertEquals("Motor Car(LMV)", text(screen, R.id.vehicle_age));
        assertEquals("PETROL", text(screen, R.id.fuel_type));
        assertEquals("14-Mar-2031", text(screen, R.id.rto));
        assertEquals("20-Feb-2027", text(screen, R.id.insUpto));

        // getString is read with no move, so the test expects fetch to return a cursor already on
        // its first row. Exactly one row, the hyphen-joined plate, must be saved.
        Cursor saved = new DBManager(screen).fetch();
        assertEquals(1, saved.getCount());
        assertEquals("MH12-AB1234", saved.getString(saved.getColumnIndex(DatabaseHelper.PLATENUMBER)));
        assertEquals("RAHUL SHARMA", saved.getString(saved.getColumnIndex(DatabaseHelper.OWNERNAME)));
        saved.close();
    }

    @Test
    public void unknownNumberServerErrorOrUnreachableSiteShowsWhyAndSavesNothing() throws Exception {
        assertNull(lookUp("ZZ99", "ZZ9999"));
        assertEquals("No Record(s) Found", ShadowToast.getTextOfLatestToast());

        // Port 0 again picks a free port. Length -1 sends a 500 status with no body.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        System.setProperty("rto.site", "http://localhost:" + failing.getAddress().getPort());
        assertNull(lookUp("MH12", "AB1234"));
        // The HTTP status reaches the toast as "500 Server Error".
        assertEquals("500 Server Error", ShadowToast.getTextOfLatestToast());

        failing.stop(0);
        // Once stopped, the port refuses connections, and that failure shows as "Server Error"
        // with no code. None of the three failures saves a row.
        assertNull(lookUp("MH12", "AB1234"));
        assertEquals("Server Error", ShadowToast.getTextOfLatestToast());
        assertEquals(0, savedRecords());
    }

    @Test
    public void emptyFieldShowsItsErrorAndStartsNoLookup() {
        Search_activity search = searchScreen();
        // Series left empty gives the error on et. Then a number that is only a space gives it on
        // et1, so blank counts as empty.
        type(search, R.id.et1, "AB1234");
        search.findViewById(R.id.get).performClick();
        assertEquals("Please enter user name", ((EditText) search.findViewById(R.id.et)).getError().toString());

        type(search, R.id.et, "MH12");
        type(search, R.id.et1, " ");
        search.findViewById(R.id.get).performClick();
        assertEquals("Please enter user name", ((EditText) search.findViewById(R.id.et1)).getError().toString());

        // Idling runs anything already posted; no screen and no dialog means validation stops
        // before any progress dialog opens.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(search).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void offlineLookupShowsToastAndStartsNothing() {
        Search_activity search = searchScreen();
        // The offline check happens at the tap itself, so the toast is there with no looper idling
        // and no dialog.
        JobsTest.offline(search);
        type(search, R.id.et, "MH12");
        type(search, R.id.et1, "AB1234");
        search.findViewById(R.id.get).performClick();

        assertEquals("Internet Not available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void shareSendsRegistrationNumberAndOwner() throws Exception {
        ResultActivity screen = Robolectric.buildActivity(ResultActivity.class, lookUp("MH12", "AB1234")).setup().get();
        // Share sends ACTION_SEND whose text holds labelled lines for the hyphen-joined plate and
        // the owner.
        shadowOf(screen).clickMenuItem(R.id.action_share);

        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("Registration No : MH12-AB1234"));
        assertTrue(text.contains("Owner Name : RAHUL SHARMA"));
    }
}
