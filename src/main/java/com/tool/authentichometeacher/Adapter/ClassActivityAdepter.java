/*
 * Shows class activity entries as RecyclerView rows inflated from item_class_activity. Each entry
 * is a map of strings, and binding copies its "id", "title" and "home_work_title" values into
 * three text views. The list is held by reference, so the row count follows its current size.
 */
package com.tool.authentichometeacher.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tool.authentichometeacher.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ClassActivityAdepter extends RecyclerView.Adapter<ClassActivityAdepter.ClassActivityHolder> {

    private Context context;
    private ArrayList<HashMap<String, String>> classActivityList;


    public ClassActivityAdepter(Context context, ArrayList<HashMap<String, String>> classActivityList) {
        this.context = context;
        this.classActivityList = classActivityList;
    }


    @NonNull
    @Override
    public ClassActivityHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflation uses the context given at construction rather than the parent's context.
        View view = LayoutInflater.from(context).inflate(R.layout.item_class_activity, parent, false);
        return new ClassActivityHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ClassActivityHolder holder, int position) {
        Log.e("size", "onBindViewHolder: " + classActivityList.size());
        // A missing key gives null from the map, and TextView shows null as empty text, so an
        // incomplete entry leaves blank cells rather than failing.
        holder.idTV.setText(classActivityList.get(position).get("id"));
        holder.titleTV.setText(classActivityList.get(position).get("title"));
        holder.howeWorkTV.setText(classActivityList.get(position).get("home_work_title"));
    }

    @Override
    public int getItemCount() {
        return classActivityList.size();
    }

    /**
     * Looks up the three text views once per inflated row so that binding only sets their text.
     */
    class ClassActivityHolder extends RecyclerView.ViewHolder {

        TextView idTV;
        TextView titleTV;
        TextView howeWorkTV;

        public ClassActivityHolder(@NonNull View itemView) {
            super(itemView);

            idTV = itemView.findViewById(R.id.itemCAIDTV);
            titleTV = itemView.findViewById(R.id.itemCATitleTV);
            howeWorkTV = itemView.findViewById(R.id.itemCAHoweWorkTV);

        }
    }
}
