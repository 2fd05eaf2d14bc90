/*
 * initView only installs the insets listener and asks for storage permission with a
 * StoragePermissionCallback. initHome then builds Pages, selects the home page unless it was
 * restored, wires the navigation listener and the live item's long press, and loads the vod
 * config. Pages keeps one fragment per page number in the manager, detaching the others, so
 * switching pages keeps each page's state. labMode changes what back does: while set, back goes
 * through goBack to the vod home.
 */
package com.tornerix.android.tv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tornerix.android.tv.bean.Config;
import com.tornerix.vodplus.R;

import app.ui.setting.HomeFragment;
import app.ui.setting.LabFragment;
import app.ui.setting.LivePortraitFragment;
import app.ui.setting.SettingFragment;
import app.web.DelegateHolder;
import base.BaseActivity;
import base.BaseFragment;
import config.SiteRepository;
import launcher.DisplayUtil;
import seek.Callbacks;

/**
 * The launcher: the vod home, settings and lab pages over a bottom navigation. It asks for storage,
 * then loads the current vod config (the latest type-0 Config record) through SiteRepository.
 */
public class HomeActivity extends BaseActivity {

    public Binding binding;
    public Pages pages;
    /**
     * While true, back returns to the vod home through goBack instead of leaving the activity.
     */
    public boolean labMode;

    /** activity_home: a page container over the bottom navigation. */
    public static final class Binding implements ViewBinding {
        public final LinearLayout root;
        public final FrameLayout container;
        public final BottomNavigationView navigation;

        public Binding(LinearLayout root) {
            this.root = root;
            this.container = root.findViewById(R.id.container);
            this.navigation = root.findViewById(R.id.navigation);
        }

        @Override
        public View getRoot() {
            return root;
        }
    }

    /** Shows one page at a time in the container, each under the tag "android:switcher:" + page. */
    public final class Pages {
        public final FragmentManager fragmentManager;

        public Pages(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public void select(int page) {
            String tag = "android:switcher:" + page;
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Other page fragments are detached, not removed, so their instances stay in the
            // manager and can be attached again; fragments whose tag lacks the prefix are left
            // alone.
            for (Fragment f : fragmentManager.getFragments()) if (f.getTag() != null && f.getTag().startsWith("android:switcher:") && !tag.equals(f.getTag())) ft.detach(f);
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            // Page 1 is settings, 2 live, 3 lab and any other number home; for example select(5)
            // adds a HomeFragment under the tag "android:switcher:5".
            if (fragment == null) ft.add(R.id.container, page == 1 ? new SettingFragment() : page == 2 ? new LivePortraitFragment() : page == 3 ? new LabFragment() : new HomeFragment(), tag);
            else ft.attach(fragment);
            // commitNow makes the page current before select returns, so findFragmentById in
            // onBackPressed sees it right away.
            ft.commitNow();
        }
    }

    @Override
    public ViewBinding getBinding() {
        if (binding == null) binding = new Binding((LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_home, null));
        return binding;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, new Callbacks(this, 0));
        DisplayUtil.requestStoragePermission(this, new StoragePermissionCallback(this, savedInstanceState, 0));
    }

    public void initHome(Bundle savedInstanceState) {
        pages = new Pages(getSupportFragmentManager());
        // After recreation the manager has already restored the home fragment under
        // "android:switcher:0", so selecting it again is skipped to avoid a duplicate.
        if (getSupportFragmentManager().findFragmentByTag("android:switcher:0") == null) pages.select(0);
        binding.navigation.setOnItemSelectedListener(new DelegateHolder(this, 0));
        binding.navigation.findViewById(R.id.live).setOnLongClickListener(new ShortcutLongClickListener(this, 0));
        reloadConfig();
    }

    public void reloadConfig() {
        // Each call starts a fresh load of the vod config, with the result going to a HomeCallback
        // tied to this activity.
        SiteRepository.load(Config.vod(), new HomeCallback(this, 0));
    }

    /** A VIEW intent with a link plays that link; it is handled once. */
    public void handleIntent(Intent intent) {
        if (intent == null || !Intent.ACTION_VIEW.equals(intent.getAction()) || intent.getData() == null) return;
        // Swapping in an empty intent means a later getIntent no longer carries the VIEW action,
        // so the same link isn't played again.
        setIntent(new Intent());
        VideoActivity.start(this, intent.getData().toString());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // Back goes first to the current page's child back stack, then leaves lab mode, and only
        // then falls through to the default.
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.container);
        if (page instanceof BaseFragment && ((BaseFragment) page).canBack()) page.getChildFragmentManager().popBackStack();
        else if (labMode) goBack();
        else super.onBackPressed();
    }

    public void openLive() {
        // Page 2 is the LivePortraitFragment.
        pages.select(2);
    }

    /** Leaves the lab page for the vod home, restoring the vod item. */
    public void goBack() {
        labMode = false;
        // The vod navigation item gets its own icon and title back before the home page is
        // selected.
        MenuItem item = binding.navigation.getMenu().findItem(R.id.vod);
        item.setIcon(R.drawable.ic_nav_vod);
        item.setTitle(R.string.vod_home);
        pages.select(0);
    }
}
