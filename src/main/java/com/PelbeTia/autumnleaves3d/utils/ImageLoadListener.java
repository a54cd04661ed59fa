/*
 * Picasso callback attached to each feed thumbnail load; its success and error handlers are empty,
 * so a load's outcome triggers nothing further here.
 */
package com.PelbeTia.autumnleaves3d.utils;

import com.squareup.picasso.Callback;

class ImageLoadListener implements Callback {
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
