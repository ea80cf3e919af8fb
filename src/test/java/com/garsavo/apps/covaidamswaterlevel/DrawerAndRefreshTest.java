/*
 * Covers the drawer items, the recurring alarm that reaches MyService through the receiver, and
 * the service's caching. The service fetches readings, stores their count and the raw response in
 * shared preferences, flags a session and posts a notification, and the next start then reads that
 * cache instead of the network. The helpers run the service's work synchronously and read the
 * preferences and the notification with id 11.
 */
package com.garsavo.apps.covaidamswaterlevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;

public class DrawerAndRefreshTest extends AppTestBase {

    static Intent selectInDrawer(MainActivity activity, int itemId) {
        NavigationView navigation = activity.findViewById(R.id.navigation_view);
        // Selecting through the menu runs the same handler a tap would, without opening the
        // drawer.
        navigation.getMenu().performIdentifierAction(itemId, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    static void runService() {
        MyService service = Robolectric.buildService(MyService.class).create().get();
        // Calls the intent handler directly on the test thread, so the fetch and every preference
        // write are done when it returns.
        service.onHandleIntent(new Intent(service, MyService.class));
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    static Notification notification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns null when nothing was posted with id 11, which the no-change test relies on.
        return shadowOf(manager).getNotification(11);
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        serve(MainActivityTest.THREE_DAMS);
        MainActivity activity = startMain();

        Intent share = selectInDrawer(activity, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("?id=" + activity.getPackageName()));
        // With activity checking on, an intent that no installed activity resolves throws instead
        // of being recorded, so nothing is started and the fallback toast appears, its text
        // beginning with a space.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(selectInDrawer(activity, R.id.rate_us));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
        Intent disclaimer = selectInDrawer(activity, R.id.disclaimer);
        assertEquals(DisclaimerScrolling.class.getName(), disclaimer.getComponent().getClassName());
        DisclaimerScrolling screen = Robolectric.buildActivity(DisclaimerScrolling.class, disclaimer).setup().get();
        ViewGroup scroll = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // The disclaimer text is the first child of the scroll container that sits directly under
        // the content frame.
        assertEquals(screen.getString(R.string.disclaimer_text), ((TextView) scroll.getChildAt(0)).getText().toString());
        assertEquals(AboutGarsavoScrolling.class.getName(),
                selectInDrawer(activity, R.id.about_garsavo).getComponent().getClassName());
        Intent home = selectInDrawer(activity, R.id.home);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Home starts the main screen again and finishes the current one.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void alarmReachesTheReceiverWhichStartsTheService() throws Exception {
        serve(MainActivityTest.THREE_DAMS);
        MainActivity activity = startMain();
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The main screen schedules the alarm while starting, and its pending intent is sent by
        // hand instead of waiting for the time to pass.
        PendingIntent operation = shadowOf(alarms).getNextScheduledAlarm().operation;

        operation.send();
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast is delivered on the main looper, which must be idled before the receiver
        // has started the service.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void serviceCachesNewReadingsNotifiesAndTheNextStartShowsThem() throws Exception {
        serve(MainActivityTest.THREE_DAMS);
        runService();

        // The three-dam response holds 7 readings, and that count is stored as size.
        assertEquals(7, prefs("lastData").getInt("size", 0));
        assertTrue(prefs("session").getBoolean("session", false));
        Notification notification = notification();
        assertEquals("\u0b95\u0bc7\u0bbe\u0bb5\u0bc8 \u0b85\u0ba3\u0bc8",
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        MainActivity activity = startMain();
        // The only request is the service's, because the started screen reads the session's cached
        // response.
        assertEquals(1, server.getRequestCount());
        assertEquals("149.50", text(activity, R.id.current_feet_main_solaiyar));
    }

    @Test
    public void serviceChangesNothingForTheSameCountOrAFailedFetch() {
        // A stored size equal to the response's 7 readings makes the first run change nothing.
        prefs("lastData").edit().putInt("size", 7).commit();
        serve(MainActivityTest.THREE_DAMS);
        runService();
        // The second run gets a 500, and the size of 3 survives it, so a failed fetch writes
        // nothing.
        server.enqueue(new MockResponse().setResponseCode(500));
        prefs("lastData").edit().putInt("size", 3).commit();
        runService();

        assertEquals(2, server.getRequestCount());
        assertEquals(3, prefs("lastData").getInt("size", 0));
        assertNull(prefs("responseJSONData").getString("responseFromService", null));
        assertFalse(prefs("session").getBoolean("session", false));
        assertNull(notification());
    }
}
