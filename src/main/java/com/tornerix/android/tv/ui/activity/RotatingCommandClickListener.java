/*
 * Switches a command download to the next candidate. The one-element arrays are holders shared
 * with the code that built the listener, so the new tag and index written here are visible to that
 * code and to the next click.
 */
package com.tornerix.android.tv.ui.activity;

import android.view.View;

import java.util.List;

import net.HttpClient;

public final class RotatingCommandClickListener implements View.OnClickListener {

    public final int kind;
    public final String[] names;
    public final int[] indexes;
    public final List list;
    public final Runnable[] runnables;

    public RotatingCommandClickListener(String[] names, int[] indexes, List list, Runnable[] runnables, int kind) {
        this.kind = kind;
        this.names = names;
        this.indexes = indexes;
        this.list = list;
        this.runnables = runnables;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // Cancel the current download, switch to a new tag and the next entry
                HttpClient.cancel(names[0]);
                names[0] = "cmd_dl_" + System.currentTimeMillis();
                // The index wraps: with three entries, 2 becomes 0. An empty list makes % throw
                // ArithmeticException.
                indexes[0] = (indexes[0] + 1) % list.size();
                runnables[0].run();
                break;
            default:
                HttpClient.cancel(names[0]);
                names[0] = "cmd_dl_" + System.currentTimeMillis();
                indexes[0] = (indexes[0] + 1) % list.size();
                runnables[0].run();
                break;
        }
    }
}
