/*
 * Hosts a single child TypeFragment for one category. newInstance packs the key, the category
 * object and an int into the arguments. initView needs those arguments: it reads them back, turns
 * each filter that has an initial value into an activated entry, and places the child into the
 * container view. Back handling reports whether the child fragment manager has anything to pop.
 */
package app.ui.setting;

import androidx.viewbinding.ViewBindings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import base.BaseFragment;
import androidx.viewbinding.ViewBinding;

import com.tornerix.android.tv.bean.Filter;
import com.tornerix.android.tv.bean.Style;
import com.tornerix.vodplus.R;

import databinding.LayoutBinding;
import prefs.Preferences;

import java.util.ArrayList;
import java.util.HashMap;

public class FolderFragment extends BaseFragment {

    /**
     * Category read from the arguments in initView; it stays null until then.
     */
    public com.tornerix.android.tv.bean.Class typeBean;

    /**
     * Builds the fragment with its arguments under the keys "y", "key" and "type"; initView
     * reads them back under the same keys, so the two must change together.
     */
    public static FolderFragment newInstance(String key, com.tornerix.android.tv.bean.Class type, int ud) {
        Bundle args = new Bundle();
        args.putInt("y", ud);
        args.putString("key", key);
        args.putParcelable("type", type);
        FolderFragment fragment = new FolderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * True while the child fragment manager holds back-stack entries, so back presses can pop
     * inside this fragment first.
     */
    @Override
    public final boolean canBack() {
        return getChildFragmentManager().getBackStackEntryCount() > 0;
    }

    @Override
    public final ViewBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_folder, container, false);
        // Fails fast with the missing id's resource name if the layout lacks the container that
        // the child fragment is placed into.
        if ((FragmentContainerView) ViewBindings.findChildViewById(view, R.id.container) == null) {
            String resourceName = view.getResources().getResourceName(R.id.container);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return new LayoutBinding((FrameLayout) view, 29);
    }

    @Override
    public final void initView() {
        this.typeBean = (com.tornerix.android.tv.bean.Class) requireArguments().getParcelable("type");
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        String str = requireArguments().getString("key");
        String str2 = this.typeBean.getTypeId();
        Style style = this.typeBean.getStyle();
        // Only filters with a non-null init value enter the map, keyed by filter key; a later
        // filter with the same key replaces an earlier one.
        HashMap<String, Filter> hashMap = new HashMap<>();
        for (Filter filter : this.typeBean.getFilters()) {
            if (filter.getInit() != null) {
                hashMap.put(filter.getKey(), filter.setActivated(filter.getInit()));
            }
        }
        ft.replace(R.id.container, TypeFragment.newInstance(str, str2, style, hashMap, this.typeBean.isFolder(), requireArguments().getInt("y")), null);
        ft.commit();
    }
}
