/*
 * Looks up the four child views of a lab command row once, when the holder is built, so binding
 * code reuses these references.
 */
package com.tornerix.android.tv.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.vodplus.R;

/** A row of adapter_lab_command_compact. */
public final class LabCommandHolder extends RecyclerView.ViewHolder {

    /**
     * ItemLongClickListener kind 3 goes through this adapter to reach the activity's
     * showCommandDialog.
     */
    public final LabCommandAdapter adapter;
    public final TextView nameText;
    public final View statusDot;
    public final TextView statusText;
    public final TextView runButton;

    public LabCommandHolder(LabCommandAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.nameText = view.findViewById(R.id.name);
        this.statusDot = view.findViewById(R.id.statusDot);
        this.statusText = view.findViewById(R.id.statusText);
        this.runButton = view.findViewById(R.id.runButton);
    }
}
