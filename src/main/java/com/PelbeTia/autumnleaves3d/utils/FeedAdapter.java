/*
 * RecyclerView adapter for AppItem rows, each showing a Picasso thumbnail, an HTML-formatted title
 * and author, and a rank. While the static hasMore flag is set, the last position is bound as a
 * progress row instead of an item. Taps on an item row's views go through the click listener
 * classes to the one OnFeedItemClickListener, with the holder's adapter position. The list is kept
 * by reference, so the owner changes it and then calls refresh.
 */
package com.PelbeTia.autumnleaves3d.utils;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.PelbeTia.autumnleaves3d.R;

import java.util.ArrayList;

public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<AppItem> items;
    private final Context context;
    /**
     * View type for item rows; 0 marks the progress row.
     */
    private final int itemViewType = 1;
    private int layoutResId;
    /**
     * Static, so it is shared by every FeedAdapter and by ProgressViewHolder, and each constructor
     * or setHasMore call changes it for all of them.
     */
    private static boolean hasMore = true;

    /**
     * Package-visible so the click listener classes can read it at tap time; while it is null,
     * taps are ignored.
     */
    OnFeedItemClickListener listener;

    public FeedAdapter(Context context, ArrayList<AppItem> items, int layoutResId, boolean hasMore) {
        this.context = context;
        this.items = items;
        this.layoutResId = layoutResId;
        FeedAdapter.hasMore = hasMore;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void setListener(OnFeedItemClickListener listener) {
        this.listener = listener;
    }

    public void setHasMore(boolean hasMore) {
        FeedAdapter.hasMore = hasMore;
    }

    /**
     * Rebinds every row, e.g. after the items or hasMore changed.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 10 items and hasMore true, position 9 (the last element) is bound as the
        // progress row instead of its item; with hasMore false every position is an item row.
        if (position >= items.size() - 1 && hasMore)
            return 0; // progress item at the end of the list
        return itemViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Item rows use the layout id given to the constructor; any other type inflates
        // progress_item.
        if (viewType == itemViewType) {
            View view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
            viewHolder = new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.progress_item, parent, false);
            viewHolder = new ProgressViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ItemViewHolder) {
            // Guard for an empty list; otherwise position indexes items directly, since the
            // progress row uses the other holder type.
            if (items.size() > 0) {
                AppItem item = items.get(position);
                String titleString = item.getTitle();
                String thumbnailUrl = item.getThumbnailUrl();
                String authorString = item.getAuthor();
                String rankString = item.getRank();

                ItemViewHolder customViewHolder = (ItemViewHolder) viewHolder;
                // Title and author may hold HTML markup, which fromHtml turns into styled text;
                // the rank is shown as plain text.
                customViewHolder.titleView.setText(Html.fromHtml(titleString));
                customViewHolder.authorView.setText(Html.fromHtml(authorString));
                customViewHolder.rankView.setText(rankString);
                // An item with an empty URL shows no image, and a load still pending for the
                // recycled view is cancelled.
                if (!thumbnailUrl.isEmpty()) {
                    // Each image is resized to 192x192 pixels and center-cropped, so thumbnails of
                    // any aspect fill the square. getThumbnailUrl must not be null, because
                    // isEmpty is called on it above.
                    RequestCreator creator = Picasso.with(context).load(thumbnailUrl);
                    creator.resize(192, 192);
                    creator.centerCrop();
                    creator.into(customViewHolder.thumbnail, new ImageLoadListener(this));
                } else {
                    Picasso.with(context).cancelRequest(customViewHolder.thumbnail);
                    customViewHolder.thumbnail.setImageDrawable(null);
                }
            }
        } else {
            ((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView titleView;
        final TextView authorView;
        final TextView rankView;

        ItemViewHolder(View view) {
            super(view);

            this.thumbnail = view.findViewById(R.id.image_view);
            this.titleView = view.findViewById(R.id.text_view_title);
            this.authorView = view.findViewById(R.id.text_view_author);
            this.rankView = view.findViewById(R.id.text_view_rank);

            // The title, author and rank views share one listener type and the thumbnail uses
            // another; both report the row's root view, not the tapped child.
            this.thumbnail.setOnClickListener(new FeedThumbnailClickListener(this, FeedAdapter.this, view));
            this.titleView.setOnClickListener(new FeedTitleClickListener(this, FeedAdapter.this, view));
            this.authorView.setOnClickListener(new FeedTitleClickListener(this, FeedAdapter.this, view));
            this.rankView.setOnClickListener(new FeedTitleClickListener(this, FeedAdapter.this, view));
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        final ProgressBar progressBar;

        ProgressViewHolder(View itemView) {
            super(itemView);
            this.progressBar = itemView.findViewById(R.id.progressBarConnection);
            // Visibility is set from hasMore only when the holder is created; binding a recycled
            // progress holder later doesn't change it.
            this.progressBar.setVisibility(hasMore ? View.VISIBLE : View.GONE);
        }
    }

    public interface OnFeedItemClickListener {
        void onItemClick(View view, int position);
    }
}
