/*
 * Drives the dam detail screen through real taps on a main screen fed the three-dam response. It
 * covers the tab count and titles, the About tab's collapsible section and links, the Details
 * tab's level, percentage, flows and arrows for each dam, and the in-app browser. Several tests
 * open two or three dams from one main screen, so each tap must replace the dam stored for the
 * tabs.
 */
package com.garsavo.apps.covaidamswaterlevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class DamDetailTest extends AppTestBase {

    static int arrow(DamsTabView tabs, int id) {
        // Returns 0 when the arrow view has no image.
        return drawableOf((ImageView) tabs.findViewById(id));
    }

    @Test
    public void openingADamShowsItsFourTabsAndTitle() throws Exception {
        serve(MainActivityTest.THREE_DAMS);
        DamsTabView tabs = openDam(startMain(), R.id.main_solaiyar_click);

        TabLayout tabLayout = tabs.findViewById(R.id.tabs);
        assertEquals(4, tabLayout.getTabCount());
        assertEquals("About", tabLayout.getTabAt(0).getText());
        assertEquals("Chart", tabLayout.getTabAt(3).getText());
        // The title is a fixed non-Latin string that the tabs set for Solaiyar, compared character
        // by character.
        assertEquals("\u0b9a\u0bcb\u0bb4\u0bc8\u0baf\u0bbe\u0bb0\u0bcd \u0b85\u0ba3\u0bc8", tabs.getTitle().toString());
    }

    @Test
    public void aboutSectionsToggleAndLinksOpenTheDamsAddresses() throws Exception {
        serve(MainActivityTest.THREE_DAMS);
        MainActivity main = startMain();
        DamsTabView aliyar = openDam(main, R.id.btn_aliyar);
        // Aliyar has no location section while Solaiyar shows one, so the sections are chosen per
        // stored dam.
        assertEquals(View.GONE, aliyar.findViewById(R.id.location).getVisibility());
        DamsTabView tabs = openDam(main, R.id.btn_solaiyar);
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.location).getVisibility());

        View content = tabs.findViewById(R.id.content_location);
        // The section starts collapsed, and each tap on its title flips the content between gone
        // and visible.
        assertEquals(View.GONE, content.getVisibility());
        tabs.findViewById(R.id.title_location).performClick();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(tabs.getString(R.string.dam_and_spillways_soliyar), ((TextView) content).getText().toString());
        tabs.findViewById(R.id.title_location).performClick();
        assertEquals(View.GONE, content.getVisibility());

        // Each link button starts one activity, and getNextStartedActivity takes them in order, so
        // every tap must be followed by its own read.
        tabs.findViewById(R.id.btn_youtube).performClick();
        Intent youtube = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, youtube.getAction());
        assertEquals(tabs.getString(R.string.youtube_link_soliyar), youtube.getDataString());
        tabs.findViewById(R.id.btn_maps).performClick();
        assertEquals(tabs.getString(R.string.maps_soliyar), shadowOf(tabs).getNextStartedActivity().getDataString());
        tabs.findViewById(R.id.btn_wiki).performClick();
        Intent wiki = shadowOf(tabs).getNextStartedActivity();
        // The wiki link opens the in-app browser with the address in an extra rather than through
        // a view intent.
        assertEquals(WebviewBrowser.class.getName(), wiki.getComponent().getClassName());
        assertEquals(tabs.getString(R.string.wiki_soliyar), wiki.getStringExtra(WebviewBrowser.WEBSITE_ADDRESS));
        tabs.findViewById(R.id.btn_booking).performClick();
        assertTrue(shadowOf(tabs).getNextStartedActivity().getStringExtra(WebviewBrowser.WEBSITE_ADDRESS)
                .startsWith("https://www.booking.com/"));
    }

    @Test
    public void detailsShowLevelPercentageFlowsAndArrowsPerDam() throws Exception {
        serve(MainActivityTest.THREE_DAMS);
        MainActivity main = startMain();

        DamsTabView tabs = openDam(main, R.id.main_aliyar_click);
        // Sorted by time, Aliyar's reading before the newest one has 84.70 feet, inflow 565 and
        // outflow 85. Level 85.00 against 84.70 and inflow 590 against 565 give up arrows, and the
        // equal outflow gives no change.
        assertEquals("85.00", text(tabs, R.id.feet));
        assertEquals("( 70.83 % )", text(tabs, R.id.percentageinfeet));
        assertEquals("590", text(tabs, R.id.inflow));
        assertEquals("85", text(tabs, R.id.outflow));
        // The stored time is shown day first with a 12-hour clock and is followed by a fixed
        // suffix.
        assertEquals("[ 13-12-2026 6:30 PM ] நிலவரப்படி", text(tabs, R.id.date_updated));
        assertEquals(R.drawable.arrow_up_green, arrow(tabs, R.id.arrow_details_feet));
        assertEquals(R.drawable.arrow_up_green, arrow(tabs, R.id.arrow_details_inflow));
        assertEquals(R.drawable.no_change, arrow(tabs, R.id.arrow_details_outflow));
        tabs.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        tabs = openDam(main, R.id.main_solaiyar_click);
        // Solaiyar's inflow of -1 shows as NA; its level fell from 149.80 to 149.50 and its
        // outflow rose from 510 to 520.
        assertEquals("( 93.44 % )", text(tabs, R.id.percentageinfeet));
        assertEquals("NA", text(tabs, R.id.inflow));
        assertEquals(R.drawable.arrow_down_red, arrow(tabs, R.id.arrow_details_feet));
        assertEquals(R.drawable.arrow_up_green, arrow(tabs, R.id.arrow_details_outflow));

        tabs = openDam(main, R.id.main_parambikulam_click);
        assertEquals("( 85.14 % )", text(tabs, R.id.percentageinfeet));
        // Both Parambikulam readings are 61.30 feet, so its level arrow shows no change.
        assertEquals(R.drawable.no_change, arrow(tabs, R.id.arrow_details_feet));
    }

    @Test
    public void browserLoadsTheGivenAddressAndFinishesWithoutOne() {
        Intent intent = new Intent().putExtra(WebviewBrowser.WEBSITE_ADDRESS, "https://en.wikipedia.org/wiki/Aliyar_Reservoir");
        ActivityController<WebviewBrowser> page = Robolectric.buildActivity(WebviewBrowser.class, intent).setup();
        assertEquals("https://en.wikipedia.org/wiki/Aliyar_Reservoir",
                shadowOf((android.webkit.WebView) page.get().findViewById(R.id.nyc_poi_webview)).getLastLoadedUrl());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Destroying the page must also dismiss its loading dialog, or the dialog would outlive
        // its window.
        page.destroy();
        assertFalse("the Loading dialog outlives the browser", loading.isShowing());

        ActivityController<WebviewBrowser> empty = Robolectric.buildActivity(WebviewBrowser.class).setup();
        // Without the address extra the browser finishes during setup.
        assertTrue(empty.get().isFinishing());
    }
}
