/*
 * Callback for marks-item clicks, with overloads for an Item and a MarksEntryResult.
 */
package com.tool.authentichometeacher.Adapter;

import com.tool.authentichometeacher.Model.Item;

public interface MarksItemClickListener {

    public void itemClicked(Item item);
    public void itemClicked(MarksEntryResult marks_entry_item);
}
