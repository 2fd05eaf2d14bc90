/*
 * Shows one site category as a grid of vod cards and loads it page by page. newInstance packs the
 * site key, type id, style as JSON and the activated filter values into the arguments, and
 * initView reads them back to size the grid and start loading. load sends a CategoryTask through
 * SiteViewModel, and onResult, observing its result, appends or replaces the cards depending on
 * the page number. Scrolling to the bottom asks for the next page, and pull to refresh or
 * setFilter starts again from page 1. The "home" type instead copies the parent HomeFragment's
 * list and never pages.
 */
package app.ui.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Filter;
import com.tornerix.android.tv.bean.Result;
import com.tornerix.android.tv.bean.Style;
import com.tornerix.android.tv.bean.Value;
import com.tornerix.android.tv.bean.Vod;
import com.tornerix.android.tv.ui.activity.FolderActivity;
import com.tornerix.android.tv.ui.activity.VideoActivity;
import com.tornerix.android.tv.ui.adapter.VodCardAdapter;
import com.tornerix.vodplus.R;

import java.util.HashMap;
import java.util.Map;

import app.task.CategoryTask;
import app.task.SiteViewModel;
import launcher.DisplayUtil;
import launcher.SiteHelper;

/**
 * A grid of one category's vods, page by page from the site's category content ("home" shows the
 * home content's list). Pull to refresh loads page 1 again; a folder vod opens as a sub-page.
 */
public class TypeFragment extends ContentFragment implements VodCallback {

    public SwipeRefreshLayout swipeLayout;
    public RecyclerView recycler;
    public VodCardAdapter adapter;
    public SiteViewModel viewModel;
    /**
     * Filter key to chosen value, sent with every CategoryTask. It is filled from the arguments
     * once and then changed by setFilter.
     */
    public final HashMap<String, String> extend = new HashMap<>();
    public int page = 1;
    /**
     * loading blocks a second next-page request while one is running, and more turns false once a
     * page comes back empty.
     */
    public boolean loading, more = true;

    public static TypeFragment newInstance(String key, String typeId, Style style, HashMap<String, Filter> filters, boolean folder, int y) {
        Bundle args = new Bundle();
        args.putString("key", key);
        args.putString("typeId", typeId);
        args.putString("style", style == null ? null : App.instance.gson.toJson(style));
        HashMap<String, String> extend = new HashMap<>();
        for (Map.Entry<String, Filter> entry : filters.entrySet()) {
            // Only activated values are kept, and if several values of one filter are activated,
            // the last one in the list wins.
            for (Value value : entry.getValue().getValue()) if (value.isActivated()) extend.put(entry.getKey(), value.getV());
        }
        args.putSerializable("extend", extend);
        args.putBoolean("folder", folder);
        args.putInt("y", y);
        TypeFragment fragment = new TypeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public String getKey() {
        return requireArguments().getString("key");
    }

    public String getTypeId() {
        return requireArguments().getString("typeId");
    }

    public Style getStyle() {
        String json = requireArguments().getString("style");
        return json == null ? new Style() : App.instance.gson.fromJson(json, Style.class);
    }

    @Override
    public ViewBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_type, container, false);
        swipeLayout = (SwipeRefreshLayout) view;
        recycler = view.findViewById(R.id.recycler);
        return () -> view;
    }

    @Override
    public void initView() {
        // The arguments are copied into extend only while adapter is still null, so filters set
        // through setFilter survive a later view re-creation.
        if (adapter == null) extend.putAll((HashMap<String, String>) requireArguments().getSerializable("extend"));
        Style style = getStyle();
        // viewType 2 gives a one-column list, viewType 1 gives four columns and any other value
        // gives three.
        int span = style.getViewType() == 2 ? 1 : style.getViewType() == 1 ? 4 : 3;
        // Each column gets an equal share of the screen after 8 dp plus 8 dp per column of
        // spacing. With 3 columns on a 1080 px screen where dp2px(32) is 96, each card is (1080 -
        // 96) / 3 = 328 px wide.
        int width = (DisplayUtil.getScreenWidth(requireContext()) - DisplayUtil.dp2px(8 + 8 * span)) / span;
        // viewType 1 cards are square, and the others are 4:3 portrait, so 328 px wide gives 328 *
        // 4 / 3 = 437 px high.
        adapter = new VodCardAdapter(this, style, new int[]{width, style.getViewType() == 1 ? width : width * 4 / 3});
        recycler.setLayoutManager(new GridLayoutManager(getContext(), span));
        recycler.setAdapter(adapter);
        viewModel = new ViewModelProvider(this).get(SiteViewModel.class);
        viewModel.result.observe(getViewLifecycleOwner(), this::onResult);
        swipeLayout.setOnRefreshListener(() -> load(1));
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // dy > 0 limits this to downward scrolls that have hit the bottom, and the loading
                // and more checks stop duplicate or pointless page requests.
                if (!view.canScrollVertically(1) && dy > 0 && !loading && more) load(page + 1);
            }
        });
        if ("home".equals(getTypeId())) showHome();
        else if (adapter.items.isEmpty()) load(1);
    }

    /** The home tab lists the home content of the parent HomeFragment. */
    public void showHome() {
        Fragment parent = getParentFragment();
        // Nothing is shown unless the parent is a HomeFragment whose result has already arrived.
        if (!(parent instanceof HomeFragment) || ((HomeFragment) parent).result == null) return;
        adapter.items.clear();
        adapter.items.addAll(((HomeFragment) parent).result.getList());
        adapter.notifyDataSetChanged();
        more = false;
    }

    public void load(int page) {
        if ("home".equals(getTypeId())) {
            // The home tab has nothing to fetch, so the pull-to-refresh spinner is just stopped.
            swipeLayout.setRefreshing(false);
            return;
        }
        // page is stored before the request so that onResult knows whether to replace the list or
        // append to it.
        this.page = page;
        loading = true;
        swipeLayout.setRefreshing(page == 1);
        viewModel.execute(viewModel.result, new CategoryTask(viewModel, getKey(), getTypeId(), String.valueOf(page), extend));
    }

    public void onResult(Object data) {
        Result result = (Result) data;
        loading = false;
        swipeLayout.setRefreshing(false);
        // Page 1 replaces the current cards, which covers both refresh and a filter change.
        if (page == 1) adapter.items.clear();
        more = !result.getList().isEmpty();
        adapter.items.addAll(result.getList());
        adapter.notifyDataSetChanged();
    }

    public void setFilter(String key, String value) {
        // A null or empty value clears that filter rather than sending an empty one.
        if (value == null || value.isEmpty()) extend.remove(key);
        else extend.put(key, value);
        load(1);
    }

    @Override
    public void scrollToTop() {
        if (recycler != null) recycler.scrollToPosition(0);
    }

    @Override
    public void onVodClick(Vod vod) {
        // In folder mode a folder vod opens a nested TypeFragment in R.id.container with no
        // filters, and adding it to the back stack lets Back return to this list.
        if (vod.isFolder() && requireArguments().getBoolean("folder")) {
            getParentFragmentManager().beginTransaction().replace(R.id.container, newInstance(getKey(), vod.getId(), getStyle(), new HashMap<>(), true, 0)).addToBackStack(null).commit();
        } else if (vod.isFolder()) {
            FolderActivity.start(requireActivity(), getKey(), Result.folder(vod));
        } else if (!SiteHelper.launchDetail(requireActivity(), getKey(), vod.getId(), vod.getName(), vod.getPic(), null, null, vod.getPlayer())) {
            VideoActivity.start(requireActivity(), getKey(), vod.getId(), vod.getName(), vod.getPic());
        }
    }
}
