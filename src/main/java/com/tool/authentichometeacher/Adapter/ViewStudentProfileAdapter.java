/*
 * Shows StudentProfiles as rows from custom_view_profile, giving a serial number, name, srlname,
 * mobile number and roll for each. Each row's container is tagged with the profile's getSrl value.
 * The list is kept by reference, so its changes appear after the adapter is notified.
 */
package com.tool.authentichometeacher.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tool.authentichometeacher.Model.StudentProfiles;
import com.tool.authentichometeacher.R;

import java.util.ArrayList;
import java.util.List;

public class ViewStudentProfileAdapter extends RecyclerView.Adapter<ViewStudentProfileAdapter.ViewStudentProfileHolder> {

    private List<StudentProfiles> studentProfilelist = new ArrayList<>();

    public ViewStudentProfileAdapter(List<StudentProfiles> list) {
        // No copy is made; a null list fails at the first getItemCount.
        studentProfilelist = list;
    }

    @Override
    public ViewStudentProfileAdapter.ViewStudentProfileHolder
    onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_view_profile, parent, false);
        return new ViewStudentProfileAdapter.ViewStudentProfileHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewStudentProfileAdapter.ViewStudentProfileHolder holder, int position) {
        StudentProfiles studentProfile = studentProfilelist.get(position);
        // Position plus one, so the first row shows 1 regardless of the profile's own fields.
        holder.srlno.setText(String.valueOf(holder.getAdapterPosition()+1));
        holder.name.setText(String.valueOf(studentProfile.getName()));
        holder.srlnoname.setText(String.valueOf(studentProfile.getSrlname()));
        // The view named for gender and mobile receives only the mobile value.
        holder.gendermobile.setText(String.valueOf(studentProfile.getMobile()));
        holder.roll.setText(String.valueOf(studentProfile.getRoll()));

        // The tag is rewritten on each bind, so recycled rows carry the current profile's value.
        holder.linearLayout.setTag(studentProfile.getSrl());

    }

    @Override
    public int getItemCount() {
        return studentProfilelist.size();
    }

    public class ViewStudentProfileHolder extends RecyclerView.ViewHolder {

     TextView srlno, name, srlnoname, gendermobile,roll;
     LinearLayout linearLayout;

        public ViewStudentProfileHolder(View itemView) {
            super(itemView);
            srlno =  itemView.findViewById(R.id.srlno);
            name = itemView.findViewById(R.id.nameTxt);
            srlnoname = itemView.findViewById(R.id.srlnoTxt);
            gendermobile = itemView.findViewById(R.id.gendermobile);
            roll = itemView.findViewById(R.id.roll);

            linearLayout = itemView.findViewById(R.id.linearlayout);


        }
    }
}
