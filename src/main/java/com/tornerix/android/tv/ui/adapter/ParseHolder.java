/*
 * Holder for one parse row; only one of its two bindings is set, chosen by which constructor ran,
 * so binding code must check both for null.
 */
package com.tornerix.android.tv.ui.adapter;

import app.binding.TwoTextBinding;
import recycler.BaseViewHolder;

public final class ParseHolder extends BaseViewHolder {
    public final MultiTypeAdapter2 owner;

    public TwoTextBinding binding; // adapter_parse_dark.xml
    public TwoTextBinding altBinding; // adapter_parse_light.xml

    public ParseHolder(MultiTypeAdapter2 adapter2, TwoTextBinding twoTextBinding) {
        super(twoTextBinding.root);
        this.owner = adapter2;
        binding = twoTextBinding;
    }

    /**
     * Fills altBinding for the light layout and leaves binding null.
     */
    public ParseHolder(MultiTypeAdapter2 adapter2, TwoTextBinding twoTextBinding, boolean isDark) {
        super(twoTextBinding.root);
        this.owner = adapter2;
        altBinding = twoTextBinding;
    }

}
