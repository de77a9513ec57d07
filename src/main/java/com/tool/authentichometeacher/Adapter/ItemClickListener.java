/*
 * Callback for clicks on either a Section or an Item, with one overload for each type.
 */
package com.tool.authentichometeacher.Adapter;

import com.tool.authentichometeacher.Model.Item;

public interface ItemClickListener {

    public void itemClicked(Section section);
    public void itemClicked(Item item);

}
