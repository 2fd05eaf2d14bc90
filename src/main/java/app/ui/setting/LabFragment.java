/*
 * Shows a lab screen of packages from a lab config, with a horizontal group strip above a vertical
 * package list, pull to refresh, and a placeholder when nothing is listed. initView wires the
 * toolbar, touch handlers and both adapters, shows the spinner and starts LabManager.fetchConfig
 * with a DelegateHolder callback. The config itself lives in the LabManager singleton, not in the
 * fragment, and showPackages reads it together with the group field to fill the package adapter.
 * The static helpers take the fragment as an argument and act on its binding and fields.
 */
package app.ui.setting;

import androidx.viewbinding.ViewBindings;

import android.content.Context;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.tornerix.android.tv.api.LabManager;
import com.tornerix.android.tv.bean.lab.LabConfig;
import com.tornerix.android.tv.bean.lab.LabGroup;
import com.tornerix.android.tv.bean.lab.LabPackage;
import com.tornerix.android.tv.ui.adapter.DialogHolder;
import com.tornerix.android.tv.ui.adapter.MultiTypeAdapter2;
import com.tornerix.vodplus.R;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import base.BaseFragment;
import app.web.DelegateHolder;
import app.ui.view.PlayerGestureListener;
import prefs.Preferences;
import views.EmptyBinding;
import widget.MultiBinding;

public class LabFragment extends BaseFragment {

    /**
     * Null until createBinding runs; updateTitle checks for that, while the other methods assume
     * it is already set.
     */
    public MultiBinding binding;
    public MultiTypeAdapter2 groupAdapter;
    public DialogHolder packageAdapter;
    /**
     * Key passed to getPackagesByGroup in showPackages; starts as all.
     */
    public String group = "all";
    public GestureDetector gestureDetector;
    public boolean swiping = false;
    public float startX, startY;
    public AlertDialog dialog, progressDialog;
    public AtomicBoolean running;
    public boolean dragging;
    /**
     * Set once an import has gone past the point where it can be cancelled.
     */
    public boolean ready;
    /**
     * Set by a fling that switched the group, so the touch that ends it does nothing else.
     */
    public boolean flung;

    @Override
    public final ViewBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_lab, container, false);
        int id = R.id.empty;
        // Required children are looked up one by one, and id is moved to each next view before its
        // lookup, so a missing view makes the exception name exactly that view; e.g. if recycler
        // is absent, id still holds R.id.recycler when the chain falls through.
        View emptyView = ViewBindings.findChildViewById(view, R.id.empty);
        if (emptyView != null) {
            EmptyBinding empty = EmptyBinding.bind(emptyView);
            id = R.id.groupRecycler;
            RecyclerView groupRecycler = (RecyclerView) ViewBindings.findChildViewById(view, R.id.groupRecycler);
            if (groupRecycler != null) {
                id = R.id.progress;
                ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progress);
                if (progress != null) {
                    id = R.id.recycler;
                    RecyclerView recycler = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recycler);
                    if (recycler != null) {
                        id = R.id.swipeRefresh;
                        SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, R.id.swipeRefresh);
                        if (swipeRefresh != null) {
                            id = R.id.toolbar;
                            MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(view, R.id.toolbar);
                            if (toolbar != null) {
                                // The binding is stored in the field as well as returned, so the
                                // other methods can reach the views.
                                return binding = new MultiBinding((LinearLayoutCompat) view, empty, groupRecycler, progress, recycler, swipeRefresh, toolbar, 4);
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initEvent() {
    }

    @Override
    public final void initView() {
        ((MaterialToolbar) binding.toolbar).setOnMenuItemClickListener(new LabMenuHandler(this));
        updateTitle();
        Context context = requireContext();
        gestureDetector = new GestureDetector(context, new PlayerGestureListener(this, 1));
        ((RecyclerView) binding.recycler).addOnItemTouchListener(new GestureHandler(this, 0));
        ((EmptyBinding) binding.empty).root.setOnTouchListener(new TouchDispatcher(this, 0));
        ((RecyclerView) binding.groupRecycler).setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        groupAdapter = new MultiTypeAdapter2(this);
        ((RecyclerView) binding.groupRecycler).setAdapter(groupAdapter);
        ((RecyclerView) binding.recycler).setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        packageAdapter = new DialogHolder(this);
        ((RecyclerView) binding.recycler).setAdapter(packageAdapter);
        ((SwipeRefreshLayout) binding.swipeRefresh).setColorSchemeColors(getResources().getColor(R.color.accent, null));
        ((SwipeRefreshLayout) binding.swipeRefresh).setOnRefreshListener(new LabMenuHandler(this));
        ((ProgressBar) binding.progress).setVisibility(View.VISIBLE);
        ((RecyclerView) binding.recycler).setVisibility(View.GONE);
        ((EmptyBinding) binding.empty).root.setVisibility(View.GONE);
        // Unlike loadConfig, this leaves LabManager's stored config and fetching flag as they are.
        LabManager.getInstance().fetchConfig(new DelegateHolder(this, 21));
    }

    public final void updateTitle() {
        if (binding == null) return;
        String customUrl = Preferences.getString("lab_config_url");
        // Fall back to the default lab config address
        if (TextUtils.isEmpty(customUrl)) customUrl = "https://docs.example/lab/config.md";
        // customUrl can't be null after the fallback above; a URL containing the local lab.json
        // path gets the local title, any other, including the default, gets app_lab.
        if (customUrl != null && customUrl.contains("/file/VodPlus/lab.json")) {
            ((MaterialToolbar) binding.toolbar).setTitle("实验室(本地接口)");
        } else {
            ((MaterialToolbar) binding.toolbar).setTitle(R.string.app_lab);
        }
    }

    public final void loadConfig() {
        ((SwipeRefreshLayout) binding.swipeRefresh).setRefreshing(true);
        LabManager labManager = LabManager.getInstance();
        DelegateHolder callback = new DelegateHolder(this, 21);
        // The stored config and the fetching flag are reset before fetchConfig, so the refresh
        // starts from a cleared LabManager state.
        labManager.config = null;
        labManager.fetching.set(false);
        labManager.fetchConfig(callback);
    }

    public static void hideProgress(LabFragment activity) {
        ((ProgressBar) activity.binding.progress).setVisibility(View.GONE);
    }

    public static void applyConfig(LabFragment activity, LabConfig config) {
        // A null config or one with no lists shows the placeholder and leaves the group strip as
        // it was.
        if (config == null || config.getLists().isEmpty()) {
            activity.showEmpty();
            return;
        }
        LabManager labManager = LabManager.getInstance();
        List<LabGroup> groups = new ArrayList<>();
        // The all group is always first, so the selection reset to 0 below points at it.
        groups.add(LabGroup.all());
        // Groups come from LabManager's stored config, not from the config argument; if none is
        // stored, only the all group is listed.
        LabConfig labConfig = labManager.config;
        if (labConfig != null) {
            groups.addAll(labConfig.getGroups());
        }
        MultiTypeAdapter2 adapter = activity.groupAdapter;
        ArrayList list = (ArrayList) adapter.data;
        list.clear();
        list.addAll(groups);
        adapter.selected = 0;
        adapter.notifyDataSetChanged();
        // The strip selection is reset to 0 but the group field is not, so packages are listed for
        // whatever group was last set.
        activity.showPackages();
    }

    public final void showPackages() {
        LabManager labManager = LabManager.getInstance();
        String group = this.group;
        LabConfig config = labManager.config;
        List<LabPackage> packages;
        // No stored config is treated like an empty group and shows the placeholder.
        if (config == null) {
            packages = new ArrayList<>();
        } else {
            packages = config.getPackagesByGroup(group);
        }
        if (packages.isEmpty()) {
            showEmpty();
            return;
        }
        ((RecyclerView) binding.recycler).setVisibility(View.VISIBLE);
        ((EmptyBinding) binding.empty).root.setVisibility(View.GONE);
        DialogHolder adapter = packageAdapter;
        ArrayList list = (ArrayList) adapter.items;
        list.clear();
        list.addAll(packages);
        adapter.notifyDataSetChanged();
    }

    public final void showEmpty() {
        ((RecyclerView) binding.recycler).setVisibility(View.GONE);
        ((EmptyBinding) binding.empty).root.setVisibility(View.VISIBLE);
    }

    public static void slideContent(LabFragment activity, boolean isGroup) {
        // Content slides a full screen width: isGroup true moves it out to the left with the
        // incoming offset on the right, false mirrors this; e.g. width 1080 gives -1080 out and
        // 1080 in.
        int distance = activity.getResources().getDisplayMetrics().widthPixels;
        float slideLeftTarget = isGroup ? -distance : distance;
        float slideRightIn = isGroup ? distance : -distance;
        ((RecyclerView) activity.binding.recycler).animate().translationX(slideLeftTarget).alpha(0.3f).setDuration(200).withEndAction(new GroupSwitchTask(activity, isGroup, slideRightIn)).start();
    }

    public static void dismissDialog(LabFragment activity) {
        // dismiss can throw if the window is already gone; that is swallowed, and the field is
        // cleared either way so a later call finds nothing to dismiss.
        try {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        } catch (Exception ignored) {}
        activity.progressDialog = null;
    }

}
