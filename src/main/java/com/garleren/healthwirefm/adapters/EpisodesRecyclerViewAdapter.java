/*
 * Binds a list of Episode objects to rows inflated from episode_row, one ViewHolder per row
 * holding its three text views. The adapter keeps the caller's list object itself and reads its
 * size and items on each pass, so a caller that changes the list must notify the adapter.
 */
package com.garleren.healthwirefm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garleren.healthwirefm.R;
import com.garleren.healthwirefm.model.Episode;

import java.util.ArrayList;

/**
 * Lists a show's episodes, one row each with its number, name and duration.
 */
public class EpisodesRecyclerViewAdapter extends RecyclerView.Adapter<EpisodesRecyclerViewAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<Episode> episodes;

    public EpisodesRecyclerViewAdapter(Context context, ArrayList<Episode> episodes) {
        this.context = context;
        this.episodes = episodes;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches rows itself; passing parent
        // still gives the row its layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.episode_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Episode episode = episodes.get(position);
        holder.number.setText(episode.getEpisode_number());
        holder.name.setText(episode.getName());
        holder.duration.setText(episode.getDuration());
    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }

    /**
     * Looks up the three text views once when the row is created, so rebinding a row while
     * scrolling only sets text.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView number;
        final TextView name;
        final TextView duration;

        ViewHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.episodeNumber);
            name = itemView.findViewById(R.id.episodeName);
            duration = itemView.findViewById(R.id.episodeDuration);
        }
    }
}
