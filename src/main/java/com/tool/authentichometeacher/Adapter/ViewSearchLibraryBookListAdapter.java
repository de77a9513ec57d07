package com.tool.authentichometeacher.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tool.authentichometeacher.Model.SearchBook;
import com.tool.authentichometeacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of one page of the library search: title, writer, status and date, in list order.
 */
public class ViewSearchLibraryBookListAdapter extends RecyclerView.Adapter<ViewSearchLibraryBookListAdapter.SearchBookHolder> {

    private List<SearchBook> bookList = new ArrayList<>();

    public ViewSearchLibraryBookListAdapter(List<SearchBook> list) {
        bookList = list;
    }

    @Override
    public SearchBookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_search_library_book_list, parent, false);
        return new SearchBookHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchBookHolder holder, int position) {
        SearchBook book = bookList.get(position);
        holder.bookname.setText(String.valueOf(book.getBookTitle()));
        holder.writer.setText(String.valueOf(book.getWriterName()));
        holder.status.setText(String.valueOf(book.getBookStatus()));
        holder.date.setText(String.valueOf(book.getCreateAt()));
    }

    @Override
    public int getItemCount() {
        return bookList.size();
    }

    public class SearchBookHolder extends RecyclerView.ViewHolder {
        TextView bookname, writer, status, date;

        public SearchBookHolder(View itemView) {
            super(itemView);
            bookname = itemView.findViewById(R.id.bookname);
            writer = itemView.findViewById(R.id.writer);
            status = itemView.findViewById(R.id.status);
            date = itemView.findViewById(R.id.date);
        }
    }
}
