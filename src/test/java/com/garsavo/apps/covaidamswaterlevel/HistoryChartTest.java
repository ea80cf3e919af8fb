package com.garsavo.apps.covaidamswaterlevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Checks the History and Chart tabs against a larger set of readings. The history list holds every
 * reading of the stored dam, newest first, each row carrying its level change against the reading
 * just older, and a tap opens a dialog with that reading's flows. The charts keep the last reading
 * of each day and then only the last seven days.
 */
public class HistoryChartTest extends AppTestBase {

    /** Aliyar: ten days, the 2nd and the 9th read twice; Solaiyar: four days, the 2nd read twice. */
    static final String[] READINGS = {
            reading("Aliyar", 82.00, 500, 150, "2026-12-01 08:00:00"),
            reading("Aliyar", 82.30, 510, 150, "2026-12-02 08:00:00"),
            reading("Aliyar", 82.30, 520, 150, "2026-12-02 18:00:00"),
            reading("Aliyar", 82.60, 530, 150, "2026-12-03 08:00:00"),
            reading("Aliyar", 82.90, 540, 150, "2026-12-04 08:00:00"),
            reading("Aliyar", 83.20, 550, 150, "2026-12-05 08:00:00"),
            reading("Aliyar", 82.90, 560, 150, "2026-12-06 08:00:00"),
            reading("Aliyar", 83.20, 570, 150, "2026-12-07 08:00:00"),
            reading("Aliyar", 83.50, 580, 150, "2026-12-08 08:00:00"),
            reading("Aliyar", 83.80, 590, 150, "2026-12-09 08:00:00"),
            reading("Aliyar", 84.10, 600, 150, "2026-12-09 18:00:00"),
            reading("Aliyar", 84.40, 610, 100, "2026-12-10 08:00:00"),
            reading("Solaiyar", 150.00, 800, 400, "2026-12-07 08:00:00"),
            reading("Solaiyar", 150.20, 810, 410, "2026-12-08 08:00:00"),
            reading("Solaiyar", 150.40, 820, 420, "2026-12-08 18:00:00"),
            reading("Solaiyar", 150.60, 830, 430, "2026-12-09 08:00:00"),
            reading("Solaiyar", 150.80, 840, 440, "2026-12-10 08:00:00"),
            reading("Parambikulam", 61.20, 680, 345, "2026-12-09 08:00:00"),
            reading("Parambikulam", 61.30, 680, 350, "2026-12-10 08:00:00")};

    /**
     * Starts a fresh main screen on each call, so serve must have queued a response first; jumping
     * without a smooth scroll and then idling lets the chosen tab's fragment build its views.
     */
    static DamsTabView openTab(int clickId, int tab) throws Exception {
        DamsTabView tabs = openDam(startMain(), clickId);
        ((ViewPager) tabs.findViewById(R.id.viewpager)).setCurrentItem(tab, false);
        shadowOf(Looper.getMainLooper()).idle();
        return tabs;
    }

    static List<Float> values(LineChart chart) {
        List<Float> values = new ArrayList<>();
        for (Entry entry : chart.getData().getDataSet().getEntries()) {
            values.add(entry.getVal());
        }
        return values;
    }

    @Test
    public void historyListsReadingsNewestFirstWithDifferencesAndOpensTheirFlows() throws Exception {
        serve(READINGS);
        DamsTabView tabs = openTab(R.id.btn_aliyar, 2);
        ListView list = tabs.findViewById(R.id.list);

        // Aliyar has 12 readings, and a day read twice keeps both rows.
        assertEquals(12, list.getCount());
        DataModel newest = (DataModel) list.getItemAtPosition(0);
        assertEquals("10-12-2026 8:00 AM : 84.40 feet", newest.getFeet());
        // 84.40 minus the 84.10 of the reading just older gives [ +0.30 ].
        assertEquals("[ +0.30 ]", newest.getFeetDifference());
        // Row 5 is 82.90 against the older 83.20, which gives [ -0.30 ] and a red down arrow.
        assertEquals("[ -0.30 ]", ((DataModel) list.getItemAtPosition(5)).getFeetDifference());
        // Rows 9 and 10 both read 82.30 feet, so a zero change shows empty text and the neutral
        // arrow.
        assertEquals("", ((DataModel) list.getItemAtPosition(9)).getFeetDifference());
        assertEquals("02-12-2026 6:00 PM : 82.30 feet", ((DataModel) list.getItemAtPosition(9)).getFeet());
        DataModel oldest = (DataModel) list.getItemAtPosition(11);
        // The oldest reading has nothing to compare with, so it has no difference and its statuses
        // are nochange.
        assertEquals("", oldest.getFeetDifference());
        assertEquals("nochange", oldest.getInflow_status());
        // Measuring and laying out the list makes it create the row views that getChildAt returns.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        assertEquals(R.drawable.arrow_down_red, drawableOf((ImageView) list.getChildAt(5).findViewById(R.id.row_arrow)));
        assertEquals(R.drawable.no_change, drawableOf((ImageView) list.getChildAt(9).findViewById(R.id.row_arrow)));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("610", ((TextView) dialog.findViewById(R.id.dialoginflow)).getText().toString());
        assertEquals("100", ((TextView) dialog.findViewById(R.id.dialogoutflow)).getText().toString());
        // Row 0's inflow of 610 rose from 600 and its outflow of 100 fell from 150, which gives
        // the dialog's smaller up and down arrows.
        assertEquals(R.drawable.arrow_upward_green_less, drawableOf(dialog.findViewById(R.id.dialoginflowarrow)));
        assertEquals(R.drawable.arrow_downward_red_less, drawableOf(dialog.findViewById(R.id.dialogoutflowarrow)));
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void historyOfOneReadingOpensItsFlowsWithoutArrows() throws Exception {
        // Aliyar gets only its oldest reading while the other dams keep theirs, so its history has
        // a single row and both dialog arrows are neutral.
        serve(READINGS[0], READINGS[12], READINGS[13], READINGS[17], READINGS[18]);
        DamsTabView tabs = openTab(R.id.btn_aliyar, 2);
        ListView list = tabs.findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);

        list.performItemClick(list.getChildAt(0), 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(R.drawable.no_change, drawableOf(dialog.findViewById(R.id.dialoginflowarrow)));
        assertEquals(R.drawable.no_change, drawableOf(dialog.findViewById(R.id.dialogoutflowarrow)));
    }

    @Test
    public void chartsHoldTheLastReadingOfEachOfTheLastSevenDays() throws Exception {
        serve(READINGS);
        DamsTabView tabs = openTab(R.id.btn_aliyar, 3);

        LineChart feet = tabs.findViewById(R.id.chart);
        // The last readings of the ten days are 82.00, 82.30, 82.60, 82.90, 83.20, 82.90, 83.20,
        // 83.50, 84.10 and 84.40, where the day read twice at the end gives 84.10 and not 83.80.
        // The last seven are kept, oldest first.
        assertEquals(Arrays.asList(82.90f, 83.20f, 82.90f, 83.20f, 83.50f, 84.10f, 84.40f), values(feet));
        // The x labels count the kept days from 1 instead of showing their dates.
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "7"), feet.getData().getXVals());
        // Inflow follows the same days, and the later 600 replaces 590 on the day read twice.
        assertEquals(Arrays.asList(540f, 550f, 560f, 570f, 580f, 600f, 610f), values(tabs.findViewById(R.id.chart_inflow)));
        LineData outflow = ((LineChart) tabs.findViewById(R.id.chart_outflow)).getData();
        assertEquals(7, outflow.getDataSet().getEntries().size());
        assertTrue(outflow.getDataSet().isDrawFilled());
    }

    @Test
    public void chartOfFewerThanSevenDaysHoldsEachDay() throws Exception {
        serve(READINGS);
        DamsTabView tabs = openTab(R.id.btn_solaiyar, 3);

        LineChart feet = tabs.findViewById(R.id.chart);
        // Solaiyar has four days, so all of them are kept; its day read twice gives the later
        // 150.40, not 150.20.
        assertEquals(Arrays.asList(150.00f, 150.40f, 150.60f, 150.80f), values(feet));
        assertEquals(Arrays.asList("1", "2", "3", "4"), feet.getData().getXVals());
    }
}
