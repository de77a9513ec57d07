/*
 * Shows Student entries as rows from custom_student_list, giving a serial number, name, student
 * number and roll for each. The student's srno is set as the tag of each row's container. The list
 * is held by reference.
 */
package com.tool.authentichometeacher.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tool.authentichometeacher.Model.Student;
import com.tool.authentichometeacher.R;

import java.util.ArrayList;
import java.util.List;

public class ViewStudentListAdapter extends RecyclerView.Adapter<ViewStudentListAdapter.ViewStudentProfileHolder> {

    private List<Student> studentlist = new ArrayList<>();

    public ViewStudentListAdapter(List<Student> list) {
        // No copy is made; a null list fails at the first getItemCount.
        studentlist = list;
    }

    @Override
    public ViewStudentListAdapter.ViewStudentProfileHolder
    onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_student_list, parent, false);
        return new ViewStudentListAdapter.ViewStudentProfileHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewStudentListAdapter.ViewStudentProfileHolder holder, int position) {
        Student studentProfile = studentlist.get(position);
        // The serial number is the position plus one, so it follows list order rather than any
        // model field.
        holder.srlno.setText(String.valueOf(holder.getAdapterPosition()+1));
        holder.name.setText(String.valueOf(studentProfile.getName()));
        // Plain concatenation with no separator: a student number of 42 shows as S.No42.
        holder.studentno.setText("S.No"+studentProfile.getStudentno());
        holder.roll.setText(String.valueOf(studentProfile.getRoll()));

        // The tag is set on every bind, so a recycled row never keeps the previous student's
        // value.
        holder.linearLayout.setTag(studentProfile.getSrno());

    }

    @Override
    public int getItemCount() {
        return studentlist.size();
    }

    public class ViewStudentProfileHolder extends RecyclerView.ViewHolder {

        TextView srlno, name,  gendermobile,roll,studentno;
        LinearLayout linearLayout;

        public ViewStudentProfileHolder(View itemView) {
            super(itemView);
            srlno =  itemView.findViewById(R.id.srlno);
            name = itemView.findViewById(R.id.nameTxt);
            studentno = itemView.findViewById(R.id.studentno);
            roll = itemView.findViewById(R.id.roll);

            linearLayout = itemView.findViewById(R.id.linearlayout);


        }
    }
}
