/*
 * Lists a teacher's profile as name and detail rows with alternating background colours. The
 * detail of a row named Mobile Number becomes a tappable dial action. Each bind resets the text
 * colour, click handler and background, so a recycled holder never keeps another row's state. A
 * tap opens the dialer with the number filled in rather than placing the call.
 */
package com.tool.authentichometeacher.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tool.authentichometeacher.Model.Profile;
import com.tool.authentichometeacher.R;

import java.util.ArrayList;
import java.util.List;

public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.ProfileHolder> {

    /**
     * Keeps a reference to the caller's list, so changes to it appear after a notify call.
     */
    private List<Profile> profielist = new ArrayList<>();
    /**
     * Used to launch the dialer from a row click.
     */
    private Context context;

    public ProfileAdapter(Context context, List<Profile> profileList) {

        this.profielist = profileList;
        this.context = context;
    }

    @NonNull
    @Override
    public ProfileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_teacher_profile, parent, false);
        return new ProfileHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ProfileHolder holder, final int position) {

        final Profile studentProfile = profielist.get(position);
        holder.nametxt.setText(String.valueOf(studentProfile.getName()));
        holder.detailstxt.setText(String.valueOf(studentProfile.getDetails()));
        // Matches the displayed label, ignoring case, so only a row whose name text reads Mobile
        // Number becomes dialable.
        if (holder.nametxt.getText().toString().equalsIgnoreCase("Mobile Number")) {
            holder.detailstxt.setTextColor(Color.BLUE);
            holder.detailstxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A number that begins with 01 is dialed as stored. Anything else loses its
                    // first two characters, so AB0123 dials 0123.
                    if (studentProfile.getDetails().startsWith("01")) {
                        String phonenumber = studentProfile.getDetails();
                        // ACTION_DIAL only opens the dialer with the number filled in, so no call
                        // permission is needed.
                        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phonenumber)));
                    } else {
                        // drop the two-character prefix before dialing
                        String phonenumber = studentProfile.getDetails().substring(2);
                        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phonenumber)));
                    }
                }
            });
        } else {
            // a recycled row may have shown the mobile number
            holder.detailstxt.setTextColor(Color.parseColor("#212121"));
            holder.detailstxt.setOnClickListener(null);
        }

        // Odd positions get the tinted background, so rows 0, 2 and 4 are white and rows 1, 3 and
        // 5 are tinted. Both branches set a colour, so recycled rows never keep the wrong one.
        if (position % 2 == 1) {
            holder.linearLayout.setBackgroundColor(Color.parseColor("#FAF8F6"));
        } else {
            holder.linearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

    }

    @Override
    public int getItemCount() {
        return profielist.size();

    }

    public class ProfileHolder extends RecyclerView.ViewHolder {
        TextView nametxt, detailstxt;
        LinearLayout linearLayout;

        public ProfileHolder(@NonNull View itemView) {
            super(itemView);
            nametxt = itemView.findViewById(R.id.nameTxt);
            detailstxt = itemView.findViewById(R.id.detailsTxt);
            linearLayout = itemView.findViewById(R.id.linearlayout);
        }
    }
}
