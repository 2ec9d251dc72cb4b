/*
 * Lists news texts in a RecyclerView, one row per NewsItem, with the row text taken from getNews.
 * getItemViewType returns the position, so each row has its own view type. As a result,
 * RecyclerView never hands a holder made for one position to a different position.
 */
package com.solverix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solverix.R;
import com.solverix.model.NewsItem;

import java.util.ArrayList;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {

    Context context;
    ArrayList<NewsItem> newsList;

    public NewsAdapter(Context context, ArrayList<NewsItem> newsList) {
        this.context = context;
        this.newsList = newsList;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public NewsViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_adapter, parent, false);
        return new NewsViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        bindNews(holder, position);
    }

    public void bindNews(NewsViewHolder holder, int position) {
        holder.newsText.setText(newsList.get(position).getNews());
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever items are inserted or removed
        // before it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A list of 50 items yields 50 view types, and each one gets a holder inflated separately
        // instead of a recycled one.
        return position;
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    class NewsViewHolder extends RecyclerView.ViewHolder {

        TextView newsText;

        public NewsViewHolder(View itemView, int viewType) {
            super(itemView);
            newsText = (TextView) itemView.findViewById(R.id.txt_news);
        }
    }
}
