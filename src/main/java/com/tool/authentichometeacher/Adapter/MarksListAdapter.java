/*
 * Lists students for marks entry, one row each, adding a plain text field for every entry of every
 * form map while binding rather than while creating the holder. Rows are marked non-recyclable, so
 * fields added for one student are not carried onto another row. The form list comes from
 * setFormField and the row-click listener from setOnItemClickListener, and both are needed before
 * the list is laid out. Each field's tag joins its form value with the row position.
 */
package com.tool.authentichometeacher.Adapter;

import android.content.Context;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tool.authentichometeacher.Model.Marks;
import com.tool.authentichometeacher.R;
import com.tool.authentichometeacher.customfonts.MyTextView_Poppins_Medium;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarksListAdapter extends RecyclerView.Adapter<MarksListAdapter.BookListHolder> {
    private List<Marks> markslist = new ArrayList<>();
    /**
     * list holds one map per student, read by student_name, class_roll and student_id.
     * form_element starts empty, so rows get no fields until setFormField supplies maps.
     */
    private ArrayList<HashMap<String, String>> list, form_element = new ArrayList<HashMap<String, String>>();
    HashMap<String, ArrayList<HashMap<String, String>>> itemall = new HashMap<String, ArrayList<HashMap<String, String>>>();
    ArrayList<HashMap<String, String>> studentidarraylist = new ArrayList<>();
    ArrayList<HashMap<String, String>> creativearraylist = new ArrayList<>();
    ArrayList<HashMap<String, String>> mcqarraylist = new ArrayList<>();
    ArrayList<HashMap<String, String>> successmap = new ArrayList<HashMap<String, String>>();
    public OnItemClickListener mlistener;
    Context context;
    TextWatcher textWatcher;

    /**
     * itemall replaces the field's initial empty map; this adapter's own code only stores it.
     */
    public MarksListAdapter(Context context, ArrayList<HashMap<String, String>> list, HashMap<String, ArrayList<HashMap<String, String>>> itemall) {
        this.list = list;
        this.itemall = itemall;
        this.context = context;
        Log.e("booklist", String.valueOf(list.toString()));
    }

    @NonNull
    @Override
    public BookListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_layout_marksentry_section, parent, false);
        return new BookListHolder(view, mlistener);
    }


    @Override
    public void onBindViewHolder(@NonNull BookListHolder holder, final int position) {
        // Fields are appended to linearLayout on every bind, so a recycled holder would stack a
        // second set. Turning recycling off keeps one row's fields from showing up on another
        // student.
        holder.setIsRecyclable(false);
        HashMap<String, String> studentIdEntry = new HashMap<>();
        HashMap<String, String> creativeMarksEntry = new HashMap<>();
        HashMap<String, String> mcqMarksEntry = new HashMap<>();

        holder.srlno.setText(String.valueOf(holder.getAdapterPosition() + 1));
        holder.studentname.setText(String.valueOf(list.get(position).get("student_name")));
        holder.roll.setText(String.valueOf(list.get(position).get("class_roll")));
        holder.linearmain.setTag(list.get(position).get("student_id"));
        studentIdEntry.put("student_id", "");

        creativeMarksEntry.put("creative_marks", "");

        mcqMarksEntry.put("mcq_marks", "");


        // Each bind appends one placeholder with an empty value to each list, so the lists grow
        // with every bind.
        studentidarraylist.add(studentIdEntry);
        creativearraylist.add(creativeMarksEntry);
        mcqarraylist.add(mcqMarksEntry);


        // Every map in form_element is walked, not just the first, so two maps with three keys
        // each give six fields per row.
        for (HashMap<String, String> hashMap : form_element) {
            for (Map.Entry<String, String> entry : hashMap.entrySet()) {

                String key = entry.getKey();
                String value = entry.getValue();
                Log.e("key", key);
                Log.e("value", value);
                EditText edittext = new EditText(context);
                edittext.setHint(value);
                edittext.setBackgroundResource(R.drawable.edittext_bg);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2.0f);
                param.setMargins(3, 0, 3, 0);
                edittext.setGravity(Gravity.CENTER);
                edittext.setLayoutParams(param);
                // A form value v at position 4 gives the tag v_4, so a field can be found by both
                // value and row.
                edittext.setTag(value + "_" + position);
                Log.e("edigettex", edittext.getTag().toString());
                holder.linearLayout.addView(edittext);


            }

        }
    }

    /**
     * Must run before rows are created, because each holder captures the listener in its
     * constructor.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mlistener = listener;
        Log.e("mlistenerset", "setOnItemClickListener: listener setted");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public void setFormField(ArrayList<HashMap<String, String>> item) {
        this.form_element = item;
    }


    public class BookListHolder extends RecyclerView.ViewHolder {
        MyTextView_Poppins_Medium srlno, studentname, roll;
        EditText classtestEdt, creativeEdt, mcqEdt;
        LinearLayout linearLayout;
        LinearLayout linearmain;
        Button btnread;

        public BookListHolder(@NonNull View itemView, final OnItemClickListener listener) {
            super(itemView);
            srlno = itemView.findViewById(R.id.srno);
            studentname = itemView.findViewById(R.id.name);
            roll = itemView.findViewById(R.id.roll);
            linearLayout = itemView.findViewById(R.id.editextLayout);
            linearmain = itemView.findViewById(R.id.linearmain);

            // The position is read at click time, so it follows moved rows. A listener must
            // already be set, since it is called without a null check.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            });

        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

    }
}
