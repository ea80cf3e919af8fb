/*
 * Lists the stored reading history for the selected dam, newest entry first, and opens a detail
 * dialog when a row is tapped. onActivityCreated picks the stored JSON array for the dam named in
 * the shared "btn_click_pref" preferences and hands off to setValuesToListview. That method turns
 * each array entry into a DataModel carrying a label, flow texts and up/down/no-change statuses
 * relative to the preceding entry. It then binds the list to a CustomAdapter and installs the
 * click handler. The dialog reads only the clicked DataModel, so all comparison work happens once,
 * while the list is built.
 */
package com.garsavo.apps.covaidamswaterlevel;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tab3History extends Fragment {

    View rootView;
    String result;
    String dam_name;
    ListView listView;
    JSONArray arrayJson;
    List<DataModel> dataModels;
    /**
     * Field used as the loop index in setValuesToListview; nothing else reads it.
     */
    int i = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_history_tab3, container, false);

        MobileAds.initialize(getActivity().getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        AdView mAdView = rootView.findViewById(R.id.adViewFirstPage4);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        SharedPreferences preferences = getActivity().getSharedPreferences("btn_click_pref", Context.MODE_PRIVATE);

        dam_name=preferences.getString("dam_name", null);
        // Each dam has its own preferences key; any name other than dam1 or dam2 selects the third
        // array.
        if(dam_name.equalsIgnoreCase(ConstantDamNames.dam1)){
            result=preferences.getString("aliyar_array", null);
        }else if(dam_name.equalsIgnoreCase(ConstantDamNames.dam2)){
            result = preferences.getString("soliyar_array", null);
        }else{
            result = preferences.getString("parambikulam_array", null);
        }

        // Found through the activity, which works because onActivityCreated runs after
        // onCreateView has produced the fragment's view.
        listView = getActivity().findViewById(R.id.list);
        setValuesToListview();
    }

    /**
     * Parses the chosen array, builds one DataModel per entry, then installs the adapter and the
     * row click handler.
     */
    private void setValuesToListview() {
        try {
            // A parse failure is only logged. The loop's first use of arrayJson then throws, the
            // broad catch below absorbs it, and an empty list is shown.
            arrayJson= new JSONArray(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        dataModels = new ArrayList<DataModel>();
        try {
            JSONObject jsonObject;
            JSONObject previousObject;
            String inflow_status=null, outflow_status=null, feetStatus=null, feetDifference=null, feet;
            // Walks from the last entry down, comparing each entry with the one before it
            for(i=arrayJson.length()-1; i>=0; i--){
                jsonObject = (JSONObject) arrayJson.get(i);
                double dam_feet = jsonObject.getDouble("current_feet");

                double in_flow_double = jsonObject.getDouble("in_flow");
                // A negative inflow is shown as "NA"; other values are rounded to whole numbers.
                String fInflow= in_flow_double >=0 ? String.format("%.0f", in_flow_double) : "NA" ;

                String updatedDate=jsonObject.getString("updated_date");
                SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = originalFormat.parse(updatedDate);
                SimpleDateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy h:mm a");
                updatedDate=targetFormat.format(date);

                // Example: 95.50 ft now against 95.20 ft before gives "up" and "[ +0.30 ]". The
                // reverse gives "down" and "[ -0.30 ]", because the sign is written literally and
                // the difference is always taken as a positive amount.
                if(i!=0) {
                    previousObject = (JSONObject) arrayJson.get(i - 1);
                    double dam_previous_feet = previousObject.getDouble("current_feet");

                    if (dam_feet > dam_previous_feet) {
                        feetStatus = "up";
                        feetDifference="[ +"+String.format("%.2f", (dam_feet - dam_previous_feet) )+" ]";
                    } else if (dam_feet < dam_previous_feet) {
                        feetStatus = "down";
                        feetDifference="[ -"+String.format("%.2f", (dam_previous_feet - dam_feet))+" ]";
                    } else {
                        feetStatus = "nochange";
                        feetDifference="";
                    }
                } else {
                    // The oldest entry has nothing to compare with, so it shows no change.
                    feetStatus = inflow_status = outflow_status = "nochange";
                    feetDifference = "";
                }

                // Row label such as "<date> 2:05 PM : 95.50 feet", using the date reformatted
                // above.
                feet = (updatedDate + " : " + String.format("%.2f", dam_feet)+" feet");

                double out_flow_double = jsonObject.getDouble("out_flow");
                String fOutflow= out_flow_double >=0 ? String.format("%.0f", out_flow_double) : "NA" ;

                // The flow statuses compare against the same preceding entry as the level. For
                // index 0 they were already set to "nochange" in the branch above, so every entry
                // gets fresh statuses rather than the previous iteration's.
                if(i!=0) {
                    previousObject = (JSONObject) arrayJson.get(i - 1);
                    double pre_out_flow_double = previousObject.getDouble("out_flow");

                    double pre_in_flow_double = previousObject.getDouble("in_flow");

                    //outflow
                    if (out_flow_double > pre_out_flow_double) {
                        outflow_status = "up";
                    } else if (out_flow_double < pre_out_flow_double) {
                        outflow_status = "down";
                    } else {
                        outflow_status = "nochange";
                    }

                    //inflow
                    if (in_flow_double > pre_in_flow_double) {
                        inflow_status = "up";
                    } else if (in_flow_double < pre_in_flow_double) {
                        inflow_status = "down";
                    } else {
                        inflow_status = "nochange";
                    }
                }

                // The constructor argument order must match DataModel; the status strings "up",
                // "down" and "nochange" are what the dialog below tests.
                dataModels.add(new DataModel(feet, feetStatus, fInflow, fOutflow, inflow_status, outflow_status, feetDifference));
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }

        CustomAdapter customAdapter=new CustomAdapter(dataModels, getActivity());
        listView.setAdapter(customAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The cast relies on CustomAdapter.getItem returning the DataModel at that
                // position.
                final DataModel dataModel = (DataModel) listView.getAdapter().getItem(position);

                final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
                dialog.setContentView(R.layout.custom_dialog);
                dialog.setTitle("Dam Water Details");

                RelativeLayout outflow_layout = dialog.findViewById(R.id.dialogoutflowlayout);
                RelativeLayout discharge = dialog.findViewById(R.id.discharge);
                RelativeLayout river = dialog.findViewById(R.id.riverlayout);
                RelativeLayout lpbcanal = dialog.findViewById(R.id.lpbcanallayout);
                RelativeLayout totaloutflow = dialog.findViewById(R.id.totaloutflowlayout);

                TextView inflow_txt = dialog.findViewById(R.id.dialoginflow);
                TextView outflow_txt = dialog.findViewById(R.id.dialogoutflow);
                TextView river_txt = dialog.findViewById(R.id.dialogriver);
                TextView lpbcanal_txt = dialog.findViewById(R.id.dialoglpbcanal);
                TextView totaloutflow_txt = dialog.findViewById(R.id.dialogtotaloutflow);
                Button dialogButton = dialog.findViewById(R.id.dialogButtonOK);
                ImageView inflow_arrow = dialog.findViewById(R.id.dialoginflowarrow);
                ImageView outflow_arrow = dialog.findViewById(R.id.dialogoutflowarrow);
                ImageView totaloutflow_arrow = dialog.findViewById(R.id.dialogtotaloutflowarrow);

                // Altered and written back below so the OK button sits under the outflow row once
                // the discharge, river, canal and total-outflow rows are hidden.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dialogButton.getLayoutParams();


                // Only the inflow and outflow rows remain visible; the dialog's other rows are
                // hidden for every dam.
                outflow_layout.setVisibility(View.VISIBLE);
                discharge.setVisibility(View.GONE);
                lpbcanal.setVisibility(View.GONE);
                river.setVisibility(View.GONE);
                totaloutflow.setVisibility(View.GONE);

                inflow_txt.setText(dataModel.getInflow());
                outflow_txt.setText(dataModel.getOutflow());

                params.addRule(RelativeLayout.BELOW, R.id.dialogoutflowlayout);
                dialogButton.setLayoutParams(params);

                // Anything other than "up" or "down", including "nochange", shows the no_change
                // image.
                if(dataModel.getInflow_status().equalsIgnoreCase("up")){
                    inflow_arrow.setImageResource(R.drawable.arrow_upward_green_less);
                }else if(dataModel.getInflow_status().equalsIgnoreCase("down")){
                    inflow_arrow.setImageResource(R.drawable.arrow_downward_red_less);
                }else{
                    inflow_arrow.setImageResource(R.drawable.no_change);
                }

                // Applies the same three-way mapping to outflow, using the smaller arrow images
                // that also appear for inflow.
                if(dataModel.getOutflow_status().equalsIgnoreCase("up")){
                    outflow_arrow.setImageResource(R.drawable.arrow_upward_green_less);
                }else if(dataModel.getOutflow_status().equalsIgnoreCase("down")){
                    outflow_arrow.setImageResource(R.drawable.arrow_downward_red_less);
                }else{
                    outflow_arrow.setImageResource(R.drawable.no_change);
                }

                // The dialog is captured as final so this listener can dismiss it; a new dialog is
                // built on each row tap.
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });

    }

}
