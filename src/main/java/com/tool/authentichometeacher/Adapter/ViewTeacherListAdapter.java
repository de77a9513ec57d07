/*
 * Shows Teacher entries as rows from custom_teacher_list, with a serial number, name and phone for
 * each. The list is held by reference, so changes show once the adapter is notified.
 */
package com.tool.authentichometeacher.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tool.authentichometeacher.Model.Teacher;
import com.tool.authentichometeacher.R;

import java.util.ArrayList;
import java.util.List;

public class ViewTeacherListAdapter extends RecyclerView.Adapter<ViewTeacherListAdapter.ViewStudentProfileHolder> {

    private List<Teacher> teacherlist = new ArrayList<>();

    public ViewTeacherListAdapter(List<Teacher> list) {
        // No copy is made; a null list fails at the first getItemCount.
        teacherlist = list;
    }

    @Override
    public ViewTeacherListAdapter.ViewStudentProfileHolder
    onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_teacher_list, parent, false);
        return new ViewTeacherListAdapter.ViewStudentProfileHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewTeacherListAdapter.ViewStudentProfileHolder holder, int position) {
        Teacher teacher = teacherlist.get(position);
        // Numbering is position plus one, so it follows list order rather than the teacher data.
        holder.srlno.setText(String.valueOf(holder.getAdapterPosition()+1));
        holder.name.setText(String.valueOf(teacher.getName()));
        holder.phone.setText(String.valueOf(teacher.getPhone()));

    }

    @Override
    public int getItemCount() {
        return teacherlist.size();
    }

    /**
     * Nested in this adapter, this holder is a different type from the same-named holders in the
     * student adapters.
     */
    public class ViewStudentProfileHolder extends RecyclerView.ViewHolder {

     TextView srlno, name,  phone;
     LinearLayout linearLayout;

        public ViewStudentProfileHolder(View itemView) {
            super(itemView);
            srlno =  itemView.findViewById(R.id.srlno);
            name = itemView.findViewById(R.id.nameTxt);
            phone = itemView.findViewById(R.id.phone);


            linearLayout = itemView.findViewById(R.id.linearlayout);


        }
    }
}
