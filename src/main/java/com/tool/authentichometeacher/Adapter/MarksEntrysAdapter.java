/*
 * Shows one row per student for entering or reviewing marks, with a field for each form entry
 * built at runtime. The host must call setFormField and setOnItemClickListener before the list
 * lays out, because every holder reads the first form map and the listener while it is being
 * constructed. Utils.isupdate picks the update layout and makes the fields unfocusable. In that
 * mode the holder also adds the edit-image click, and binding fills each field from the student's
 * row. Because getItemViewType returns the position, each row is its own view type, so a holder
 * built for one position is only rebound to that same position.
 */
package com.tool.authentichometeacher.Adapter;

import android.content.Context;
import android.text.InputType;
import android.text.TextWatcher;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tool.authentichometeacher.Model.Marks;
import com.tool.authentichometeacher.R;
import com.tool.authentichometeacher.Utils.Utils;
import com.tool.authentichometeacher.customfonts.MyTextView_Poppins_Medium;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MarksEntrysAdapter extends RecyclerView.Adapter<MarksEntrysAdapter.ViewHolder> {
    private List<Marks> markslist = new ArrayList<>();
    /**
     * list is assigned only by the constructor and holds one map per student, read by the keys
     * student_name, class_roll and student_id, and in update mode by the form keys. form_element
     * is replaced wholesale by setFormField.
     */
    private ArrayList<HashMap<String, String>> list, form_element = new ArrayList<HashMap<String, String>>();
    HashMap<String, ArrayList<HashMap<String, String>>> itemall = new HashMap<String, ArrayList<HashMap<String, String>>>();
    /**
     * Each bind appends one entry with an empty value to each of these three lists, so they grow
     * with every bind and rebind rather than holding one entry per student.
     */
    ArrayList<HashMap<String, String>> studentidarraylist = new ArrayList<>();
    ArrayList<HashMap<String, String>> creativearraylist = new ArrayList<>();
    ArrayList<HashMap<String, String>> mcqarraylist = new ArrayList<>();
    ArrayList<HashMap<String, String>> successmap = new ArrayList<HashMap<String, String>>();
    /**
     * Read when a holder is built: the focus callback is attached only if this is already set, and
     * the row click uses the holder's copy with no null check.
     */
    public OnItemClickListener mlistener;
    Context context;
    TextWatcher textWatcher;

    public MarksEntrysAdapter(Context context, ArrayList<HashMap<String, String>> list) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = null;
        // The layout is chosen from the global flag when the holder is created. The update layout
        // must contain a view with id editImg, which the holder looks up in the same mode.
        if (Utils.isupdate) {
            view = inflater.inflate(R.layout.custom_layout_marksupdate_section, parent, false);

        } else {
            view = inflater.inflate(R.layout.custom_layout_marksentry_section, parent, false);

        }
        return new ViewHolder(view, mlistener);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        HashMap<String, String> studentIdEntry = new HashMap<>();
        HashMap<String, String> creativeMarksEntry = new HashMap<>();
        HashMap<String, String> mcqMarksEntry = new HashMap<>();

        // The serial number is one-based from the adapter position, so the third row shows 3.
        holder.srlno.setText(String.valueOf(holder.getAdapterPosition() + 1));
        holder.studentname.setText(String.valueOf(list.get(position).get("student_name")));
        holder.roll.setText(String.valueOf(list.get(position).get("class_roll")));
        // The student's id rides on the row layout as its tag, so code holding that view can tell
        // which student it shows.
        holder.linearmain.setTag(list.get(position).get("student_id"));

        // The loop walks the same map, in the same key order, that the holder used to create its
        // fields, so the tag lookup finds the field made for that key.
        if (Utils.isupdate) {
            int count = 1;
            for (String key : form_element.get(0).keySet()) {
                String value = form_element.get(0).get(key);
                Log.e("valueisupdate", value);
                View view = holder.itemView.findViewWithTag(value);
                // give each field of this row its own id derived from the row position
                int id = ((position + 1) * 10) + count;
                // For position 2, the first and third keys get ids 31 and 33. The id is set before
                // findViewById, so the lookup on the next line returns the field that was just
                // tagged.
                view.setId(id);
                ((EditText) holder.itemView.findViewById(id)).setText(list.get(position).get(key));
                Log.e("getId", "onBindViewHolder: " + holder.itemView.findViewWithTag(value).getId());

                count++;
            }

        }
        studentIdEntry.put("student_id", "");
        creativeMarksEntry.put("creative_marks", "");
        mcqMarksEntry.put("mcq_marks", "");


        studentidarraylist.add(studentIdEntry);
        creativearraylist.add(creativeMarksEntry);
        mcqarraylist.add(mcqMarksEntry);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Must be called with a non-empty list before the first holder is created, since both the
     * holder constructor and update-mode binding read index 0.
     */
    public void setFormField(ArrayList<HashMap<String, String>> item) {
        this.form_element = item;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        mlistener = listener;
        Log.e("m listener set", "setOnItemClickListener: listener setted");
    }

    @Override
    public int getItemViewType(int position) {
        // Making each position its own view type keeps the per-holder dynamic fields and generated
        // ids tied to one student.
        return position;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        MyTextView_Poppins_Medium srlno, studentname, roll;
        EditText classtestEdt, creativeEdt;
        TextView mcqEdt;
        LinearLayout linearLayout, textLayout;
        LinearLayout linearmain;
        ImageView imageView;
        Button btnread;

        public ViewHolder(@NonNull View itemView, final OnItemClickListener listener) {
            super(itemView);
            srlno = itemView.findViewById(R.id.srno);
            studentname = itemView.findViewById(R.id.name);
            roll = itemView.findViewById(R.id.roll);
            linearLayout = itemView.findViewById(R.id.editextLayout);
            textLayout = itemView.findViewById(R.id.textLayout);
            linearmain = itemView.findViewById(R.id.linearmain);

            Log.e("formelement", String.valueOf(form_element.size()));
                // Each key becomes a column heading, and its value becomes the field's hint and
                // tag. Both views get weight 2 with zero width, so the columns share the row width
                // evenly.
                for (String key : form_element.get(0).keySet()) {
                    String value = form_element.get(0).get(key);
                    Log.e("key", key);
                    Log.e("value", value);
                    TextView heading = new TextView(context);
                    LinearLayout.LayoutParams paramHeading = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2.0f);
                    heading.setPadding(0, 0, 0, 0);
                    heading.setGravity(Gravity.CENTER);
                    heading.setLayoutParams(paramHeading);
                    heading.setText(key);
                    textLayout.addView(heading);

                    EditText edittext = new EditText(context);
                    edittext.setHint(value);
                    edittext.setBackgroundResource(R.drawable.edittext_bg);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2.0f);
                    param.setMargins(3, 0, 3, 0);
                    edittext.setPadding(0, 0, 0, 0);
                    edittext.setGravity(Gravity.CENTER);
                    edittext.setLayoutParams(param);
                    // In update mode the fields cannot take focus, so the focus callback below
                    // never fires and row actions come through the edit image instead.
                    if (Utils.isupdate) {
                        edittext.setFocusable(false);
                    }
                    edittext.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                    // The tag is the key that onBindViewHolder uses to find this field in update
                    // mode.
                    edittext.setTag(value);
                    Log.e("edigettex", edittext.getTag().toString());
                    linearLayout.addView(edittext);


                    // Checked only once, here: a listener set after this holder exists is never
                    // attached to its fields.
                    if (mlistener != null) {
                        edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (hasFocus){
                                    // Passes the row position and the focused field itself, so the
                                    // host can read or change what is typed.
                                    mlistener.onAcceptClick(getAdapterPosition(), v);
                                }
                            }
                        });
                    }
            }


            // The listener captured at construction is called without a null check, so one must be
            // set before rows are created.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            });

            if (Utils.isupdate) {
                imageView = itemView.findViewById(R.id.editImg);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            int position = getAdapterPosition();
                            Log.e("position", String.valueOf(position));
                            // A click between an item's removal and the next layout gives
                            // NO_POSITION and is ignored.
                            if (position != RecyclerView.NO_POSITION) {
                                listener.onEditClick(position);
                            }
                        }
                    }
                });
            }

        }
    }

    /**
     * Row callbacks for the host: onAcceptClick is sent when a field gains focus, with that field
     * as its view.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onEditClick(int position);

        void onAcceptClick(int position, View edittext);

        void onRejectClick(int position, View edittext);

    }
}
