/*
 * Builds one result-table row for each subject map in resultinfo. The static Utils.examid selects
 * the final-result layout and the yearly fields when it is 3, and the half-yearly layout and
 * fields otherwise. Each row also gets one title and value column pair per key of
 * expandableHashMap. A click listener must be set before rows are created, because each holder
 * receives mlistener when it is built. Utils.examid must not change between creating and binding a
 * row, since both read it.
 */
package com.tool.authentichometeacher.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tool.authentichometeacher.R;
import com.tool.authentichometeacher.Utils.Utils;
import com.tool.authentichometeacher.customfonts.MyTextView_Poppins_Medium;
import com.tool.authentichometeacher.customfonts.MyTextView_Poppins_Regular;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpandableAdapter extends RecyclerView.Adapter<ExpandableAdapter.ViewHolder> {

    /**
     * Maps a result key to the heading shown above its value; HashMap iteration order is not
     * fixed, so the order of the extra columns is not fixed either.
     */
    HashMap<String, String> expandableHashMap;
    ArrayList<HashMap<String, String>> resultinfo;
    Context context;
    /**
     * Read by onCreateViewHolder and handed to each new holder, so setting it after rows exist
     * does not reach them.
     */
    public ExpandableAdapter.OnItemClickListener mlistener;

    public ExpandableAdapter(
            Context context,
            HashMap<String, String> expandableHashMap,
            ArrayList<HashMap<String, String>> resultinfo)
    {
        this.expandableHashMap = expandableHashMap;
        this.resultinfo = resultinfo;
        this.context = context;

        Log.e("resultinfo", resultinfo.toString());

    }

    @Override
    public ExpandableAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater vi = LayoutInflater.from(parent.getContext());
        View view;
        // An examid of 3 selects the final-result layout, which holds the annual cells that
        // binding fills.
        if(Utils.examid==3){


            view  = vi.inflate(R.layout.expandable_custom_final_result_table, parent, false);


        }else {

            view  = vi.inflate(R.layout.expandable_custom_result_table, parent, false);


        }

        return new ExpandableAdapter.ViewHolder(view,mlistener);
    }

    @Override
    public void onBindViewHolder(ExpandableAdapter.ViewHolder holder, int position) {

        // Binding appends new views to titleLayout and valueLayout, so a reused holder would show
        // a second set of columns; this stops reuse.
        holder.setIsRecyclable(false);

        holder.subjectname.setText(resultinfo.get(position).get("subject_name"));
        holder.fullmarks.setText(resultinfo.get(position).get("full_mark"));
        // In final mode the total, class highest and grade point come from the yearly_ keys;
        // otherwise they come from the half_yearly_ keys.
        if(Utils.examid==3) {
            holder.subjecttotal.setText(resultinfo.get(position).get("yearly_grand_total"));
            holder.classhighest.setText(resultinfo.get(position).get("yearly_class_highest"));
            holder.gradepoint.setText(resultinfo.get(position).get("yearly_gp"));
        }else{

            holder.subjecttotal.setText(resultinfo.get(position).get("half_yearly_grand_total"));
            holder.classhighest.setText(resultinfo.get(position).get("half_yearly_class_highest"));
            holder.gradepoint.setText(resultinfo.get(position).get("half_yearly_gp"));

        }

        // The annual cells exist only in the final layout and are looked up only when examid is 3,
        // so they are filled only under that same check.
        if(Utils.examid==3){

            holder.firsttermvalue.setText(resultinfo.get(position).get("half_yearly_mks"));
            // In final mode the second-term cell shows yearly_grand_total, the same value as the
            // subject total.
            holder.secondtermvalue.setText(resultinfo.get(position).get("yearly_grand_total"));
            holder.termavgvalue.setText(resultinfo.get(position).get("final_avg_mks"));
            holder.gpvalue.setText(resultinfo.get(position).get("annual_gp"));
            holder.lgvalue.setText(resultinfo.get(position).get("annual_lg"));
            holder.chavgvalue.setText(resultinfo.get(position).get("annual_class_highest_avg"));

        }


        // Adds one column per key; with an empty map no columns are added. Each view has width 0
        // and weight 1, so the columns share the row width equally, for example four keys give
        // four quarter-width columns.
        for (String key : expandableHashMap.keySet()) {

            TextView valueTextView = new TextView(context);
            LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            valueTextView.setPadding(0,0,0,0);
            valueTextView.setGravity(Gravity.CENTER);
            valueTextView.setLayoutParams(valueParams);
            // A key missing from this subject's map gives null, which shows as an empty cell.
            valueTextView.setText(resultinfo.get(position).get(key));
            valueTextView.setBackgroundColor(Color.parseColor("#EBEDF0"));


            TextView titleTextView = new TextView(context);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            titleTextView.setPadding(0,0,0,0);
            titleTextView.setTextColor(Color.parseColor("#24272A"));
            titleTextView.setGravity(Gravity.CENTER);
            titleTextView.setLayoutParams(titleParams);


            titleTextView.setText(expandableHashMap.get(key));
            titleTextView.setBackgroundColor(Color.parseColor("#EBEDF0"));

            Log.e("resultinfobind","studentid"+resultinfo.get(position).get("student_id")+"subject name "+resultinfo.get(position).get("subject_name")+key + " "+resultinfo.get(position).get(key));

            holder.titleLayout.addView(titleTextView);

            holder.valueLayout.addView(valueTextView);

            // Because this sits inside the loop, the id is set only when expandableHashMap has at
            // least one key; for position 2 it becomes (2+1)*10+1 = 31.
            holder.expandableLayout.setId((position+1)*10+1);



        }


    }

    @Override
    public int getItemCount() {
        return resultinfo.size();
    }


    /**
     * Call this before the list is shown, since only holders created afterwards get the listener.
     */
    public void setOnItemClickListener(ExpandableAdapter.OnItemClickListener listener){
        mlistener=listener;

        Log.e("m listener set", "setOnItemClickListener: listener setted" );
    }

    public interface OnItemClickListener{
    /**
     * Receives the clicked toggle button and the adapter position of its row.
     */
    void onShowClick(View view,int position);
    }



    public class ViewHolder extends  RecyclerView.ViewHolder {



        MyTextView_Poppins_Medium  studentname,roll, srlno;
        MyTextView_Poppins_Regular  subjectname, classhighest, subjecttotal, fullmarks, gradepoint, firsttermvalue, secondtermvalue, termavgvalue, lgvalue, gpvalue, chavgvalue;


        LinearLayout  linearLayout,expandableLayout, linearannual,titleLayout,valueLayout,linearanuallfinal,linearmain;
        ImageView imageView;

        Button btnread;
        Button sectionToggleButton;
        EditText classtestEdt,creativeEdt;


        public ViewHolder(View itemView,final ExpandableAdapter.OnItemClickListener listener) {
            super(itemView);

            subjectname=itemView.findViewById(R.id.subject_name);
            fullmarks=itemView.findViewById(R.id.full_marks);
            subjecttotal=itemView.findViewById(R.id.subject_total);
            classhighest=itemView.findViewById(R.id.class_highest);
            gradepoint=itemView.findViewById(R.id.grade_point);
            sectionToggleButton = itemView.findViewById(R.id.toggle_button_section);
            titleLayout=itemView.findViewById(R.id.expandable_title);
            valueLayout=itemView.findViewById(R.id.expandable_value);
            expandableLayout = itemView.findViewById(R.id.expandable_layout);
            if(Utils.examid==3){
                firsttermvalue=itemView.findViewById(R.id.firsttermvalue);
                secondtermvalue=itemView.findViewById(R.id.secondtermvalue);
                termavgvalue=itemView.findViewById(R.id.termavgvalue);
                gpvalue=itemView.findViewById(R.id.gpvalue);
                lgvalue=itemView.findViewById(R.id.lgvalue);
                chavgvalue=itemView.findViewById(R.id.chavgvalue);
            }


            // The check reads the adapter's mlistener, while the click calls the listener passed
            // to the constructor; both come from the same field. If no listener is set, the toggle
            // button gets no click handler.
            if(mlistener!=null){

                sectionToggleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the row was
                        // removed before the click was handled.
                        listener.onShowClick(view,getAdapterPosition());
                    }
                });
            }

        }
    }

    /**
     * Returning the position gives every row its own view type, so a holder is only ever reused
     * for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
