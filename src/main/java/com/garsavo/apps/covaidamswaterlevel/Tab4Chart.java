/*
 * Shows three line charts for one dam, water level in feet plus inflow and outflow in cusecs,
 * together with a banner ad. The charts are built from a JSON array of dated records kept in
 * shared preferences. onCreateView inflates the layout and loads the ad. onActivityCreated then
 * picks the JSON string by the stored dam name, parses it into arrayJson, finds the three charts
 * and calls the three draw methods. Each draw method reads arrayJson twice: first to widen a
 * seven-record window by one for each same-day pair, then to plot the last record of each day.
 * Because all three read the shared arrayJson, it must be parsed before any of them runs.
 */
package com.garsavo.apps.covaidamswaterlevel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tab4Chart extends Fragment {

    LineChart inflow_linechart;
    LineChart outflow_linechart, feet_lineChart;
    LineData data_inflow, data_outflow;
    ArrayList<Entry> entries_inflow, entries_outflow;
    LineData data_feet;
    ArrayList<Entry> entries_feet;
    ArrayList<String> labels_inflow,labels_outflow,labels_feet;
    LineDataSet dataset_inflow, dataset_outflow, dataset_feet;
    /**
     * Parsed history shared by all three draw methods; each reads it and none changes it.
     */
    JSONArray arrayJson ;
    String result,dam_name;



    /**
     * Only inflates the layout and starts the banner ad; the charts are filled later in
     * onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View viewInflated = inflater.inflate(R.layout.fragment_chart_tab4, container, false);

        // The ads SDK is initialised with the app id before the banner's first request is built.
        MobileAds.initialize(getActivity().getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        AdView mAdView = viewInflated.findViewById(R.id.adViewFirstPage5);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        return viewInflated;
    }


    /**
     * Runs after onCreateView, so the inflated charts are already in the activity's view tree when
     * findViewById is called below.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Both the chosen dam name and each dam's JSON history are read from the private
        // "btn_click_pref" file.
        SharedPreferences shared_pref_btn_click = getActivity().getSharedPreferences("btn_click_pref", Context.MODE_PRIVATE);

        dam_name = shared_pref_btn_click.getString("dam_name",null);

        // Names are matched ignoring case; any name other than dam1 or dam2 falls through to the
        // "parambikulam_array" key.
        if(dam_name.equalsIgnoreCase(ConstantDamNames.dam1)){

            result = shared_pref_btn_click.getString("aliyar_array",null);
        }
        else if(dam_name.equalsIgnoreCase(ConstantDamNames.dam2)){

            result = shared_pref_btn_click.getString("soliyar_array",null);
        }else{

            result = shared_pref_btn_click.getString("parambikulam_array",null);
        }
        // If parsing fails, arrayJson keeps its earlier value, which is null on a fresh fragment.
        // Each draw method then throws at arrayJson.length() inside its own try, so its chart gets
        // empty lists.
        try {
            arrayJson = new JSONArray(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // These lookups go through the activity, not viewInflated, and succeed because the
        // fragment's view is attached by this point.
        feet_lineChart = getActivity().findViewById(R.id.chart);
        inflow_linechart = getActivity().findViewById(R.id.chart_inflow);
        outflow_linechart = getActivity().findViewById(R.id.chart_outflow);

        // The three draw calls are independent of one another; only the parse above has to come
        // first.
        drawGraphWaterLevel();

        drawGraphInflow();
        drawGraphOutflow();




    }

    /**
     * Plots out_flow for up to the last seven days. Example: with 10 records where records 8 and 9
     * share a date, limit starts at 3 and drops to 2 at i=8. The second pass then covers records 2
     * to 9, skips 8, and plots 2 to 7 and 9 as seven points labelled 1 to 7. With seven or fewer
     * records, limit stays 0, so every record is scanned and same-day repeats are still dropped.
     * An empty array gives an empty chart.
     */
    private void drawGraphOutflow() {

        outflow_linechart.setDescription("in Cusecs");
        outflow_linechart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        outflow_linechart.getAxisRight().setEnabled(false);

        try {
            entries_outflow = new ArrayList<>();
            labels_outflow = new ArrayList<>();
            // Start of the window, the seventh record from the end, or 0 when there are seven
            // records or fewer.
            int limit = 0;
            if(arrayJson.length() > 7){
                limit = arrayJson.length() - 7;
            }
            // counter2 is the x index of the next point; it only grows when a point is actually
            // added, so plotted points sit at 0, 1, 2 with no gaps.
            int counter2 = 0;
            // Move the start back once for every repeated date so that seven distinct days remain
            for(int i = arrayJson.length() - 2; i >= limit; i--){

                // The loop test reads limit afresh on each pass, so each decrement also lets the
                // walk reach one record further back.
                JSONObject dateObject = (JSONObject) arrayJson.get(i);
                // i starts at length-2, so this test holds on every pass and i+1 is always in
                // range.
                if(i!=arrayJson.length()-1) {
                    JSONObject dateObjectNext = (JSONObject) arrayJson.get(i + 1);
                    String date = dateObject.getString("updated_date");
                    String date_next = dateObjectNext.getString("updated_date");

                    // DateFormat.parse reads only the leading yyyy-MM-dd text, so any time part
                    // after it does not affect the same-day check.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    // Counts only the duplicate pairs inside the window, walking back from the
                    // newest record, and never takes limit below 0.
                    if (formatter.parse(date).equals(formatter.parse(date_next)) && limit != 0) {
                        limit--;
                    }
                }
            }
            // Labels are 1-based positions in the plotted series, not dates.
            int counter = 1;
            // Second pass: a record is kept only if the next record falls on another day, so the
            // last record of each day is the one plotted.
            for (int i = limit; i < arrayJson.length(); i++) {


                JSONObject dateObject = (JSONObject) arrayJson.get(i);
                if(i!=arrayJson.length()-1) {
                    JSONObject dateObjectNext = (JSONObject) arrayJson.get(i + 1);
                    String date = dateObject.getString("updated_date");
                    String date_next = dateObjectNext.getString("updated_date");

                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    if (formatter.parse(date).equals(formatter.parse(date_next))) {
                        continue;
                    }
                }
                // getDouble throws if the key is missing or not numeric. The catch below then
                // stops the loop, and the chart shows the points gathered so far.
                float data = (float) dateObject.getDouble("out_flow");
                // Entry takes (value, x index); the x index lines up with the label at the same
                // position in labels_outflow.
                entries_outflow.add(new Entry(data, counter2));
                labels_outflow.add(String.valueOf(counter++));
                counter2++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        dataset_outflow = new LineDataSet(entries_outflow, "Last 7 Days");

        dataset_outflow.setCircleColor(getResources().getColor(R.color.colorAccent));
        dataset_outflow.setColor(getResources().getColor(R.color.blue_light));
        dataset_outflow.setFillColor(getResources().getColor(R.color.primary_light));

        // LineData pairs x labels with entries by index; both lists grow together, one element per
        // kept record.
        data_outflow = new LineData(labels_outflow, dataset_outflow);

        dataset_outflow.setDrawCubic(true);
        dataset_outflow.setDrawFilled(true);

        outflow_linechart.setData(data_outflow);
        // Animates the y values in over 5000 milliseconds.
        outflow_linechart.animateY(5000);
    }

    /**
     * Same two-pass window and same-day filtering as drawGraphOutflow, reading "in_flow" into the
     * inflow chart.
     */
    private void drawGraphInflow() {
        inflow_linechart.setDescription("in Cusecs");

        inflow_linechart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        inflow_linechart.getAxisRight().setEnabled(false);

        try {
            entries_inflow = new ArrayList<>();
            labels_inflow = new ArrayList<>();
            int limit = 0;
            if(arrayJson.length() > 7){
                limit = arrayJson.length() - 7;
            }
            int counter2 = 0;
            // Move the start back once for every repeated date so that seven distinct days remain
            for(int i = arrayJson.length() - 2; i >= limit; i--){

                JSONObject dateObject = (JSONObject) arrayJson.get(i);
                if(i!=arrayJson.length()-1) {
                    JSONObject dateObjectNext = (JSONObject) arrayJson.get(i + 1);
                    String date = dateObject.getString("updated_date");
                    String date_next = dateObjectNext.getString("updated_date");

                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    if (formatter.parse(date).equals(formatter.parse(date_next)) && limit != 0) {
                        limit--;
                    }
                }
            }
            int counter = 1;
            for (int i = limit; i < arrayJson.length(); i++) {


                JSONObject dateObject = (JSONObject) arrayJson.get(i);
                if(i!=arrayJson.length()-1) {
                    JSONObject dateObjectNext = (JSONObject) arrayJson.get(i + 1);
                    String date = dateObject.getString("updated_date");
                    String date_next = dateObjectNext.getString("updated_date");

                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    if (formatter.parse(date).equals(formatter.parse(date_next))) {
                        continue;
                    }
                }
                float data = (float) dateObject.getDouble("in_flow");
                entries_inflow.add(new Entry(data, counter2));
                labels_inflow.add(String.valueOf(counter++));
                counter2++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        dataset_inflow = new LineDataSet(entries_inflow, "Last 7 Days");

        dataset_inflow.setCircleColor(getResources().getColor(R.color.colorAccent));
        dataset_inflow.setColor(getResources().getColor(R.color.blue_light));
        dataset_inflow.setFillColor(getResources().getColor(R.color.primary_light));

        data_inflow = new LineData(labels_inflow, dataset_inflow);

        dataset_inflow.setDrawCubic(true);
        dataset_inflow.setDrawFilled(true);

        inflow_linechart.setData(data_inflow);
        inflow_linechart.animateY(5000);
    }

    /**
     * Same two-pass window and same-day filtering as drawGraphOutflow, reading "current_feet" into
     * the water-level chart, which is described in feet.
     */
    private void drawGraphWaterLevel() {
        feet_lineChart.setDescription("in Feet");
        feet_lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        feet_lineChart.getAxisRight().setEnabled(false);

        try {
            entries_feet = new ArrayList<>();
            labels_feet = new ArrayList<>();
            int limit = 0;
            if(arrayJson.length() > 7){
                limit = arrayJson.length() - 7;
            }
            int counter2 = 0;
            // Move the start back once for every repeated date so that seven distinct days remain
            for(int i = arrayJson.length() - 2; i >= limit; i--){

                JSONObject dateObject = (JSONObject) arrayJson.get(i);
                if(i!=arrayJson.length()-1) {
                    JSONObject dateObjectNext = (JSONObject) arrayJson.get(i + 1);
                    String date = dateObject.getString("updated_date");
                    String date_next = dateObjectNext.getString("updated_date");

                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    if (formatter.parse(date).equals(formatter.parse(date_next)) && limit != 0) {
                        limit--;
                    }
                }
            }
            int counter = 1;
            for (int i = limit; i < arrayJson.length(); i++) {


                JSONObject dateObject = (JSONObject) arrayJson.get(i);
                if(i!=arrayJson.length()-1) {
                    JSONObject dateObjectNext = (JSONObject) arrayJson.get(i + 1);
                    String date = dateObject.getString("updated_date");
                    String date_next = dateObjectNext.getString("updated_date");

                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    if (formatter.parse(date).equals(formatter.parse(date_next))) {
                        continue;
                    }
                }
                float data = (float) dateObject.getDouble("current_feet");
                entries_feet.add(new Entry(data, counter2));
                labels_feet.add(String.valueOf(counter++));
                counter2++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        dataset_feet = new LineDataSet(entries_feet, "Last 7 Days");

        dataset_feet.setCircleColor(getResources().getColor(R.color.colorAccent));
        dataset_feet.setColor(getResources().getColor(R.color.blue_light));
        dataset_feet.setFillColor(getResources().getColor(R.color.primary_light));

        data_feet = new LineData(labels_feet, dataset_feet);

        dataset_feet.setDrawCubic(true);
        dataset_feet.setDrawFilled(true);

        feet_lineChart.setData(data_feet);
        feet_lineChart.animateY(5000);
    }

}
