/*
 * Runs one of two UI actions on a KeepActivity, chosen by kind.
 */
package com.tornerix.android.tv.ui.activity;

import com.tornerix.android.tv.ui.adapter.ChannelAdapter;

public final class KeepRunnable implements Runnable {
    public final int kind;
    public final KeepActivity activity;

    public KeepRunnable(KeepActivity keepActivity, int kind) {
        this.kind = kind;
        this.activity = keepActivity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                KeepActivity keepActivity = activity;
                // Kind 0 passes the adapter's current item count to binding.list.update along with
                // true.
                keepActivity.binding.list.update(keepActivity.adapter.getItemCount(), true);
                return;
            default:
                KeepActivity emptyActivity = activity;
                // Any other kind acts only when the adapter is empty: it clears loading, then
                // notifies an insertion whose size comes from getItemCount read after the flag
                // changes.
                if (emptyActivity.adapter.getItemCount() == 0) {
                    ChannelAdapter channelAdapter = emptyActivity.adapter;
                    channelAdapter.loading = false;
                    channelAdapter.notifyItemRangeInserted(0, channelAdapter.getItemCount());
                    return;
                }
                return;
        }
    }
}
