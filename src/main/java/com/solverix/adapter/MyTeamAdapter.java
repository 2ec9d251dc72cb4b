/*
 * Shows team members in a RecyclerView; each row has the member's name, mobile number and a
 * tappable area that calls that number. onCreateViewHolder and onBindViewHolder pass the work to
 * inflateViewHolder and bindMember. Rows read directly from the list given to the constructor, so
 * that list must not be null, and getItemCount follows its current size.
 */
package com.solverix.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solverix.R;
import com.solverix.model.TeamMember;

import java.util.ArrayList;

public class MyTeamAdapter extends RecyclerView.Adapter<MyTeamAdapter.MyTeamViewHolder> {

    Context context;
    ArrayList<TeamMember> teams;

    public MyTeamAdapter(Context context, ArrayList<TeamMember> teams) {
        this.context = context;
        this.teams = teams;
    }

    @Override
    public MyTeamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public MyTeamViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself, while the
        // layout params still come from parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.myteam_adapter, parent, false);
        return new MyTeamViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyTeamViewHolder holder, int position) {
        bindMember(holder, position);
    }

    public void bindMember(MyTeamViewHolder holder, final int position) {

        holder.nameText.setText("Name : " + teams.get(position).getName());
        holder.mobileText.setText("Mobile No : " + teams.get(position).getMobile());

        // The listener is set on every bind, which replaces the one a recycled holder carried from
        // its previous row.
        holder.callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                // For a mobile of 9876543210 this builds tel:9876543210, and ACTION_CALL places
                // the call directly instead of opening the dialer.
                callIntent.setData(Uri.parse("tel:" + teams.get(position).getMobile()));
                // The call starts only if CALL_PHONE is already granted. Otherwise the tap does
                // nothing and no permission prompt appears.
                if (ActivityCompat.checkSelfPermission(context,
                        Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                    context.startActivity(callIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return teams.size();
    }

    public class MyTeamViewHolder extends RecyclerView.ViewHolder {

        TextView nameText, mobileText;
        LinearLayout callLayout;

        public MyTeamViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.txt_name);
            // The mobile number is shown in the view with id txt_referral_code.
            mobileText = (TextView) itemView.findViewById(R.id.txt_referral_code);
            callLayout = (LinearLayout) itemView.findViewById(R.id.lnr);
        }
    }
}
