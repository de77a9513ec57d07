/*
 * Shows Syllabus entries in a RecyclerView, one custom_syllabus_list row each, with serial number
 * and class name. The caller's list is held by reference, so the caller changes it and then
 * notifies the adapter to refresh.
 */
package com.tool.authentichometeacher.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.tool.authentichometeacher.Model.Syllabus;
import com.tool.authentichometeacher.R;
import com.tool.authentichometeacher.customfonts.MyTextView_Poppins_Regular;

import java.util.ArrayList;
import java.util.List;

public class SyllabustListAdapter extends RecyclerView.Adapter<SyllabustListAdapter.SyllabustListHolder> {

    private List<Syllabus> syllabuslist = new ArrayList<>();
    public SyllabustListAdapter(List<Syllabus> list) {
        // A null list is stored as is and fails on the first getItemCount call.
        syllabuslist = list;
    }

    @Override
    public SyllabustListAdapter.SyllabustListHolder
    onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_syllabus_list, parent, false);
        return new SyllabustListAdapter.SyllabustListHolder(view);
    }

    @Override
    public void onBindViewHolder(SyllabustListAdapter.SyllabustListHolder holder, int position) {
        Syllabus syllabus = syllabuslist.get(position);
        holder.srlno.setText(String.valueOf(syllabus.getSrlno()));
        holder.classname.setText(String.valueOf(syllabus.getClassname()));
        // Only a tag is set on the button, holding the read value as a String; no text or click
        // listener is set here.
        holder.readbtn.setTag(String.valueOf(syllabus.getRead()));

    }

    @Override
    public int getItemCount() {
        return syllabuslist.size();
    }

    /**
     * Each row's views are looked up once when the row is inflated, so a rebind only sets values.
     */
    public class SyllabustListHolder extends RecyclerView.ViewHolder {

        MyTextView_Poppins_Regular srlno, classname;
        Button readbtn;

        public SyllabustListHolder(View itemView) {
            super(itemView);
            srlno = itemView.findViewById(R.id.srlno);
            classname = itemView.findViewById(R.id.syllabusclassname);
            readbtn = itemView.findViewById(R.id.buttonread);


        }
    }
}
