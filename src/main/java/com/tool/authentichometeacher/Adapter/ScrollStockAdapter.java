/*
 * Shows items with a title, date-time and subtitle, keeping each item's id as the row layout's
 * tag. On every bind a ReadMoreTextView helper limits the subtitle to two lines, with See More and
 * See Less toggles.
 */
package com.tool.authentichometeacher.Adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.readmoretextview.ReadMoreTextView;
import com.tool.authentichometeacher.Model.Items;
import com.tool.authentichometeacher.R;

import java.util.ArrayList;
import java.util.List;

public class ScrollStockAdapter extends RecyclerView.Adapter<ScrollStockAdapter.ItemListHolder> {
    /**
     * Keeps a reference to the caller's list. The constructor logs its size, so a null list fails
     * right there.
     */
    private List<Items> itemlist = new ArrayList<>();

    public ScrollStockAdapter(List<Items> itemList) {
        this.itemlist = itemList;
        Log.e("booklist", String.valueOf(itemList.size()));
    }

    @NonNull
    @Override
    public ItemListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_scroll, parent, false);
        return new ItemListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemListHolder holder, int position) {
        final Items items = itemlist.get(position);

        holder.title.setText(String.valueOf(items.getTitle()));

        holder.datetime.setText(String.valueOf(items.getDatetime()));
        holder.showmoretext.setText(String.valueOf(items.getSubtitle()));
        // The id is stored as text on the row, so a handler on that view can tell which item it
        // shows.
        holder.linearLayout.setTag(String.valueOf(items.getId()));

        // A new helper is set up on every bind because a recycled holder gets new subtitle text.
        // setReadMore applies the two-line limit and toggle labels to the text just set, so it
        // must run after the setText calls above.
        ReadMoreTextView readMoreTextView = new ReadMoreTextView();
        readMoreTextView.setTextView(holder.showmoretext);
        readMoreTextView.setMaximumLine(2);
        readMoreTextView.setCollapseText("See Less");
        readMoreTextView.setExpandText("See More");
        readMoreTextView.setColorCode("#0080FF");
        readMoreTextView.setReadMore();

    }

    @Override
    public int getItemCount() {
        return itemlist.size();
    }

    public class ItemListHolder extends RecyclerView.ViewHolder {
        TextView title, datetime, showmoretext;
        LinearLayout linearLayout;

        public ItemListHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            datetime = itemView.findViewById(R.id.datetime);
            showmoretext = itemView.findViewById(R.id.subtitle);
            linearLayout = itemView.findViewById(R.id.linearlayout);
        }
    }
}
