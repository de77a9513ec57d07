/*
 * Keeps result sections, each a SectionResult header mapped to its list of SubjectResults, and
 * flattens them into the single list that a grid adapter displays. The constructor gives the
 * RecyclerView a GridLayoutManager with the given span. It then wires in an adapter that receives
 * mDataArrayList and sends header toggles back through onSectionStateChanged. Sections are added
 * with addSection and edited by subject name, but no edit shows until notifyDataSetChanged
 * rebuilds the flat list and notifies the adapter.
 */
package com.tool.authentichometeacher.Adapter;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tool.authentichometeacher.Model.Item;
import com.tool.authentichometeacher.Model.SubjectResults;
import com.tool.authentichometeacher.View.ViewResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SectionedExpandableLayoutResultHelpler implements ResultSectionStateChangeListener {

   RecyclerView mRecyclerView;
    /**
     * Insertion-ordered, so headers appear in the order addSection was called, each followed by
     * its own results when expanded.
     */
    private LinkedHashMap<SectionResult, ArrayList<SubjectResults>> mSectionDataMap;
    ArrayList<HashMap<String, String>> expandleArraylistHashmap;
    private ArrayList<Object> mDataArrayList;
    /**
     * Finds a section by subject name; a repeated name in addSection rebinds the name to the
     * newest SectionResult.
     */
    private HashMap<String, SectionResult> mSectionMap;
    private SectionedExpandableGridResultAdapter mSectionedExpandableGridAdapter;

    public SectionedExpandableLayoutResultHelpler(Context context,
                                                  RecyclerView recyclerView,
                                                  ViewResult viewResult,
                                                  int span, HashMap<String, String> hashHeaderExpandableHashmap,
                                                  ArrayList<HashMap<String, String>> arraylistHashmap) {
        mSectionDataMap = new LinkedHashMap<>();
        expandleArraylistHashmap = new ArrayList<>();
        mDataArrayList = new ArrayList<>();
        mSectionMap = new HashMap<>();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, span);
        recyclerView.setLayoutManager(gridLayoutManager);
        mSectionedExpandableGridAdapter = new SectionedExpandableGridResultAdapter(context, mDataArrayList,
                gridLayoutManager, viewResult, this);
        mSectionedExpandableGridAdapter.setExpandableData(hashHeaderExpandableHashmap, arraylistHashmap);
        recyclerView.setAdapter(mSectionedExpandableGridAdapter);
        mRecyclerView = recyclerView;
    }

    /**
     * The list is rebuilt before notifying, so the adapter redraws from the current sections
     * rather than the previous flat list.
     */
    public void notifyDataSetChanged() {
        generateDataList();
        mSectionedExpandableGridAdapter.notifyDataSetChanged();
    }

    public void addItem(String section, SubjectResults object) {
        // An unknown name gives a null key, the data-map lookup returns null and add throws
        // NullPointerException, so addSection must come first.
        SectionResult sectionResult = mSectionMap.get(section);
        mSectionDataMap.get(sectionResult).add(object);
    }


    public void removeItem(String section, Item item) {
        SectionResult sectionResult = mSectionMap.get(section);
        mSectionDataMap.get(sectionResult).remove(item);
    }


    public void removeSection(String section) {
        // The name mapping is still needed here to find the key, so it is removed only afterwards.
        mSectionDataMap.remove(mSectionMap.get(section));
        mSectionMap.remove(section);
    }

    //Methods used internally
    private void generateDataList() {
        // The list is cleared and refilled in place, so the same object handed to the adapter's
        // constructor stays current. Example: section A expanded with two results and section B
        // collapsed with three give [A, a1, a2, B], four rows.
        mDataArrayList.clear();
        Iterator entries = mSectionDataMap.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            SectionResult key = (SectionResult) entry.getKey();
            mDataArrayList.add(key);
            if (key.isExpanded) {
                mDataArrayList.addAll((ArrayList<SubjectResults>) entry.getValue());
            }
        }
    }
    @Override
    public void onSectionStateChanged(SectionResult section, boolean isOpen) {
        Log.e("ispone",String.valueOf(isOpen));
        // While the RecyclerView is computing layout, the toggle is dropped entirely and the flag
        // keeps its old value.
        if (!mRecyclerView.isComputingLayout()) {
            section.isExpanded = isOpen;
            notifyDataSetChanged();
        }
    }

    /**
     * Adds a new section to the adapter.
     *
     * @param items - The items in the section.
     */
    public void addSection(int id, String subjectname, String fullmarks, String subjectotal,
                           String classhighest, String gradepoint, ArrayList<SubjectResults> items) {
        SectionResult sectionResult = new SectionResult(id, subjectname, fullmarks, subjectotal, classhighest, gradepoint);
        mSectionMap.put(subjectname, sectionResult);

        mSectionDataMap.put(sectionResult, items);
    }

}
