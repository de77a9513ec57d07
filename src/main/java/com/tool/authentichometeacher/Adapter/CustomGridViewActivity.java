/*
 * Supplies the grid with one cell per label from two parallel arrays. Each cell view is inflated
 * once and then recycled, and its text and icon are set again from the arrays at that cell's
 * position.
 */
package com.tool.authentichometeacher.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tool.authentichometeacher.R;

/**
 * Adapter of the dashboard grid: one cell per label, with the icon of the same index.
 */
public class CustomGridViewActivity extends BaseAdapter {

    private final Context mContext;
    /**
     * This array sets the cell count. gridViewImageId is read at the same positions, so it needs
     * at least as many entries, or getView throws ArrayIndexOutOfBoundsException for the extra
     * labels.
     */
    private final String[] gridViewString;
    private final int[] gridViewImageId;

    public CustomGridViewActivity(Context context, String[] gridViewString, int[] gridViewImageId) {
        mContext = context;
        this.gridViewString = gridViewString;
        this.gridViewImageId = gridViewImageId;
    }

    @Override
    public int getCount() {
        return gridViewString.length;
    }

    @Override
    public Object getItem(int position) {
        return gridViewString[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View gridViewAndroid = convertView;
        // A view is inflated only when no recycled one is offered. A recycled cell still gets both
        // views set below, so no earlier label or icon stays.
        if (gridViewAndroid == null) {
            // Passing parent with attachToRoot false gives the cell its layout params from the
            // grid but leaves adding the view to the grid.
            gridViewAndroid = LayoutInflater.from(mContext).inflate(R.layout.custom_gridview_layout, parent, false);
        }
        TextView textViewAndroid = gridViewAndroid.findViewById(R.id.android_gridview_text);
        ImageView imageViewAndroid = gridViewAndroid.findViewById(R.id.android_gridview_image);
        textViewAndroid.setText(gridViewString[position]);
        imageViewAndroid.setImageResource(gridViewImageId[position]);
        return gridViewAndroid;
    }
}
