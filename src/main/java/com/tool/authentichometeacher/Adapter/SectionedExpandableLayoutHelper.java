package com.tool.authentichometeacher.Adapter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tool.authentichometeacher.Model.Item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps an ordered map from note sections to their rows and flattens it into the list the grid
 * adapter shows: each header, then its rows only while expanded. The twin of
 * SectionedExpandableLayoutResultHelpler for the note list.
 */
public class SectionedExpandableLayoutHelper implements SectionStateChangeListener {

    RecyclerView mRecyclerView;
    private LinkedHashMap<Section, ArrayList<Item>> mSectionDataMap;
    private ArrayList<Object> mDataArrayList;
    private SectionedExpandableGridAdapter mSectionedExpandableGridAdapter;

    /**
     * The context goes on to the grid adapter, which treats it as an Activity, so pass the
     * activity itself.
     */
    public SectionedExpandableLayoutHelper(Context context, RecyclerView recyclerView,
                                           ItemClickListener itemClickListener, int span) {
        mSectionDataMap = new LinkedHashMap<>();
        mDataArrayList = new ArrayList<>();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, span);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter keeps this list instance, so generateDataList clears and refills it.
        mSectionedExpandableGridAdapter = new SectionedExpandableGridAdapter(context, mDataArrayList,
                gridLayoutManager, itemClickListener, this);
        recyclerView.setAdapter(mSectionedExpandableGridAdapter);
        mRecyclerView = recyclerView;
    }

    /**
     * Call after addSection; it does not touch the displayed list on its own.
     */
    public void notifyDataSetChanged() {
        generateDataList();
        mSectionedExpandableGridAdapter.notifyDataSetChanged();
    }

    /**
     * Adds a new, collapsed section with the given rows.
     */
    public void addSection(String name, String subname, ArrayList<Item> items) {
        mSectionDataMap.put(new Section(name, subname), items);
    }

    /**
     * Rebuilds the flat list in the order the sections were added. For example, A expanded with
     * rows a1 and a2, then B collapsed, gives [A, a1, a2, B].
     */
    private void generateDataList() {
        mDataArrayList.clear();
        for (Map.Entry<Section, ArrayList<Item>> entry : mSectionDataMap.entrySet()) {
            Section key = entry.getKey();
            mDataArrayList.add(key);
            if (key.isExpanded) {
                // The rows of an expanded section must not be null, since ArrayList.addAll throws
                // on a null collection.
                mDataArrayList.addAll(entry.getValue());
            }
        }
    }

    @Override
    public void onSectionStateChanged(Section section, boolean isOpen) {
        // Changing the adapter's data during a layout pass throws, so a toggle then is dropped.
        if (!mRecyclerView.isComputingLayout()) {
            // The flag changes only when the list is rebuilt too, so a dropped toggle leaves both
            // the header state and the shown rows as they were.
            section.isExpanded = isOpen;
            notifyDataSetChanged();
        }
    }
}
