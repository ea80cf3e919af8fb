/*
 * Shows the latest water reading for the dam chosen earlier, and how it compares with the reading
 * before it. onCreateView inflates the layout and loads a banner ad. onActivityCreated reads three
 * values from the "btn_click_pref" preferences: the dam name and two JSON strings, one for the
 * current reading and one for the previous reading. It then looks up its views through the host
 * activity and picks a title and a full-level divisor from the dam name. Finally it parses both
 * readings, sets one trend arrow per quantity, and fills in the level, percentage, flows and
 * update time.
 */
package com.garsavo.apps.covaidamswaterlevel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Tab2Details extends Fragment {

    /**
     * Looked up through getActivity() in onActivityCreated, so they are available only once the
     * fragment's view is attached to the activity.
     */
    TextView feet, inflow, outflow, river, lpbcanal, current_holding, date_updated, percentage;
    RelativeLayout river_layout, lpbcanal_layout, discharge, storage, outflow_layout, inflow_layout,share;
    ImageView arrow_feet, arrow_storage, arrow_inflow, arrow_outflow;
    JSONObject jsonObj, preJsonObj;
    String json_string, pre_json_string;
    TextView heading_current;
    /**
     * Level in feet treated as 100 percent for the selected dam; it must be set by the dam-name
     * branch before the percentage is computed.
     */
    double divider;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_details_tab2, container, false);

        MobileAds.initialize(getActivity().getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        AdView mAdView = rootView.findViewById(R.id.adViewFirstPage3);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Same preferences file and "dam_name" key that Tab3History reads. "objTab2" and
        // "preObjTab2" hold JSON text for the current and previous readings.
        SharedPreferences preferences = getActivity().getSharedPreferences("btn_click_pref", Context.MODE_PRIVATE);
        json_string = preferences.getString("objTab2", null);
        pre_json_string=preferences.getString("preObjTab2", null);
        feet = getActivity().findViewById(R.id.feet);
        inflow = getActivity().findViewById(R.id.inflow);
        outflow = getActivity().findViewById(R.id.outflow);
        river = getActivity().findViewById(R.id.river);
        lpbcanal = getActivity().findViewById(R.id.lpbcanal);
        current_holding = getActivity().findViewById(R.id.storage);

        river_layout = getActivity().findViewById(R.id.riverlayout);
        lpbcanal_layout = getActivity().findViewById(R.id.lpbcanallayout);
        discharge = getActivity().findViewById(R.id.discharge);
        storage = getActivity().findViewById(R.id.storagelayout);
        outflow_layout = getActivity().findViewById(R.id.outflowlayout);
        inflow_layout = getActivity().findViewById(R.id.inflowlayout);
        percentage = getActivity().findViewById(R.id.percentageinfeet);
        date_updated = getActivity().findViewById(R.id.date_updated);
        arrow_feet=getActivity().findViewById(R.id.arrow_details_feet);
        arrow_storage=getActivity().findViewById(R.id.arrow_details_storage);
        arrow_inflow=getActivity().findViewById(R.id.arrow_details_inflow);
        arrow_outflow=getActivity().findViewById(R.id.arrow_details_outflow);
        share=getActivity().findViewById(R.id.share);


        heading_current = getActivity().findViewById(R.id.current);
        // OR-ing in the underline flag keeps whatever paint flags the heading already had.
        heading_current.setPaintFlags(heading_current.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        String dam_name=preferences.getString("dam_name", null);

        // The match ignores case. Any name other than dam1 or dam2 falls to the last branch. All
        // three branches hide the storage, river and canal rows; only the title and divider
        // differ.
        if (dam_name.equalsIgnoreCase(ConstantDamNames.dam1)) {
            getActivity().setTitle("ஆழியாறு அணை");
            storage.setVisibility(View.GONE);
            river_layout.setVisibility(View.GONE);
            lpbcanal_layout.setVisibility(View.GONE);
            // For example, a level of 96 ft gives 96 / 120 * 100 = 80.00 percent.
            divider=120.0;
        } else if (dam_name.equalsIgnoreCase(ConstantDamNames.dam2)) {
            getActivity().setTitle("சோழையார் அணை");
            storage.setVisibility(View.GONE);
            river_layout.setVisibility(View.GONE);
            lpbcanal_layout.setVisibility(View.GONE);
            divider=160.0;
        } else {
            getActivity().setTitle("பரம்பிக்குளம் அணை");
            storage.setVisibility(View.GONE);
            river_layout.setVisibility(View.GONE);
            lpbcanal_layout.setVisibility(View.GONE);
            divider=72.0;
        }

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String subject="App link ";
                String body="Download app in https://play.google.com/store/apps/details?id=com.garsavo.apps.covaidamswaterlevel";
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                sendIntent.putExtra(Intent.EXTRA_TEXT, body);
                startActivity(Intent.createChooser(sendIntent, "Share via"));
            }
        });
        // The zero defaults are what gets displayed if parsing stops early. Values already read
        // before a failure are kept, so a partial parse shows a mix of real and zero figures.
        double dam_feet=0, in_flow=0, out_flow=0, preFeet=0, preInFlow=0, preOutFlow=0;
        String updatedDate=null;
        try {
            jsonObj=new JSONObject(json_string);
            preJsonObj=new JSONObject(pre_json_string);
            dam_feet=jsonObj.getDouble("current_feet");
            in_flow=jsonObj.getDouble("in_flow");
            out_flow=jsonObj.getDouble("out_flow");

            // Used only to choose the storage arrow, since the storage row is hidden for every
            // dam.
            double currentStorage=jsonObj.getDouble("current_holding");

            String rawDate=jsonObj.getString("updated_date");
            // Reformats the 24-hour stored time into a 12-hour time with a marker, e.g. 14:05:00
            // becomes 2:05 PM, with the day first in the date.
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = originalFormat.parse(rawDate);
            SimpleDateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy h:mm a");
            updatedDate="[ "+targetFormat.format(date)+" ] நிலவரப்படி";

            preFeet=preJsonObj.getDouble("current_feet");
            double preCurrentStorage=preJsonObj.getDouble("current_holding");
            preInFlow=preJsonObj.getDouble("in_flow");
            preOutFlow=preJsonObj.getDouble("out_flow");

            // Each of the four arrows follows the same three-way rule: higher than before shows
            // green up, lower shows red down, and equal shows no_change.
            if(dam_feet>preFeet){
                arrow_feet.setImageResource(R.drawable.arrow_up_green);
            }else if(dam_feet<preFeet){
                arrow_feet.setImageResource(R.drawable.arrow_down_red);
            }else{
                arrow_feet.setImageResource(R.drawable.no_change);
            }

            if(currentStorage>preCurrentStorage){
                arrow_storage.setImageResource(R.drawable.arrow_up_green);
            }else if(currentStorage<preCurrentStorage){
                arrow_storage.setImageResource(R.drawable.arrow_down_red);
            }else{
                arrow_storage.setImageResource(R.drawable.no_change);
            }

            if(in_flow>preInFlow){
                arrow_inflow.setImageResource(R.drawable.arrow_up_green);
            }else if(in_flow<preInFlow){
                arrow_inflow.setImageResource(R.drawable.arrow_down_red);
            }else{
                arrow_inflow.setImageResource(R.drawable.no_change);
            }

            if(out_flow>preOutFlow){
                arrow_outflow.setImageResource(R.drawable.arrow_up_green);
            }else if(out_flow<preOutFlow){
                arrow_outflow.setImageResource(R.drawable.arrow_down_red);
            }else{
                arrow_outflow.setImageResource(R.drawable.no_change);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Computed outside the try so the text fields are filled even when parsing fails.
        double percentageValue=(dam_feet/divider)*100;
        String fdamwaterlevel = String.format("%.2f", dam_feet);
        feet.setText(fdamwaterlevel);
        percentage.setText("( "+String.format("%.2f", percentageValue)+" %"+" )");

        // A negative flow is shown as "NA". Other flows are rounded to whole numbers, e.g. 152.6
        // becomes "153".
        String fInflow = in_flow >=0 ? String.format("%.0f", in_flow) : "NA" ;
        inflow.setText(fInflow);

        String fOutflow = out_flow >=0 ? String.format("%.0f", out_flow) : "NA" ;
        outflow.setText(fOutflow);

        // updatedDate is still null here if the date or either JSON object could not be parsed.
        date_updated.setText(updatedDate);
    }
}
