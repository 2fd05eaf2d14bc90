/*
 * Binds an Episode the same way as EpisodeHolder, but caps the text width at the screen width
 * minus 32 dp and tags its click listener with type 29.
 */
package holder;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Episode;
import com.tornerix.android.tv.ui.adapter.EpisodeListener;
import com.tornerix.android.tv.ui.adapter.ItemClickListener;

import app.binding.TwoTextBinding;

import base.BindableHolder;

import launcher.DisplayUtil;

public final class MaxWidthEpisodeHolder extends BindableHolder {
    public final TwoTextBinding binding;
    public final EpisodeListener adapter;
    public final int maxWidth;

    public MaxWidthEpisodeHolder(TwoTextBinding binding, EpisodeListener adapter) {
        super(binding.root);
        // The cap is computed once from App.context when the holder is built, so a later rotation
        // or resize does not change it for this holder.
        this.maxWidth = DisplayUtil.getScreenWidth(App.context) - DisplayUtil.dp2px(32);
        this.adapter = adapter;
        this.binding = binding;
    }

    @Override
    public final void bind(Episode item) {
        binding.text.setMaxWidth(maxWidth);
        binding.text.setSelected(item.isSelected());
        binding.text.setActivated(item.isActivated());
        binding.text.setText(item.getDesc().concat(item.getName()));
        binding.text.setOnClickListener(new ItemClickListener(this, item, 29));
    }
}
