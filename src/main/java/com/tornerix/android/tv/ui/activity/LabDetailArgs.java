package com.tornerix.android.tv.ui.activity;

/**
 * Pairs a LabDetailActivity with a name and has no behavior of its own.
 */
public final class LabDetailArgs {
    public final LabDetailActivity activity;
    public final String name;

    public LabDetailArgs(LabDetailActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }
}
