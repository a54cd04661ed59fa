/*
 * Forwards a tap on a feed row's thumbnail to the adapter's listener, passing the row's root view
 * and the holder's current adapter position. The tap is dropped when no listener is set or the
 * holder has no position, e.g. while its removal awaits layout.
 */
package com.PelbeTia.autumnleaves3d.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class FeedThumbnailClickListener implements View.OnClickListener {
    final FeedAdapter adapter;
    final FeedAdapter.ItemViewHolder holder;
    final View view;

    FeedThumbnailClickListener(FeedAdapter.ItemViewHolder viewHolder, FeedAdapter adapter, View view) {
        this.holder = viewHolder;
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            int position = this.holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return;
            adapter.listener.onItemClick(view, position);
        }
    }
}
