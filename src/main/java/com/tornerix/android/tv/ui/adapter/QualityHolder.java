/*
 * Holder for a single text row, used by MultiTypeAdapter2 for both quality and type entries.
 */
package com.tornerix.android.tv.ui.adapter;

import app.binding.TwoTextBinding;
import recycler.BaseViewHolder;

public final class QualityHolder extends BaseViewHolder { // 画质选择项的容器
    public final TwoTextBinding binding;

    public QualityHolder(TwoTextBinding twoTextBinding) {
        super(twoTextBinding.root);
        this.binding = twoTextBinding;
    }

}
