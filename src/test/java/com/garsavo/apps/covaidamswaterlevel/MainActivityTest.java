/*
 * Checks the main screen's cards: each shows the newest reading's level and date, with an arrow
 * from comparing it with the reading just before it by time, whatever the response order or the
 * case of the name. Also covers a dam with one reading, a cached session started without a
 * request, an offline start, the developer-page item and the confirm dialog on back.
 */
package com.garsavo.apps.covaidamswaterlevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

    // the service's order is not the order of the readings; 20:00 of the 12th comes before 9:00 of the 13th
    static final String[] THREE_DAMS = {
            reading("Aliyar", 85.00, 590, 85, "2026-12-13 18:30:00"),
            reading("ALIYAR", 84.50, 560, 80, "2026-12-12 20:00:00"),
            reading("Aliyar", 84.70, 565, 85, "2026-12-13 09:00:00"),
            reading("Solaiyar", 149.80, 540, 510, "2026-12-12 08:00:00"),
            reading("Solaiyar", 149.50, -1, 520, "2026-12-13 08:00:00"),
            reading("Parambikulam", 61.30, 680, 345, "2026-12-12 08:00:00"),
            reading("Parambikulam", 61.30, 680, 350, "2026-12-13 08:00:00")};

    static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself as offline, and online means a connected
        // Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void loadShowsNewestLevelArrowAndDateOfEachDamAndSetsTheAlarm() throws Exception {
        serve(THREE_DAMS);
        MainActivity activity = startMain();

        // takeRequest returns the first recorded request, here the GET made during the start.
        assertEquals("/dams", server.takeRequest().getPath());
        assertEquals(1, server.getRequestCount());
        assertEquals("85.00", text(activity, R.id.current_feet_main_aliyar));
        // The stored "yyyy-MM-dd HH:mm:ss" time of 18:30 is shown day first with a 12-hour clock,
        // as 6:30 PM.
        assertEquals("Last updated : 13-12-2026 6:30 PM", text(activity, R.id.date_updated_aliyar));
        // Sorted by time, Aliyar's readings are 84.50, 84.70 and 85.00, with the upper-case ALIYAR
        // one still counted as Aliyar; 85.00 above 84.70 gives the green up arrow.
        assertEquals(R.drawable.arrow_up_green, drawableOf(activity.findViewById(R.id.arrow_aliyar)));
        assertEquals("149.50", text(activity, R.id.current_feet_main_solaiyar));
        // Solaiyar fell from 149.80 to 149.50 and Parambikulam stayed at 61.30, which gives the
        // down and the neutral arrows.
        assertEquals(R.drawable.arrow_down_red, drawableOf(activity.findViewById(R.id.arrow_solaiyar)));
        assertEquals("61.30", text(activity, R.id.current_feet_main_parambikulam));
        assertEquals(R.drawable.no_change, drawableOf(activity.findViewById(R.id.arrow_parambikulam)));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("a Loading dialog is left over the screen", dialog.isShowing());
        }
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // Starting the screen also schedules the recurring refresh alarm.
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void damWithOneReadingShowsItsLevelWithoutDateAndAsksToWait() throws Exception {
        serve(reading("Aliyar", 85.00, 590, 85, "2026-12-13 08:00:00"),
                THREE_DAMS[3], THREE_DAMS[4], THREE_DAMS[5], THREE_DAMS[6]);
        MainActivity activity = startMain();

        // A dam with nothing to compare against shows its level, leaves the date empty and raises
        // the wait toast, while the other cards fill as usual.
        assertEquals("Wait for few minutes", ShadowToast.getTextOfLatestToast());
        assertEquals("85.00", text(activity, R.id.current_feet_main_aliyar));
        assertEquals("", text(activity, R.id.date_updated_aliyar));
        assertEquals("Last updated : 13-12-2026 8:00 AM", text(activity, R.id.date_updated_solaiyar));
    }

    @Test
    public void cachedSessionFillsCardsWithoutCallingTheService() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A session flag plus a cached response lets the screen skip the network; the cached form
        // is a bare JSON array, not the response object with its dams field.
        app.getSharedPreferences("session", Context.MODE_PRIVATE).edit().putBoolean("session", true).commit();
        app.getSharedPreferences("responseJSONData", Context.MODE_PRIVATE).edit()
                .putString("responseFromService", "[" + String.join(",", THREE_DAMS) + "]").commit();
        MainActivity activity = startMain();

        assertEquals(0, server.getRequestCount());
        assertEquals("85.00", text(activity, R.id.current_feet_main_aliyar));
        // Parambikulam's newest cached reading is at 8:00, so its date ends in 8:00 AM.
        assertEquals("Last updated : 13-12-2026 8:00 AM", text(activity, R.id.date_updated_parambikulam));
    }

    @Test
    public void offlineStartWarnsAndIgnoresDamTapsUntilRefreshOnline() throws Exception {
        setOnline(false);
        MainActivity activity = startMain();
        assertEquals("Please Connect to the Internet", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btn_aliyar).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.refresh_action));
        // Refresh while offline gives a different toast from the one at start, and it still sends
        // no request.
        assertEquals("Please Check the Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());

        setOnline(true);
        serve(THREE_DAMS);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.refresh_action));
        // Once online, refresh fetches the readings, fills the cards and lets dam taps open the
        // detail screen.
        waitForLoad();
        assertEquals("85.00", text(activity, R.id.current_feet_main_aliyar));
        activity.findViewById(R.id.btn_aliyar).performClick();
        assertEquals(DamsTabView.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ourAppsOpensTheDeveloperPage() throws Exception {
        serve(THREE_DAMS);
        MainActivity activity = startMain();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.ourapps_action));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().startsWith("https://play.google.com/store/apps/developer"));
    }

    @Test
    public void backAsksBeforeClosing() throws Exception {
        serve(THREE_DAMS);
        MainActivity activity = startMain();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button closes the dialog and keeps the activity; the looper is idled so
        // that the click's posted dismissal runs.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to close this application?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The dialog from the second back press finishes the activity through its positive button.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
