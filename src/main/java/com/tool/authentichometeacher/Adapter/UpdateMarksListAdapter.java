/*
 * Lists students in rows inflated from custom_layout_marksupdate_section, showing a serial number,
 * a name and a roll number for each Marks entry. The list is kept by reference, so the row count
 * and content follow the caller's list.
 */
package com.tool.authentichometeacher.Adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tool.authentichometeacher.Model.Marks;
import com.tool.authentichometeacher.R;
import com.tool.authentichometeacher.customfonts.MyTextView_Poppins_Medium;

import java.util.ArrayList;
import java.util.List;

public class UpdateMarksListAdapter extends RecyclerView.Adapter<UpdateMarksListAdapter.BookListHolder> {

    private List<Marks> markslist = new ArrayList<>();
    public UpdateMarksListAdapter(List<Marks> list) {
        markslist = list;
        // Calls size on the argument, so a null list throws here rather than at first layout.
        Log.e("booklist",String.valueOf(list.size()));
    }

    @Override
    public UpdateMarksListAdapter.BookListHolder
    onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_layout_marksupdate_section, parent, false);
       return  new UpdateMarksListAdapter.BookListHolder(view);
    }

    @Override
    public void onBindViewHolder(UpdateMarksListAdapter.BookListHolder holder, int position) {
        // The position indexes markslist directly, so the list must not shrink without the adapter
        // being notified.
        Marks marks = markslist.get(position);
        // The serial number comes from the holder's position plus one, not from the model, so the
        // first row shows 1 and numbering follows list order.
        holder.srlno.setText(String.valueOf(holder.getAdapterPosition()+1));
        holder.studentname.setText(String.valueOf(marks.getName()));
        holder.roll.setText(String.valueOf(marks.getRoll()));
    }

    @Override
    public int getItemCount() {
        return markslist.size();
    }

    public class BookListHolder extends RecyclerView.ViewHolder {

        LinearLayout linearLayout;
        MyTextView_Poppins_Medium srlno, studentname, roll;
        EditText classtestEdt, creativeEdt, mcqEdt;
        Button btnread;
        public BookListHolder(View itemView) {
            super(itemView);
            srlno =  itemView.findViewById(R.id.srlno);
            studentname=itemView.findViewById(R.id.name);
            roll=itemView.findViewById(R.id.roll);


        }
    }
}
