/*
 * Opens the store page for the app card at the tapped position and logs its package name. The card
 * is read from the list held by the owning AuthorLoadCallback.
 */
package com.PelbeTia.autumnleaves3d;

import android.view.View;

import com.PelbeTia.autumnleaves3d.utils.AppUtils;
import com.PelbeTia.autumnleaves3d.utils.FeedAdapter;

class FeedItemClickListener implements FeedAdapter.OnFeedItemClickListener {
    final AuthorLoadCallback owner;

    FeedItemClickListener(AuthorLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes owner.list directly, so a position outside the list throws
        // IndexOutOfBoundsException.
        AppUtils.openMarketPage(owner.activity, owner.list.get(position).getPackageName());
        owner.activity.logEvent("SDApppClick", owner.list.get(position).getPackageName());
    }
}
