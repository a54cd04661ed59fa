/*
 * RecyclerView adapter that shows ThumbnailItems in the grid_item_offline layout. Each item's
 * bitmap is wrapped in a TileDrawable that crops the tile whose number is the item's id out of a 3
 * by 3 grid. Taps on the image go through ThumbnailClickListener to the one
 * OnThumbnailClickListener, with the adapter position.
 */
package com.PelbeTia.autumnleaves3d.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.PelbeTia.autumnleaves3d.R;

import java.util.ArrayList;

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder> {

    private final ArrayList<ThumbnailItem> items;
    private final Context c;

    /**
     * Read at tap time by ThumbnailClickListener; while it is null, taps are ignored.
     */
    OnThumbnailClickListener listener;

    public ThumbnailAdapter(Context c, ArrayList<ThumbnailItem> items) {
        this.c = c;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void setListener(OnThumbnailClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ThumbnailViewHolder holder, int position) {
        ThumbnailItem item = this.items.get(position);

        // A new drawable is built on each bind. With grid size 3, ids 0 to 8 pick a tile row by
        // row; id 4 is the center tile, since 4%3 and 4/3 are both 1.
        Drawable drawable = createDrawable(item.getBitmap(), item.getId(), 3);
        holder.imageView.setImageDrawable(drawable);
    }

    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(c).inflate(R.layout.grid_item_offline, parent, false);
        return new ThumbnailViewHolder(view);
    }

    public class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ThumbnailViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.image_view);
            // The listener keeps the holder, so the position is looked up on each tap rather than
            // fixed when the view is created.
            this.imageView.setOnClickListener(new ThumbnailClickListener(this, ThumbnailAdapter.this, view));
        }
    }

    private Drawable createDrawable(Bitmap bitmap, int elementNumber, int gridSize) {
        return new TileDrawable(bitmap, elementNumber, gridSize);
    }

    public interface OnThumbnailClickListener {
        void onItemClick(View view, int position);
    }
}
