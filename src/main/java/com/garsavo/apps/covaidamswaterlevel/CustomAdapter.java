/*
 * Binds each DataModel of the history list to a row, reusing the recycled view when the list hands
 * one back. The two texts come straight from the model and the arrow is picked by comparing
 * feetStatus with fixed strings, so every field is written again on each call.
 */
package com.garsavo.apps.covaidamswaterlevel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * History list rows: the feet label, the arrow of its feetStatus and the feet difference.
 * getItem(position) is the row's DataModel.
 */
public class CustomAdapter extends ArrayAdapter<DataModel> {

    public CustomAdapter(List<DataModel> data, Context context) {
        super(context, R.layout.history_row, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.history_row, parent, false);
        }
        DataModel dataModel = getItem(position);
        ((TextView) convertView.findViewById(R.id.row_feet)).setText(dataModel.getFeet());
        ((TextView) convertView.findViewById(R.id.row_difference)).setText(dataModel.getFeetDifference());
        ImageView arrow = convertView.findViewById(R.id.row_arrow);
        // Each branch sets an image because a reused row still shows its last arrow; null,
        // "nochange" or any other status falls through to the neutral icon.
        if ("up".equals(dataModel.getFeetStatus())) {
            arrow.setImageResource(R.drawable.arrow_up_green);
        } else if ("down".equals(dataModel.getFeetStatus())) {
            arrow.setImageResource(R.drawable.arrow_down_red);
        } else {
            arrow.setImageResource(R.drawable.no_change);
        }
        return convertView;
    }
}
