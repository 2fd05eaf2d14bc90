package com.tornerix.android.tv.ui.activity;

import delegate.BaseDelegate;

/**
 * Keeps a LabDetailActivity reference for BaseDelegate and adds no behavior.
 */
public final class LabDetailDelegate extends BaseDelegate {
    public final LabDetailActivity activity;

    public LabDetailDelegate(LabDetailActivity activity) {
        this.activity = activity;
    }

}
