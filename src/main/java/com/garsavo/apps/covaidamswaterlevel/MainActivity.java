/*
 * Shows the latest water level of three dams on the main screen, each with a trend arrow and a
 * last-update time. On start it schedules a repeating broadcast, sets up the drawer and the banner
 * ad, then fills the screen in one of two ways: from the network through HttpAsyncTask, or, when
 * the "session" preference is true, from JSON cached in the "responseJSONData" preferences. Both
 * paths put the full list in dam_array and call splitMainArray. That method sorts the readings by
 * date, splits them per dam and keeps the latest and previous reading of each in fields. Tapping a
 * dam copies those fields as JSON into "btn_click_pref" and opens DamsTabView.
 */
package com.garsavo.apps.covaidamswaterlevel;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garsavo.apps.covaidamswaterlevel.model.Dam;
import com.garsavo.apps.covaidamswaterlevel.model.DamsArray;
import com.garsavo.apps.covaidamswaterlevel.rest.ApiClient;
import com.garsavo.apps.covaidamswaterlevel.rest.ApiInterface;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    ApiInterface apiInterface;
    ProgressDialog progressDialog;
    /**
     * dam_array holds the list in the order it arrived from the network or the cache;
     * sorted_dam_array is a copy of it in ascending date order, rebuilt on every splitMainArray
     * call.
     */
    List<Dam> dam_array,sorted_dam_array;
    /**
     * Per-dam readings in ascending date order, so the last element is the newest; any reading
     * whose name matches neither dam1 nor dam2 lands in parambikulam_array.
     */
    List<Dam> aliyar_array;
    List<Dam> soliyar_array;
    List<Dam> parambikulam_array;
    /**
     * objForTab2_* is the newest reading of a dam and preObj_tab2_* the one before it; together
     * they pick the arrow and are handed to DamsTabView on a tap.
     */
    Dam objForTab2_aliyar,preObj_tab2_aliyar;
    Dam objForTab2_soliyar,preObj_tab2_soliyar;
    Dam objForTab2_parambikulam,preObj_tab2_parambikulam;
    /**
     * Raw JSON text read from the cache; only fetchJSONData sets and reads it.
     */
    String responseFromService;
    /**
     * Alarm period in milliseconds: 1000 * 60 * 5 = 300000, which is five minutes.
     */
    private static final long REPEAT_TIME = 1000 * 60 * 5;
    RelativeLayout aliyar_click, soliyar_click,parambikulam_click;
    TextView current_feet_main_aliyar, date_updated_aliyar;
    TextView current_feet_main_soliyar,current_feet_main_parambikulam;
    TextView date_updated_soliyar,date_updated_parambikulam;
    ImageView arrow_aliyar,arrow_soliyar,arrow_parambikulam;
    /**
     * Latest level of each dam; a dam whose block fails before its level is read keeps the
     * previous value, which is 0.0 on a first run, so the screen then shows 0.00.
     */
    double feet_aliyar,feet_soliyar,feet_parambikulam;
    /**
     * Ready-made "Last updated : ..." labels; while one is still null, setText shows an empty
     * label.
     */
    String str_date_time_aliyar,str_date_time_soliyar,str_date_time_parambikulam;
    private Button btn_aliyar,btn_soliyar,btn_parambikulam;
    /**
     * The tap handlers write here; the objTab2 and preObjTab2 keys are shared by all three dams,
     * so each tap overwrites what an earlier tap on another dam stored.
     */
    SharedPreferences btn_click_pref;
    /**
     * Gate for the six tap handlers: false after a start with no network, set back to true when
     * refresh is used with a network present.
     */
    boolean intentopenornot = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The "session" flag picks the data source below: false means fetch from the network, true
        // means read the cached JSON.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("session",   Context.MODE_PRIVATE);
        prefs.edit();
        boolean sessionMaintained = prefs.getBoolean("session", false);

        // Runs on every create; because the PendingIntent matches each time, AlarmManager replaces
        // the earlier alarm rather than adding a second one.
        setRecurringAlarm(MainActivity.this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Must come after setSupportActionBar, because the drawer toggle is bound to toolbar.
        initNavigationDrawer();
        // The callback is empty, so the ad request below is made right away without waiting for
        // initialization to finish.
        MobileAds.initialize(MainActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        AdView mAdView = findViewById(R.id.adViewFirstPage1);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // One editor is shared by all six tap handlers below; each handler commits its own writes.
        btn_click_pref = getApplicationContext().getSharedPreferences("btn_click_pref",   Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = btn_click_pref.edit();
        btn_aliyar = findViewById(R.id.btn_aliyar);
        btn_soliyar = findViewById(R.id.btn_solaiyar);
        btn_parambikulam = findViewById(R.id.btn_parambikulam);
        current_feet_main_aliyar = findViewById(R.id.current_feet_main_aliyar);
        current_feet_main_soliyar = findViewById(R.id.current_feet_main_solaiyar);
        current_feet_main_parambikulam = findViewById(R.id.current_feet_main_parambikulam);
        date_updated_aliyar = findViewById(R.id.date_updated_aliyar);
        date_updated_soliyar = findViewById(R.id.date_updated_solaiyar);
        date_updated_parambikulam = findViewById(R.id.date_updated_parambikulam);
        arrow_aliyar = findViewById(R.id.arrow_aliyar);
        arrow_soliyar = findViewById(R.id.arrow_solaiyar);
        arrow_parambikulam = findViewById(R.id.arrow_parambikulam);
        aliyar_click = findViewById(R.id.main_aliyar_click);
        soliyar_click = findViewById(R.id.main_solaiyar_click);
        parambikulam_click = findViewById(R.id.main_parambikulam_click);

        // With no session flag the list is fetched over the network; with no connection the taps
        // stay disabled until refresh is used with a network present.
        if (!sessionMaintained) {
            if (isNetworkAvailable()) {
                new HttpAsyncTask().execute();
            } else {
                Toast.makeText(getApplicationContext(), "Please Connect to the Internet", Toast.LENGTH_LONG).show();
                intentopenornot = false;
            }
        }
       else {
            try {
                // Any failure in reading or splitting the cache, such as a missing entry, is only
                // logged here, and the views keep their layout defaults.
                fetchJSONData();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        //onClick Event of buttons and  layouts
        aliyar_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (intentopenornot) {
                    Gson gson = new Gson();
                    editor.putString("dam_name", ConstantDamNames.dam1);
                    editor.putString("aliyar_array", gson.toJson(aliyar_array));
                    editor.putString("objTab2", gson.toJson(objForTab2_aliyar));
                    editor.putString("preObjTab2", gson.toJson(preObj_tab2_aliyar));
                    editor.commit();
                    startActivity(new Intent(getApplicationContext(), DamsTabView.class));
                }
            }
        });
        // Same steps as the aliyar layout handler; keep the two in step when changing either.
        btn_aliyar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (intentopenornot) {
                    Gson gson = new Gson();
                    editor.putString("dam_name", ConstantDamNames.dam1);
                    editor.putString("aliyar_array", gson.toJson(aliyar_array));
                    editor.putString("objTab2", gson.toJson(objForTab2_aliyar));
                    editor.putString("preObjTab2", gson.toJson(preObj_tab2_aliyar));
                    editor.commit();
                    startActivity(new Intent(getApplicationContext(), DamsTabView.class));
                }
            }
        });
        // Uses dam2 and the soliyar_array key, while objTab2 and preObjTab2 overwrite whatever a
        // tap on another dam stored.
        soliyar_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (intentopenornot) {
                    Gson gson = new Gson();
                    editor.putString("dam_name", ConstantDamNames.dam2);
                    editor.putString("soliyar_array", gson.toJson(soliyar_array));
                    editor.putString("objTab2", gson.toJson(objForTab2_soliyar));
                    editor.putString("preObjTab2", gson.toJson(preObj_tab2_soliyar));
                    editor.commit();
                    startActivity(new Intent(getApplicationContext(), DamsTabView.class));
                }
            }
        });
        // Same steps as the soliyar layout handler.
        btn_soliyar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (intentopenornot) {
                    Gson gson = new Gson();
                    editor.putString("dam_name", ConstantDamNames.dam2);
                    editor.putString("soliyar_array", gson.toJson(soliyar_array));
                    editor.putString("objTab2", gson.toJson(objForTab2_soliyar));
                    editor.putString("preObjTab2", gson.toJson(preObj_tab2_soliyar));
                    editor.commit();
                    startActivity(new Intent(getApplicationContext(), DamsTabView.class));
                }
            }
        });
        // Uses dam3 and the parambikulam_array key, with the same shared objTab2 and preObjTab2
        // keys.
        parambikulam_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (intentopenornot) {
                    Gson gson = new Gson();
                    editor.putString("dam_name", ConstantDamNames.dam3);
                    editor.putString("parambikulam_array", gson.toJson(parambikulam_array));
                    editor.putString("objTab2", gson.toJson(objForTab2_parambikulam));
                    editor.putString("preObjTab2", gson.toJson(preObj_tab2_parambikulam));
                    editor.commit();
                    startActivity(new Intent(getApplicationContext(), DamsTabView.class));
                }
            }
        });
        // Same steps as the parambikulam layout handler.
        btn_parambikulam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (intentopenornot) {
                    Gson gson = new Gson();
                    editor.putString("dam_name", ConstantDamNames.dam3);
                    editor.putString("parambikulam_array", gson.toJson(parambikulam_array));
                    editor.putString("objTab2", gson.toJson(objForTab2_parambikulam));
                    editor.putString("preObjTab2", gson.toJson(preObj_tab2_parambikulam));
                    editor.commit();
                    startActivity(new Intent(getApplicationContext(), DamsTabView.class));
                }
            }
        });


    }


    /**
     * Rebuilds dam_array from the JSON cached under responseFromService, then splits it. When no
     * entry exists, Gson returns null for the null text, the list copy in splitMainArray throws,
     * and the exception reaches the catch in onCreate.
     */
    private void fetchJSONData() throws Exception {

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("responseJSONData",   Context.MODE_PRIVATE);
        responseFromService = prefs.getString("responseFromService", null);
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the List<Dam> generic type, so Gson builds Dam
        // objects rather than maps.
        Type type = new TypeToken<List<Dam>>() {
        }.getType();
        dam_array = gson.fromJson(responseFromService, type);
        splitMainArray();
    }
    /*Dividing Json Array based on dam_name and sorting based on date*/

    private void splitMainArray() {
        // Sorting a copy leaves dam_array in the order it arrived.
        sorted_dam_array = new ArrayList<Dam>(dam_array);
        // Orders readings by updated_date in the form yyyy-MM-dd HH:mm:ss, oldest first, so the
        // last element of each dam list below is the newest.
        Collections.sort(sorted_dam_array, new Comparator<Dam>() {
            // kept across comparisons: a failed parse reuses the previous value
            Date val1;
            Date val2;

            @Override
            public int compare(Dam o1, Dam o2) {
                try {
                    String o1_update = o1.getUpdated_date();
                    String o2_update = o2.getUpdated_date();
                    SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    val1 = dateformat.parse(o1_update);
                    val2 = dateformat.parse(o2_update);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return val1.compareTo(val2);
            }
        });


        aliyar_array = new ArrayList<>();
        soliyar_array = new ArrayList<>();
        parambikulam_array = new ArrayList<>();
        // k, l and n always equal the size of their list, so each add(index, item) appends and the
        // sorted order carries into every dam list.
        int k = 0, l = 0, n = 0;
        for (int i = 0; i < sorted_dam_array.size(); i++) {
            String dam_name = sorted_dam_array.get(i).getDam_name();
            // Names match without regard to case; a null dam name throws here and the exception
            // propagates out of splitMainArray.
            if (dam_name.equalsIgnoreCase(ConstantDamNames.dam1)) {
                aliyar_array.add(k, sorted_dam_array.get(i));
                k++;
            } else if (dam_name.equalsIgnoreCase(ConstantDamNames.dam2)) {
                soliyar_array.add(l, sorted_dam_array.get(i));
                l++;
            } else {
                parambikulam_array.add(n, sorted_dam_array.get(i));
                n++;
            }
        }
        if (sorted_dam_array != null) {


            // Each dam has its own try, so a failure for one dam still lets the other two fill;
            // the labels are set only after all three blocks.
            try {
                if (aliyar_array != null) {
                    objForTab2_aliyar = aliyar_array.get(aliyar_array.size() - 1);//last date of array element in aliyar array
                    // The level passes through String.valueOf before parsing, so any value whose
                    // text is a number works.
                    feet_aliyar = Double.parseDouble(String.valueOf(objForTab2_aliyar.getCurrentfeet()));
                    String date_aliyar_val=objForTab2_aliyar.getUpdated_date();

                    /*Calculating arrow icon*/
                    preObj_tab2_aliyar = aliyar_array.get(aliyar_array.size() - 2);//n-1 value in aliyar array
                    // With one aliyar reading, get(-1) above throws after feet_aliyar is set; with
                    // none, the first get throws. Either way the catch shows the wait toast, and
                    // the arrow and the date label keep their earlier state.
                    double current_feet = Double.parseDouble(String.valueOf(preObj_tab2_aliyar.getCurrentfeet()));
                    // Compares the newest level with the previous one: 45.20 after 44.80 gives the
                    // green up arrow, 44.80 after 45.20 the red down arrow, and equal levels the
                    // no-change icon.
                    if (feet_aliyar > current_feet) {
                        arrow_aliyar.setImageResource(R.drawable.arrow_up_green);
                    } else if (feet_aliyar < current_feet) {
                        arrow_aliyar.setImageResource(R.drawable.arrow_down_red);
                    } else {
                        arrow_aliyar.setImageResource(R.drawable.no_change);
                    }

                    // Reformats the stored time for display: a time of 14:30:00 becomes 2:30 PM,
                    // and the date parts are reordered to day-month-year.
                    SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    //parse the string into Date object
                    Date date = sdfSource.parse(date_aliyar_val);
                    SimpleDateFormat sdfDestination = new SimpleDateFormat("dd-MM-yyyy h:mm a");
                    //parse the date into another format
                    String str_date = sdfDestination.format(date);
                    str_date_time_aliyar = "Last updated : " + str_date;
                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Wait for few minutes", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

            try {


                // Same steps as the aliyar block, applied to soliyar_array.
                if (soliyar_array != null) {
                    objForTab2_soliyar = soliyar_array.get(soliyar_array.size() - 1);

                    feet_soliyar = Double.parseDouble(String.valueOf(objForTab2_soliyar.getCurrentfeet()));
                    String date_soliyar_val=objForTab2_soliyar.getUpdated_date();
                    //Calculating arrow icon
                    preObj_tab2_soliyar = soliyar_array.get(soliyar_array.size() - 2);//m-1 value in sol array
                    // current_feet holds the previous reading here, not the latest; the latest is
                    // feet_soliyar.
                    double current_feet = Double.parseDouble(String.valueOf(preObj_tab2_soliyar.getCurrentfeet())) ;

                    if (feet_soliyar > current_feet) {
                        arrow_soliyar.setImageResource(R.drawable.arrow_up_green);
                    } else if (feet_soliyar < current_feet) {
                        arrow_soliyar.setImageResource(R.drawable.arrow_down_red);
                    } else {
                        arrow_soliyar.setImageResource(R.drawable.no_change);
                    }

                    SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    //parse the string into Date object
                    Date date = sdfSource.parse(date_soliyar_val);
                    SimpleDateFormat sdfDestination = new SimpleDateFormat("dd-MM-yyyy h:mm a");
                    //parse the date into another format
                    String str_date = sdfDestination.format(date);
                    str_date_time_soliyar = "Last updated : " + str_date;
                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Wait for few minutes", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            try {
                // Same steps again for parambikulam_array, which also holds any reading whose name
                // matched neither other dam.
                if (parambikulam_array != null) {

                    objForTab2_parambikulam = parambikulam_array.get(parambikulam_array.size() - 1);
                    feet_parambikulam = Double.parseDouble(String.valueOf(objForTab2_parambikulam.getCurrentfeet()));
                    String date_parambikulam_val=objForTab2_parambikulam.getUpdated_date();
                    //Calculating arrow icon
                    preObj_tab2_parambikulam = parambikulam_array.get(parambikulam_array.size() - 2);//j-1 value in parambikulam array
                    double current_feet = Double.parseDouble(String.valueOf(preObj_tab2_parambikulam.getCurrentfeet()));
                    if (feet_parambikulam > current_feet) {
                        arrow_parambikulam.setImageResource(R.drawable.arrow_up_green);
                    } else if (feet_parambikulam < current_feet) {
                        arrow_parambikulam.setImageResource(R.drawable.arrow_down_red);
                    } else {
                        arrow_parambikulam.setImageResource(R.drawable.no_change);
                    }


                    SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    //parse the string into Date object
                    Date date = sdfSource.parse(date_parambikulam_val);
                    SimpleDateFormat sdfDestination = new SimpleDateFormat("dd-MM-yyyy h:mm a");
                    //parse the date into another format
                    String str_date = sdfDestination.format(date);
                    str_date_time_parambikulam = "Last updated : " + str_date;
                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Wait for few minutes", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            // String.format uses the device's default locale, so 12.5 shows as 12.50, though the
            // decimal mark may be a comma in some locales.
            current_feet_main_aliyar.setText(String.format("%.2f", feet_aliyar));
            current_feet_main_soliyar.setText(String.format("%.2f", feet_soliyar));
            current_feet_main_parambikulam.setText(String.format("%.2f", feet_parambikulam));
            // If a dam's date has never parsed, its label field is still null and the view shows
            // nothing.
            date_updated_soliyar.setText(str_date_time_soliyar);
            date_updated_aliyar.setText(str_date_time_aliyar);
            date_updated_parambikulam.setText(str_date_time_parambikulam);
        } else {
            intentopenornot = false;
        }
    }


    /**
     * Schedules a broadcast to MyStartServiceReceiver, first at the current time and then every
     * REPEAT_TIME milliseconds. Request code 0 and the same intent give a matching PendingIntent
     * on every call, so each call replaces the earlier alarm.
     */
    private void setRecurringAlarm(Context context) {

        Calendar updateTime = Calendar.getInstance();
        Intent downloader = new Intent(context, MyStartServiceReceiver.class);
        downloader.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


        PendingIntent recurringDownload = PendingIntent.getBroadcast(context,
                0, downloader, 0);
        AlarmManager alarms = (AlarmManager)
                getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP counts from wall-clock time and wakes the device when the alarm fires.
        alarms.setRepeating(AlarmManager.RTC_WAKEUP,
                updateTime.getTimeInMillis(),
                REPEAT_TIME, recurringDownload);

    }


    /**
     * Wires the drawer menu and the toolbar toggle. It needs toolbar to be set already, and it
     * assigns drawerLayout, which the home item relies on.
     */
    public void initNavigationDrawer() {

        NavigationView navigationView = findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                switch (menuItem.getItemId()) {

                    // Finishes this screen and starts a fresh MainActivity, so onCreate runs
                    // again: the alarm is rescheduled and the data is reloaded according to the
                    // session flag.
                    case R.id.home:
                        finish();
                        Intent intent=new Intent(getApplicationContext(),MainActivity.class);
                        startActivity(intent);
                        drawerLayout.closeDrawers();

                        break;
                    // Sends a plain-text message through the system chooser, so the user picks the
                    // target app.
                    case R.id.share:
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");

                        String shareBody = "Download app in https://play.google.com/store/apps/details?id=com.garsavo.apps.covaidamswaterlevel";
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "App link ");
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        startActivity(Intent.createChooser(sharingIntent, "Share via"));

                        break;
                    case R.id.rate_us:
                        // The market scheme opens the store app for this package; if no app
                        // handles it, a toast is shown instead of a crash.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                        }

                        break;
                    case R.id.disclaimer:
                        Intent intent1=new Intent(getApplicationContext(),DisclaimerScrolling.class);
                        startActivity(intent1);
                        break;
                    case R.id.about_garsavo:
                        Intent intent2=new Intent(getApplicationContext(),AboutGarsavoScrolling.class);
                        startActivity(intent2);
                        break;

                }


                // Returns true for every item, including ids not handled above, which marks the
                // tapped item as selected.
                return true;
            }
        });

        drawerLayout = findViewById(R.id.drawer);
        // The overrides only call the base class; the toggle draws the drawer icon in the toolbar
        // and opens the drawer from it.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // Sets the icon to match whether the drawer starts open or closed.
        actionBarDrawerToggle.syncState();
    }
    /**
     * Dismisses only when a dialog exists and is showing, so it can be called after a fetch whose
     * dialog never appeared or is already closed.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Asks for confirmation instead of closing at once: Yes finishes the activity, and No, having
     * a null listener, only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertBackPress= new AlertDialog.Builder(MainActivity.this,
                R.style.MyAlertDialogStyle);
        alertBackPress.setTitle("Closing Application");
        alertBackPress.setMessage("Are you sure you want to close this application?");
        alertBackPress.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertBackPress.setNegativeButton("No",null);
        alertBackPress.show();
    }
    /**
     * Dismisses a dialog that is still showing so it does not outlive the activity window; errors
     * from dismissing are only logged.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (IllegalArgumentException ie) {
            ie.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();

    }
    /**
     * True only when there is an active network that reports itself connected; it does not check
     * whether the server can be reached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){

            // With a network present, refresh reopens the tap gate and fetches again; the gate
            // reopens even if that fetch later fails.
            case R.id.refresh_action:
                if (isNetworkAvailable()) {
                    if(!intentopenornot){                           //If intent not opened
                        intentopenornot = true;
                    }
                    new HttpAsyncTask().execute();
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check the Internet Connection", Toast.LENGTH_LONG).show();
                }
                break;
            // Opens a store listing page in whatever app handles the link; as the last case, it
            // needs no break.
            case R.id.ourapps_action:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper&hl=en"));
                startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Fetches the dam list on a worker thread and fills the screen on the UI thread; both onCreate
     * and refresh start it.
     */
    private class HttpAsyncTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... urls) {
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            Boolean isFetched =false;
            // A new Retrofit service proxy is built on every run and stored in the apiInterface
            // field.
            apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<DamsArray> call = apiInterface.doGetListResources();
            try {
                // execute blocks this worker thread until the response arrives; network errors
                // surface as IOException and leave isFetched false.
                Response<DamsArray> response = call.execute();
                // Only status 200 counts; any other status returns false and leaves dam_array
                // unchanged.
                if (response.code() == 200) {
                    DamsArray damsArray = response.body();
                    // Writes the shared field from the worker thread, and onPostExecute reads it
                    // on the UI thread after this method returns. A null body throws here, and the
                    // general catch then returns false.
                    dam_array = damsArray.getDams();
                    isFetched=true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }catch (Exception ex){
                return isFetched;
            }
            return isFetched;
        }


        /**
         * On success it splits and shows the new list; in both cases it dismisses the dialog. An
         * exception thrown out of the split is only logged, and the dialog then stays open because
         * the dismiss after it never runs.
         */
        @Override
        protected void onPostExecute(Boolean fetch) {
            try {
                if (fetch) {
                    splitMainArray();
                    dismissProgressDialog();
                }
                else {
                    dismissProgressDialog();
                }
            } catch (IllegalArgumentException ie) {
                ie.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Runs on the UI thread before the fetch and shows an indeterminate Loading dialog; the
         * new dialog replaces progressDialog, which onPostExecute and onDestroy dismiss.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progressDialog = new ProgressDialog(MainActivity.this ,R.style.AppTheme_Dark_Dialog);
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage("Loading...");
                progressDialog.show();
            } catch (IllegalArgumentException ie) {
                ie.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
