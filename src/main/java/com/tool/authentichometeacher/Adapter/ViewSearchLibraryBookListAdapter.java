package com.tool.authentichometeacher.Adapter;

import com.tool.authentichometeacher.Model.SearchBook;
import com.tool.authentichometeacher.R;

import java.util.List;

/**
 * Rows of one page of the library search: title, writer, status and date, in list order, without
 * the serial number of the loans list.
 */
public class ViewSearchLibraryBookListAdapter extends ViewLibraryBookListAdapter {

    /**
     * The search row layout has no srlno view, so the shared bind leaves the serial number out.
     */
    public ViewSearchLibraryBookListAdapter(List<SearchBook> list) {
        super(list, R.layout.custom_search_library_book_list);
    }
}
