/*
 * Binds library book rows into a RecyclerView from a list of LibraryBooks or a subtype. The row
 * layout is fixed when the adapter is built. Binding fills only the text views that layout holds.
 * The public constructor picks the loans layout, and the package-private one lets a subclass
 * supply both its own list type and layout.
 */
package com.tool.authentichometeacher.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tool.authentichometeacher.Model.LibraryBooks;
import com.tool.authentichometeacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the teacher's library loans: serial number, book, writer, status and date, in list
 * order. The search adapter reuses it over its own row layout, which has no serial number.
 */
public class ViewLibraryBookListAdapter extends RecyclerView.Adapter<ViewLibraryBookListAdapter.LibraryBookHolder> {

    private List<? extends LibraryBooks> bookList = new ArrayList<>();
    private final int rowLayout;

    public ViewLibraryBookListAdapter(List<LibraryBooks> list) {
        this(list, R.layout.custom_library_book_list);
    }

    /**
     * The wildcard list type lets a List<SearchBook> be passed as it is; the adapter only reads
     * from it.
     */
    ViewLibraryBookListAdapter(List<? extends LibraryBooks> list, int rowLayout) {
        bookList = list;
        this.rowLayout = rowLayout;
    }

    @Override
    public LibraryBookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new LibraryBookHolder(view);
    }

    @Override
    public void onBindViewHolder(LibraryBookHolder holder, int position) {
        LibraryBooks book = bookList.get(position);
        // findViewById gives null when the layout has no srlno view, so the serial number is then
        // skipped rather than throwing. Otherwise the adapter position plus one is shown, so
        // position 0 shows "1".
        if (holder.srlno != null) {
            holder.srlno.setText(String.valueOf(holder.getAdapterPosition() + 1));
        }
        // String.valueOf turns a null field into the text "null" rather than passing null to
        // setText.
        holder.bookname.setText(String.valueOf(book.getBookName()));
        holder.writer.setText(String.valueOf(book.getWriterName()));
        holder.status.setText(String.valueOf(book.getBookStatus()));
        holder.date.setText(String.valueOf(book.getCreateAt()));
    }

    @Override
    public int getItemCount() {
        return bookList.size();
    }

    public class LibraryBookHolder extends RecyclerView.ViewHolder {
        TextView srlno, bookname, writer, status, date;

        public LibraryBookHolder(View itemView) {
            super(itemView);
            // Any id the inflated layout lacks comes back null. Only srlno is checked for that in
            // onBindViewHolder.
            srlno = itemView.findViewById(R.id.srlno);
            bookname = itemView.findViewById(R.id.bookname);
            writer = itemView.findViewById(R.id.writer);
            status = itemView.findViewById(R.id.status);
            date = itemView.findViewById(R.id.date);
        }
    }
}
