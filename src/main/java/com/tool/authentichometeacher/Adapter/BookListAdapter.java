/*
 * Binds a list of Books records to RecyclerView rows inflated from custom_book_list. Each row
 * shows a serial number counted from one, the book name and the writer, and keeps the book's link
 * as the tag of its read button. The adapter holds the caller's list by reference, so the row
 * count follows that list's current size.
 */
package com.tool.authentichometeacher.Adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tool.authentichometeacher.Model.Books;
import com.tool.authentichometeacher.R;

import java.util.ArrayList;
import java.util.List;

public class BookListAdapter extends RecyclerView.Adapter<BookListAdapter.BookListHolder> {

    private List<Books> booklist=new ArrayList<>();

    public BookListAdapter(List<Books> booklist) {
        this.booklist = booklist;

        // The size is read at construction, so passing a null list fails here with a
        // NullPointerException before any row is built.
        Log.e("booklist", String.valueOf(booklist.size()));
    }

    @Override
    public BookListAdapter.BookListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_book_list,parent,false);


        return new BookListAdapter.BookListHolder(v);
    }

    @Override
    public void onBindViewHolder(BookListAdapter.BookListHolder holder, int position) {
       final Books books=booklist.get(position);
        // The serial number is the adapter position plus one, so the first row shows "1" and the
        // third shows "3".
        holder.srlno.setText(String.valueOf(holder.getAdapterPosition()+1));
        // String.valueOf turns a null name or writer into the text "null" instead of failing.
        holder.bookname.setText(String.valueOf(books.getBookname()));
        holder.writer.setText(String.valueOf(books.getWriter()));
        // The link is stored on the button as its tag, so a click handler can read it from the
        // clicked view without needing the list.
        holder.btnread.setTag(books.getLink());



    }


    @Override
    public int getItemCount() {
        return booklist.size();
    }



    public class BookListHolder extends RecyclerView.ViewHolder{

        TextView srlno,bookname,writer;
        Button btnread;
        LinearLayout linearLayout;
        public BookListHolder(View itemView) {
            super(itemView);
            srlno=itemView.findViewById(R.id.srlno);
            bookname=itemView.findViewById(R.id.bookname);
            writer=itemView.findViewById(R.id.writer);
            btnread=itemView.findViewById(R.id.buttonread);
            linearLayout= itemView.findViewById(R.id.linearlayout);
        }
    }

}
