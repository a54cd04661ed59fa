package com.PelbeTia.autumnleaves3d.utils;

/**
 * Image load callback with empty handlers.
 */
class ImageLoadListener implements com.squareup.picasso.Callback {
    final FeedAdapter adapter;

    ImageLoadListener(FeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
    }
}
