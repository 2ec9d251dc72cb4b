/*
 * Shows tasks in a RecyclerView as cards with a title and a remote image; a tap opens the app
 * store listing for that task's package. bindTask loads the image through Picasso from
 * AppConstants.IMAGE_URL joined with the item's image path. It also sets a click listener on each
 * bind that reads the package name for that position.
 */
package com.solverix.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solverix.R;
import com.solverix.config.AppConstants;
import com.solverix.model.TaskItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskViewHolder> {

    Context context;
    ArrayList<TaskItem> tasks;

    public TaskAdapter(Context context, ArrayList<TaskItem> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public TaskViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_task_adapter, parent, false);
        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        bindTask(holder, position);
    }

    public void bindTask(TaskViewHolder holder, final int position) {

        holder.titleText.setText(tasks.get(position).getTitle());

        // Picasso loads the image asynchronously into the holder's ImageView. The concatenation
        // adds no separator, so IMAGE_URL and the stored path together must form the full address.
        Picasso.with(context)
                .load(AppConstants.IMAGE_URL + tasks.get(position).getImage())
                .into(holder.taskImage);

        holder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market: URI is tried first. If no activity can handle it,
                // ActivityNotFoundException leads to the web store address for the same package
                // id, with the package name appended as is after id=.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + tasks.get(position).getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + tasks.get(position).getPackageName())));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    public class TaskViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        ImageView taskImage;
        /**
         * cardLayout is the click target for the whole card.
         */
        CardView cardLayout;

        public TaskViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.txt_title);
            taskImage = (ImageView) itemView.findViewById(R.id.img_task);
            cardLayout = (CardView) itemView.findViewById(R.id.card_layout);
        }
    }
}
