/*
 * Wraps a LabCallback binding, giving its root to the base holder and keeping the binding for row
 * binding code.
 */
package com.tornerix.android.tv.ui.adapter;

import androidx.appcompat.widget.LinearLayoutCompat;

import dialogbinding.LabCallback;
import recycler.BaseViewHolder;

public final class LayoutHolder extends BaseViewHolder {
    public final LabCallback binding;

    public LayoutHolder(LabCallback labCallback) {
        super(labCallback.root);
        this.binding = labCallback;
    }

}
