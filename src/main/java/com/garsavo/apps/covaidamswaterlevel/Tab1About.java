/*
 * Shows the details page for one dam, chosen by the "dam_name" string saved in the
 * "btn_click_pref" preferences. onCreateView inflates the layout and loads a banner ad.
 * onActivityCreated then finds the views through the host activity, collapses the three content
 * sections and fills the title, texts and link fields for the matched dam. Only after that does it
 * attach the click listeners. Title clicks expand or collapse their sections with slide
 * animations. Link buttons open either an external viewer or the in-app WebviewBrowser.
 */
package com.garsavo.apps.covaidamswaterlevel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Tab1About extends Fragment {
    /**
     * All of these are assigned in create_id; they stay null until onActivityCreated has run.
     */
    TextView title_about_dam, content_about_dam, title_otherdetails, content_otherdeatils, title_location, content_location;
    ImageButton youtube, btn_wiki, btn_maps, btn_weather, btn_govtweb, btn_booking;
    RelativeLayout history, location;
    /**
     * These are set per dam in onActivityCreated and read only when a button is clicked, so each
     * click uses the current dam's values.
     */
    String youtube_url, wiki_url, maps_url, weather_url, govtweb_url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_about_tab1, container, false);
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView1 = rootView.findViewById(R.id.adViewFirstPage2);
        adView1.loadAd(adRequest);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // dam_name comes from preferences written elsewhere; if no value is saved, the default is
        // null.
        SharedPreferences sharedpref = getActivity().getSharedPreferences("btn_click_pref", Context.MODE_PRIVATE);
        String dam_name = sharedpref.getString("dam_name", null);

        // create_id must run before visibility and the branch below, which all use the view fields
        // it assigns.
        create_id();
        visibility();
        // The match ignores case, and only dam1 and dam2 are tested. For example, a saved name
        // differing from dam1 only in case still selects this branch.
        if (dam_name.equalsIgnoreCase(ConstantDamNames.dam1)) {
            getActivity().setTitle("\u0b86\u0bb4\u0bbf\u0baf\u0bbe\u0bb1\u0bc1 \u0b85\u0ba3\u0bc8");
            // This dam has no location text, so the whole location row is removed.
            location.setVisibility(View.GONE);
            content_about_dam.setText(R.string.about_aliyar);
            content_otherdeatils.setText(R.string.otherdetails_aliyar);
            youtube_url = getString(R.string.youtube_link_aliyar);
            wiki_url = getString(R.string.wiki_aliyar);
            maps_url = getString(R.string.maps_aliyar);
            weather_url = getString(R.string.weather_aliyar);
            govtweb_url = "http://india-wris.nrsc.gov.in/wrpinfo/index.php?title=Aliyar_Dam_D00390";
        } else if (dam_name.equalsIgnoreCase(ConstantDamNames.dam2)) {
            getActivity().setTitle("\u0b9a\u0bcb\u0bb4\u0bc8\u0baf\u0bbe\u0bb0\u0bcd \u0b85\u0ba3\u0bc8");
            content_about_dam.setText(R.string.about_soliyar);
            content_otherdeatils.setText(R.string.otherdetails_soliyar);
            // This is the only branch that fills content_location and leaves the location row in
            // place.
            content_location.setText(R.string.dam_and_spillways_soliyar);
            youtube_url = getString(R.string.youtube_link_soliyar);
            wiki_url = getString(R.string.wiki_soliyar);
            maps_url = getString(R.string.maps_soliyar);
            weather_url = getString(R.string.weather_soliyar);
            govtweb_url = "http://www.india-wris.nrsc.gov.in/wrpinfo/index.php?title=Dams_in_Tamil_Nadu";
        } else {
            getActivity().setTitle("\u0baa\u0bb0\u0bae\u0bcd\u0baa\u0bbf\u0b95\u0bcd\u0b95\u0bc1\u0bb3\u0bae\u0bcd \u0b85\u0ba3\u0bc8");
            location.setVisibility(View.GONE);
            content_about_dam.setText(R.string.about_parambikulam);
            content_otherdeatils.setText(R.string.otherdetails_parambikulam);
            youtube_url = getString(R.string.youtube_link_parambikulam);
            wiki_url = getString(R.string.wiki_parambikulam);
            maps_url = getString(R.string.maps_parambikulam);
            weather_url = getString(R.string.weather_parambikulam);
            govtweb_url = "http://india-wris.nrsc.gov.in/wrpinfo/index.php?title=Parambikulam_Dam_D00874";
        }
        // The listeners are attached last, after every view field has been found.
        listenerFunction();
    }

    /**
     * Every section starts collapsed, whatever the layout declares, so the first tap on any title
     * expands it.
     */
    private void visibility() {
        content_about_dam.setVisibility(View.GONE);
        content_otherdeatils.setVisibility(View.GONE);
        content_location.setVisibility(View.GONE);
    }

    private void listenerFunction() {
        title_about_dam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShown is true only when the view and all its ancestors are visible. A section
                // inside a hidden parent therefore takes the expand path.
                if (content_about_dam.isShown()) {
                    // The slide-up animation is started before the view is set to GONE.
                    slide_up(getActivity(), content_about_dam);
                    content_about_dam.setVisibility(View.GONE);
                } else {
                    // The view is made visible first so that the slide-down animation has
                    // something to draw.
                    content_about_dam.setVisibility(View.VISIBLE);
                    slide_down(getActivity(), content_about_dam);
                }

            }
        });
        title_otherdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (content_otherdeatils.isShown()) {
                    slide_up(getActivity(), content_otherdeatils);
                    content_otherdeatils.setVisibility(View.GONE);
                } else {
                    content_otherdeatils.setVisibility(View.VISIBLE);
                    slide_down(getActivity(), content_otherdeatils);
                }
            }
        });
        title_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (content_location.isShown()) {
                    slide_up(getActivity(), content_location);
                    content_location.setVisibility(View.GONE);
                } else {
                    content_location.setVisibility(View.VISIBLE);
                    slide_down(getActivity(), content_location);
                }
            }
        });
        // YouTube and maps links go to an external handler via ACTION_VIEW. The other buttons open
        // in WebviewBrowser through the WEBSITE_ADDRESS extra.
        youtube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtube_url));
                startActivity(browserIntent);
            }
        });
        btn_wiki.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(getActivity(), WebviewBrowser.class);
                browserIntent.putExtra(WebviewBrowser.WEBSITE_ADDRESS, wiki_url);
                startActivity(browserIntent);
            }
        });
        btn_maps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(maps_url));
                startActivity(browserIntent);
            }
        });
        btn_weather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(getActivity(), WebviewBrowser.class);
                browserIntent.putExtra(WebviewBrowser.WEBSITE_ADDRESS, weather_url);
                startActivity(browserIntent);
            }
        });
        btn_govtweb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(getActivity(), WebviewBrowser.class);
                browserIntent.putExtra(WebviewBrowser.WEBSITE_ADDRESS, govtweb_url);
                startActivity(browserIntent);
            }
        });
        btn_booking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(getActivity(), WebviewBrowser.class);
                // This address is the same for every dam; it does not depend on dam_name.
                browserIntent.putExtra(WebviewBrowser.WEBSITE_ADDRESS, "https://www.booking.com/searchresults.html?region=3475&aid=AFFILIATE_ID&no_rooms=1&group_adults=1");
                startActivity(browserIntent);
            }
        });
    }

    /**
     * Views are looked up through the activity rather than the inflated root. This works only
     * after the fragment view has been attached, which is why the method is called from
     * onActivityCreated.
     */
    private void create_id() {
        btn_booking = getActivity().findViewById(R.id.btn_booking);
        title_about_dam = getActivity().findViewById(R.id.title_about_dam);
        content_about_dam = getActivity().findViewById(R.id.content_about_dam);
        title_otherdetails = getActivity().findViewById(R.id.title_otherdetails);
        content_otherdeatils = getActivity().findViewById(R.id.content_otherdetails);
        title_location = getActivity().findViewById(R.id.title_location);
        content_location = getActivity().findViewById(R.id.content_location);
        youtube = getActivity().findViewById(R.id.btn_youtube);

        btn_wiki = getActivity().findViewById(R.id.btn_wiki);
        btn_maps = getActivity().findViewById(R.id.btn_maps);
        btn_weather = getActivity().findViewById(R.id.btn_weather);
        btn_govtweb = getActivity().findViewById(R.id.btn_govtweb);
        // location is the row hidden for the dam1 and fallback dams; history is assigned but never
        // read in this class.
        history = getActivity().findViewById(R.id.otherdeatils);
        location = getActivity().findViewById(R.id.location);
    }

    /**
     * Loads the slide_down animation resource on each call, resets it and clears any running
     * animation on the view before starting it. A null view or a null animation makes this a
     * no-op. The method is static, so it needs only a Context.
     */
    public static void slide_down(Context ctx, View v) {
        Animation a = AnimationUtils.loadAnimation(ctx, R.anim.slide_down);
        if (a != null) {
            a.reset();
            if (v != null) {
                v.clearAnimation();
                v.startAnimation(a);
            }
        }
    }

    /**
     * Mirrors slide_down using the slide_up resource, with the same null checks and the same
     * reset-then-start order.
     */
    public static void slide_up(Context ctx, View v) {
        Animation a = AnimationUtils.loadAnimation(ctx, R.anim.slide_up);
        if (a != null) {
            a.reset();
            if (v != null) {
                v.clearAnimation();
                v.startAnimation(a);
            }
        }
    }
}
