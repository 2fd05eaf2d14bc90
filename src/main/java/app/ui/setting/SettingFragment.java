/*
 * Runs the settings page. It shows the current config address and cache size, and it loads an
 * address typed into the input as a config. The player and custom pages open in the detail
 * container on the child fragment back stack, and the container's visibility follows that stack.
 * canBack reports true while any sub-page is open, and saved state keeps whether the input had
 * focus.
 */
package app.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewbinding.ViewBinding;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Config;
import com.tornerix.android.tv.ui.activity.EditorActionHandler;
import com.tornerix.vodplus.R;

import java.io.File;

import base.BaseFragment;
import config.SiteRepository;
import launcher.DelayedTask;
import seek.Callbacks;
import util.FileUtil;

/**
 * The settings page of home: the vod config address (IME search loads it), the player and other
 * settings pages, and the cache (a click clears it).
 */
public class SettingFragment extends BaseFragment {

    public Binding binding;

    /**
     * Hides the detail container once the child back stack is empty, for example after the last
     * sub-page is popped.
     */
    private final FragmentManager.OnBackStackChangedListener backStackListener = () -> binding.detail.setVisibility(getChildFragmentManager().getBackStackEntryCount() > 0 ? View.VISIBLE : View.GONE);

    /** fragment_setting. */
    public static final class Binding implements ViewBinding {
        public final View root, player, custom, cache, detail;
        public final AppCompatEditText input;
        public final TextView cacheText;

        public Binding(View view) {
            root = view;
            input = view.findViewById(R.id.input);
            player = view.findViewById(R.id.player);
            custom = view.findViewById(R.id.custom);
            cache = view.findViewById(R.id.cache);
            cacheText = view.findViewById(R.id.cacheText);
            detail = view.findViewById(R.id.detail);
        }

        @Override
        public View getRoot() {
            return root;
        }
    }

    @Override
    public ViewBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return binding = new Binding(inflater.inflate(R.layout.fragment_setting, container, false));
    }

    @Override
    public void initView() {
        refresh();
        // Removing the listener before adding it keeps the same instance from being registered
        // twice when initView runs again for a recreated view.
        getChildFragmentManager().removeOnBackStackChangedListener(backStackListener);
        getChildFragmentManager().addOnBackStackChangedListener(backStackListener);
    }

    @Override
    public void initEvent() {
        binding.input.setOnEditorActionListener(new EditorActionHandler(this, 7));
        binding.player.setOnClickListener(v -> open(new PlayerSettingFragment()));
        binding.custom.setOnClickListener(v -> open(new SettingCustomFragment()));
        binding.cache.setOnClickListener(v -> App.execute(new DelayedTask(this, 0)));
    }

    public void open(Fragment page) {
        // The container is shown at once rather than waiting for the back stack listener.
        // addToBackStack lets back pop the page, and the listener then hides the container again.
        binding.detail.setVisibility(View.VISIBLE);
        getChildFragmentManager().beginTransaction().replace(R.id.detail, page).addToBackStack(null).commit();
    }

    @Override
    public boolean canBack() {
        return getChildFragmentManager().getBackStackEntryCount() > 0;
    }

    /** Shows the current config address and the cache size. */
    public void refresh() {
        // binding is null until createBinding runs, and in that case nothing is shown.
        if (binding == null) return;
        binding.input.setText(SiteRepository.instance.getConfig().getUrl());
        // The cache size is the recursive byte total of FileUtil.getDir(), formatted for display.
        binding.cacheText.setText(Formatter.formatFileSize(requireContext(), size(FileUtil.getDir())));
    }

    /** Loads the config address typed in the input. */
    public void onSearch() {
        // Because of the trim, an input of only spaces counts as empty and loads nothing.
        String url = binding.input.getText().toString().trim();
        if (TextUtils.isEmpty(url)) return;
        // A config of type 0 that already has this address is reused. Otherwise a new type 0
        // config is created for the address before loading.
        Config config = Config.find(url, 0);
        if (config == null) {
            config = Config.create(0);
            config.setUrl(url);
        }
        SiteRepository.load(config, new LabImportCallback(this, 0));
    }

    /**
     * A null or missing file counts 0 bytes and a plain file counts its length. A directory sums
     * its children recursively, and a null listFiles result counts 0. For example, a directory
     * holding a 100-byte file, a 250-byte file and an empty subdirectory gives 350.
     */
    private static long size(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long total = 0;
        File[] files = file.listFiles();
        if (files != null) for (File child : files) total += size(child);
        return total;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores whether the input had focus under "edit", for onViewStateRestored to hand to
        // Callbacks.
        if (binding != null) outState.putBoolean("edit", binding.input.hasFocus());
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The bundle is null on first creation, so restoring only happens after a saved state
        // exists.
        if (savedInstanceState != null) new Callbacks(this, 0).restoreEdit(savedInstanceState);
    }
}
