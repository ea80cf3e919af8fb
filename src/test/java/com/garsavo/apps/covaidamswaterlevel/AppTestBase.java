/*
 * Shared base for the Robolectric tests. A MockWebServer rule runs for each test, and its address
 * is put in the system property the API client reads. Helpers build reading JSON, queue a
 * response, pump the main looper until a condition holds, and start or tap through screens.
 * Subclasses call serve before startMain, because the main screen fetches as it starts.
 */
package com.garsavo.apps.covaidamswaterlevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.garsavo.apps.covaidamswaterlevel.rest.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Points the app at a MockWebServer and starts its screens as the host does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Rule
    public final MockWebServer server = new MockWebServer();

    @Before
    public void pointAppAtServer() {
        // This must be set before any screen is built, since the client reads the property on
        // every call; the trailing slash is what Retrofit expects of a base URL.
        System.setProperty(ApiClient.BASE_URL_SETTING, server.url("/").toString());
    }

    @After
    public void clearSetting() {
        System.clearProperty(ApiClient.BASE_URL_SETTING);
    }

    static String reading(String dam, double feet, double inflow, double outflow, String date) {
        // Doubles print through %s as their toString, so reading("Aliyar", 85.00, 590, 85, d)
        // gives "in_flow":590.0, "current_feet":85.0 and "current_holding":2550.0, the holding
        // being feet times 30.
        return String.format(Locale.ROOT, "{\"dam_name\":\"%s\",\"in_flow\":%s,\"out_flow\":%s,\"current_feet\":%s,"
                + "\"current_holding\":%s,\"updated_date\":\"%s\"}", dam, inflow, outflow, feet, feet * 30, date);
    }

    void serve(String... readings) {
        server.enqueue(new MockResponse().setBody("{\"dams\":[" + String.join(",", readings) + "]}"));
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for up to ten seconds and idles the main looper on each pass so work
        // posted there can run; on timeout it returns without failing and leaves the following
        // asserts to report.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until the newest "Loading..." dialog, if any, is closed. */
    static void waitForLoad() throws InterruptedException {
        waitUntil(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            // No dialog at all also counts as loaded, so a start that never showed one does not
            // wait.
            return latest == null || !latest.isShowing();
        });
    }

    static MainActivity startMain() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForLoad();
        return activity;
    }

    /** Taps a dam on the main screen and starts the screen it asks for. */
    static DamsTabView openDam(MainActivity main, int clickId) {
        main.findViewById(clickId).performClick();
        // Takes the intent the tap started; Robolectric does not launch it, so the next line
        // builds the detail activity from it.
        Intent next = shadowOf(main).getNextStartedActivity();
        DamsTabView tabs = Robolectric.buildActivity(DamsTabView.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return tabs;
    }

    static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    static int drawableOf(android.widget.ImageView view) {
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
