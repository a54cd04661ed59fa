/*
 * Forwards a tap on a thumbnail image to the adapter's listener, passing the row's root view and
 * the holder's current adapter position. The tap is dropped when no listener is set or the holder
 * has no position, e.g. while its removal awaits layout.
 */
package com.PelbeTia.autumnleaves3d.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class ThumbnailClickListener implements View.OnClickListener {
    final ThumbnailAdapter adapter;
    final ThumbnailAdapter.ThumbnailViewHolder holder;
    final View view;

    ThumbnailClickListener(ThumbnailAdapter.ThumbnailViewHolder holder, ThumbnailAdapter adapter, View view) {
        this.holder = holder;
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
