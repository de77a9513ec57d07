/*
 * Shows a student's results as a grid of SectionResult headers, which span the full row with
 * subject totals and a toggle, and SubjectResults rows with term values. setExpandableData
 * supplies a key-to-label map and one result map per subject. A row finds its subject's map by
 * counting headers up to its own position. Rows with id "1" get one label cell and one value cell
 * per map key, added to the first-term layouts, while rows with id "2" show the final layouts
 * instead. Toggle changes go to the state listener, and the adapter never edits its own list.
 */
package com.tool.authentichometeacher.Adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tool.authentichometeacher.Model.SubjectResults;
import com.tool.authentichometeacher.R;
import com.tool.authentichometeacher.View.ViewResult;
import com.tool.authentichometeacher.customfonts.MyTextView_Poppins_Regular;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

public class SectionedExpandableGridResultAdapter extends
        RecyclerView.Adapter<SectionedExpandableGridResultAdapter.ViewHolder> {

    private final ResultSectionStateChangeListener mSectionStateChangeListener;
    private final Context mContext;
    private final ResultItemClickListener mItemClickListener;
    private ArrayList<Object> mDataArrayList;
    /**
     * Layout ids double as view types, so onCreateViewHolder inflates the type directly.
     */
    private static final int VIEW_TYPE_SECTION = R.layout.layout_result_section;
    private static final int VIEW_TYPE_ITEM = R.layout.custom_result_table;
    String pdfname;
    String pdf,response;
    URL url;
    URLConnection urlconnection;
    ProgressDialog pDialog,progressdialog;
    public static final int Progress_Dialog_Progress = 0;
    InputStream inputstream;
    OutputStream outputstream;
    int id,FileSize;
    String GetPath;
    /* Byte to get the Downloaded Data */
    byte[] dataArray = new byte[1024];
    /*
     * Variable to hold the Downloaded Size
     */
    long totalSize = 0;

    /**
     * Maps each result key to the label shown above its value in first-term rows.
     */
    HashMap<String ,String> expandableHashMap = new HashMap<String, String>();
    /**
     * One map per subject in header order; index n belongs to the rows under the (n+1)th header.
     */
    ArrayList<HashMap<String, String>> resultinfo = new ArrayList<HashMap<String, String>>();
 

    /**
     * Creates a Sectioned RecyclerView Adapter
     *
     * @param mContext                     Context
     * @param mDataResultStudentArrayList  Sections and results to show
     * @param gridLayoutManager       GridLayoutManager instance
     * @param itemClickListener       Result item click listener
     * @param mstudentresultSectionStateChangeListener     ResultSectionStateChangeListener instance
     */
    public SectionedExpandableGridResultAdapter(final Context mContext,
                                                ArrayList<Object> mDataResultStudentArrayList,
                                                final GridLayoutManager gridLayoutManager,
                                                ViewResult itemClickListener,
                                                ResultSectionStateChangeListener mstudentresultSectionStateChangeListener) {


        this.mContext = mContext;
        this.mItemClickListener = itemClickListener;
        this.mSectionStateChangeListener = mstudentresultSectionStateChangeListener;
        this.mDataArrayList = mDataResultStudentArrayList;

        // Headers take the full span count and rows one column, so each subject starts a new row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (isSection(position)) ? gridLayoutManager.getSpanCount() : 1;
                /**
                 * Here we are trying to return size of span occupied by the item at this position in the adapter.
                 * If it is a header, return number of coluns this should occupy(Number of columns in grid, which is span count),
                 * otherwise 1.
                 */
            }
        });

    }

    /**
     * Identifies if item at given position is a section
     *
     * @param position item position
     * @return true if the item at posiiton is Section
     */
    private boolean isSection(int position) {
        // Anything that is not a SectionResult is treated as a row and cast to SubjectResults.
        return (mDataArrayList.get(position) instanceof SectionResult);
    }

    @Override
    public SectionedExpandableGridResultAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        /**
         * Here, we are inflating the layout based on the viewType. We will be having two types of view,
         * one is header/Lable and the other is normal textView
         */
        return new SectionedExpandableGridResultAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(viewType, parent, false),
                viewType);
    }

    /**
     * Only replaces the references and does not notify, so rows already bound keep their cells
     * until rebound; it must be called before rows bind, since binding indexes resultinfo.
     */
    public void setExpandableData(HashMap<String ,String> hashMap,ArrayList<HashMap<String, String>> resultinfoarraylist){

           expandableHashMap =hashMap;
           resultinfo=resultinfoarraylist;
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        /**
         * Here, we are just checking whether the item at position is Section or not, and binding with
         * corresponding data.
         */
   holder.setIsRecyclable(false);
        // The holder is made non-recyclable first, so a holder whose first-term layouts already
        // got added cells is not put in the pool for another position.
        switch (holder.viewType) {
            case VIEW_TYPE_ITEM:

                final SubjectResults subjectResults = (SubjectResults)mDataArrayList.get(position);
                // The list holds the section headers too: a row's result map is that of its
                // section, one per subject, counted from the first header.
                int subject = -1;
                // Counts headers from 0 through position: in [S, r, r, S, r], position 4 counts
                // headers at 0 and 3, giving subject 1. A list that does not start with a header
                // leaves -1 for early rows, and get(-1) throws.
                for (int i = 0; i <= position; i++) {
                    if (isSection(i)) subject++;
                }
                String resultId = String.valueOf(subjectResults.getId());
                Log.e("idvalue",resultId);
                // Needs resultinfo to hold at least as many maps as there are headers before this
                // row.
                Log.e("subjectname",resultinfo.get(subject).get("subject_name"));

                holder.firsttermvalue.setText(subjectResults.getFirsterm());
                holder.secondtermvalue.setText(subjectResults.getSecondterm());
                holder.termavgvalue.setText(subjectResults.getTermavg());
                holder.gpvalue.setText(subjectResults.getGp());
                holder.lgvalue.setText(subjectResults.getLg());
                holder.chavgvalue.setText(subjectResults.getChavg());

           if(resultId.equalsIgnoreCase("1")){
               // Each label and its value come from the same iteration step, so columns line up
               // even though HashMap order is unspecified.
               for (String key : expandableHashMap.keySet()) {
                   LinearLayout.LayoutParams params;

                   TextView txtSelectedValueResult=new TextView(mContext);
                   // Width 0 with weight 2 on every cell gives each key an equal share of the row
                   // width.
                   params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2.0f);
                   params.setMargins(3, 0, 3, 0);
                   txtSelectedValueResult.setPadding(0,0,0,0);
                   txtSelectedValueResult.setGravity(Gravity.CENTER);
                   txtSelectedValueResult.setLayoutParams(params);
                   txtSelectedValueResult.setText(resultinfo.get(subject).get(key));

                   TextView txtselectedkeyresult = new TextView(mContext);
                   params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2.0f);
                   params.setMargins(3, 0, 3, 0);
                   txtselectedkeyresult.setPadding(0,0,0,0);
                   txtselectedkeyresult.setGravity(Gravity.CENTER);
                   txtselectedkeyresult.setLayoutParams(params);
                   txtselectedkeyresult.setText(expandableHashMap.get(key));
                   Log.e("resultinfobind", "studentid" + resultinfo.get(subject).get("student_id") + "subject name "
                           + resultinfo.get(subject).get("subject_name") + key + " " + resultinfo.get(subject).get(key));

                   // Cells are appended without clearing the layouts first, so binding the same
                   // holder again adds a further set.
                   holder.linearLayoutfirsterm.addView(txtselectedkeyresult);
                   holder.linearLayoutfirstermresult.addView(txtSelectedValueResult);


               }
               // Id "1" shows the first-term pair and hides the final pair.
               holder.linearLayoutfirsterm.setVisibility(View.VISIBLE);
               holder.linearLayoutfirstermresult.setVisibility(View.VISIBLE);
               holder.linearfinal.setVisibility(View.GONE);
               holder.linearfinalresult.setVisibility(View.GONE);
           }
           else if(resultId.equalsIgnoreCase("2")) {


               // Id "2" shows the final pair; any other id leaves the visibility as inflated.
               holder.linearfinal.setVisibility(View.VISIBLE);
               holder.linearfinalresult.setVisibility(View.VISIBLE);
               holder.linearLayoutfirsterm.setVisibility(View.GONE);
               holder.linearLayoutfirstermresult.setVisibility(View.GONE);

           }
              
                break;
            case VIEW_TYPE_SECTION:
                // Header rows show the subject name and its totals, plus the expand toggle.
                final SectionResult subjectResult = (SectionResult)mDataArrayList.get(position);
                holder.subjectname.setText(subjectResult.getName());
                holder.fullmarks.setText(subjectResult.getFullmarks());
                holder.subjecttotal.setText(subjectResult.getSubjectotal());
                holder.classhighest.setText(subjectResult.getClasshighest());
                holder.gradepoint.setText(subjectResult.getGradepoint());

                // setChecked runs before the listener is attached, so restoring isExpanded on a
                // fresh holder is not reported.
                holder.sectionToggleButton.setChecked(subjectResult.isExpanded);
                holder.sectionToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The listener decides how rows are added or removed for this section.
                        mSectionStateChangeListener.onSectionStateChanged(subjectResult, isChecked);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mDataArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isSection(position) ? VIEW_TYPE_SECTION : VIEW_TYPE_ITEM;
    }

    /**
     * Only the fields for this holder's view type are looked up; the rest stay null.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        TextView subjectTxt, dateTxt, descriptionTxt;

        MyTextView_Poppins_Regular firsttermvalue,secondtermvalue,termavgvalue,gpvalue,lgvalue,chavgvalue;
        View view;
        LinearLayout linearLayoutfirsterm,linearLayoutfirstermresult;
        LinearLayout linearLayout;
        Button downloadnow;
        int viewType;
        MyTextView_Poppins_Regular  subjectname,fullmarks,subjecttotal,classhighest,gradepoint;
        ToggleButton sectionToggleButton;
          LinearLayout linearfinalresult,linearfinal;
        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            view = itemView;
              if (viewType == VIEW_TYPE_ITEM) {


                firsttermvalue = itemView.findViewById(R.id.firsttermvalue);
                secondtermvalue = itemView.findViewById(R.id.secondtermvalue);
                termavgvalue = itemView.findViewById(R.id.termavgvalue);
                gpvalue = itemView.findViewById(R.id.gpvalue);
                lgvalue = itemView.findViewById(R.id.lgvalue);
                chavgvalue = itemView.findViewById(R.id.chavgvalue);
                linearLayoutfirsterm=itemView.findViewById(R.id.linearfirstterm);
                linearLayoutfirstermresult=itemView.findViewById(R.id.linearfirsttermresult);
                linearfinal=itemView.findViewById(R.id.linearfinal);
                linearfinalresult=itemView.findViewById(R.id.linearfinalresult);




              } else {
                subjectname = itemView.findViewById(R.id.subjectname);
                fullmarks = itemView.findViewById(R.id.fullmarks);
                subjecttotal = itemView.findViewById(R.id.subjecttotal);
                classhighest = itemView.findViewById(R.id.classhighest);
                gradepoint = itemView.findViewById(R.id.gradepoint);

                sectionToggleButton = itemView.findViewById(R.id.toggle_button_section);
              }

        }
    }

}
