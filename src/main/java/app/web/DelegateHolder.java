package app.web;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.navigation.NavigationBarView;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.api.LabConfigCallback;
import com.tornerix.android.tv.bean.lab.LabConfig;
import com.tornerix.android.tv.ui.activity.HomeActivity;
import com.tornerix.vodplus.R;

import app.ui.setting.LabFragment;
import app.ui.setting.TaskRunnable;
import asset.AssetReader;
import net.HttpClient;

/**
 * The app's roles of a merged class, picked by kind (its library roles are left out): kind 21 the
 * lab config callback of LabFragment, kind 20 a dialog around a view, the home bottom navigation,
 * and a 300-entry cache of JS/text sources.
 */
public final class DelegateHolder implements LabConfigCallback, NavigationBarView.OnItemSelectedListener {

    public Object target;
    // selects which wrapped object and behaviour this instance stands for
    public final int kind;

    public DelegateHolder(Object obj, int i10) {
        this.kind = i10;
        this.target = obj;
    }

    /**
     * The view must also implement DialogInterface.OnDismissListener, or the cast fails after the
     * dialog has been built.
     */
    public DelegateHolder(View view) {
        this.kind = 20;
        Dialog d10 = new MaterialAlertDialogBuilder(App.instance.activity, 0).setView(view).create();
        this.target = d10;
        d10.setOnDismissListener((DialogInterface.OnDismissListener) view);
    }

    /**
     * Holds a 300-entry LruCache, which getCachedText reads.
     */
    public DelegateHolder(int i10) {
        this.kind = i10;
        this.target = new LruCache<>(300);
    }

    /**
     * The home screen's bottom navigation (target = HomeActivity): setting opens page 1, vod page 0
     * (page 3 in lab mode), live opens the live screen, lab page 3. An item already selected, or
     * one of no known id, is left alone.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        HomeActivity homeActivity = (HomeActivity) this.target;
        if (homeActivity.binding.navigation.getSelectedItemId() == menuItem.getItemId()) return false;
        if (menuItem.getItemId() == R.id.setting) {
            homeActivity.pages.select(1);
            return true;
        } else if (menuItem.getItemId() == R.id.vod) {
            // In lab mode the vod item opens page 3, the same page as the lab item.
            homeActivity.pages.select(homeActivity.labMode ? 3 : 0);
            return true;
        } else if (menuItem.getItemId() == R.id.live) {
            homeActivity.openLive();
            return true;
        } else if (menuItem.getItemId() == R.id.lab) {
            homeActivity.pages.select(3);
            return true;
        }
        return false;
    }

    @Override
    public void onConfigLoaded(LabConfig labConfig) {
        Fragment fragment = (LabFragment) this.target;
        // The result is dropped unless getActivity() is non-null and isAdded() is true.
        if (fragment.getActivity() != null && fragment.isAdded()) {
            fragment.getActivity().runOnUiThread(new TaskRunnable(this, labConfig, 0));
        }
    }

    @Override
    public void onError(String str) {
        Fragment fragment = (LabFragment) this.target;
        if (fragment.getActivity() != null && fragment.isAdded()) {
            fragment.getActivity().runOnUiThread(new TaskRunnable(this, str, 1));
        }
    }

    public String getCachedText(String str) {
        LruCache cache = (LruCache) this.target;
        String cachedText = (String) cache.get(str);
        // An empty cached string counts as a miss and is fetched again. Keys with none of the
        // three prefixes are never cached, and the cached value is returned as is.
        if (TextUtils.isEmpty(cachedText)) {
            // This prefix also matches "https".
            if (str.startsWith("http")) {
                String text = HttpClient.string(str);
                cache.put(str, text);
                return text;
            } else if (str.startsWith("assets")) {
                String qp = AssetReader.read(str);
                cache.put(str, qp);
                return qp;
            } else if (str.startsWith("lib/")) {
                // "lib/x" is read from "js/lib/x" but cached under "lib/x".
                String qp = AssetReader.read("js/" + str);
                cache.put(str, qp);
                return qp;
            } else {
                return cachedText;
            }
        }
        return cachedText;
    }
}
