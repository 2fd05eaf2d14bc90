/*
 * Binds an Episode to a single text view: its selected and activated flags, its description
 * followed by its name as the text, and a type-28 click listener that carries this holder and the
 * item.
 */
package holder;

import com.tornerix.android.tv.bean.Episode;
import com.tornerix.android.tv.ui.adapter.EpisodeListener;
import com.tornerix.android.tv.ui.adapter.ItemClickListener;

import app.binding.TwoTextBinding;

import base.BindableHolder;

public final class EpisodeHolder extends BindableHolder {
    public final TwoTextBinding binding;
    public final EpisodeListener adapter;

    public EpisodeHolder(TwoTextBinding binding, EpisodeListener adapter) {
        super(binding.root);
        this.adapter = adapter;
        this.binding = binding;
    }

    @Override
    public final void bind(Episode item) {
        binding.text.setSelected(item.isSelected());
        binding.text.setActivated(item.isActivated());
        binding.text.setText(item.getDesc().concat(item.getName()));
        // Each bind replaces the previous listener, so a recycled view never reports an old
        // episode.
        binding.text.setOnClickListener(new ItemClickListener(this, item, 28));
    }
}
