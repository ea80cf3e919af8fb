/*
 * Hosts the four detail tabs of one dam in a swiping pager whose page count and titles come from
 * one array, so a new tab needs both the array and the switch extended. Which dam is shown is not
 * passed to this activity; each fragment reads it from shared preferences written before this
 * screen starts.
 */
package com.garsavo.apps.covaidamswaterlevel;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Detail screen of the dam stored under "dam_name" in "btn_click_pref": four tabs, each a fragment
 * that reads its data from those preferences and sets this activity's title.
 */
public class DamsTabView extends AppCompatActivity {

    private static final String[] TAB_TITLES = {"About", "Details", "History", "Chart"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dams_tab_view);
        ViewPager viewPager = findViewById(R.id.viewpager);
        // With this behaviour only the visible page's fragment is resumed, and the pages beside it
        // stay at started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new Tab1About();
                    case 1:
                        return new Tab2Details();
                    case 2:
                        return new Tab3History();
                    // Any position past 2 gives the chart tab; getCount keeps positions within 0
                    // to 3.
                    default:
                        return new Tab4Chart();
                }
            }

            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TAB_TITLES[position];
            }
        });
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }
}
