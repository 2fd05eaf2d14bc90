/*
 * Shows the vod home. Its category tabs and pager pages come from the home site's content. reload
 * records the config version, clears the tabs and asks the view model for the home content. The
 * result comes back on viewModel.result, where the observer set in initView hands it to
 * HomeObserver to refill the tabs. Both the view model and the EventBus registration last from
 * onCreate to onDestroy, so a config event can reload the data while no view exists. initView then
 * reuses that result without loading again.
 */
package app.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tornerix.android.tv.bean.Class;
import com.tornerix.android.tv.bean.Filter;
import com.tornerix.android.tv.bean.Result;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.android.tv.bean.Value;
import com.tornerix.android.tv.ui.activity.FileActivity;
import com.tornerix.android.tv.ui.activity.HomeActivity;
import com.tornerix.android.tv.ui.adapter.DialogHolder;
import com.tornerix.android.tv.ui.custom.CustomViewPager;
import com.tornerix.vodplus.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;

import app.background.TaskCallable;
import app.task.SiteViewModel;
import config.SiteRepository;
import event.ControlUiUpdater;

/**
 * The vod home: the home site's categories as tabs (HomeObserver fills them from the home content),
 * one page of vods per category, and the buttons of HomeClickListener.
 */
public class HomeFragment extends ContentFragment {

    public Binding binding;
    public View rootView;
    /**
     * One DialogHolder holds the category list (types) that feeds both the tab row and the pager.
     */
    public final DialogHolder adapter = new DialogHolder(this);
    /**
     * The same object as adapter under a second name.
     */
    public final DialogHolder typeAdapter = adapter;
    public Result result;
    public SiteViewModel viewModel;
    /**
     * -1 means nothing has been loaded yet. It is compared with SiteRepository's version, so each
     * config version loads once.
     */
    public int loadedVersion = -1;
    /** A local file picked in FileActivity plays through HomeObserver. */
    public final ActivityResultLauncher<Intent> fileLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new HomeObserver(this));

    /** fragment_home. */
    public static final class Binding implements ViewBinding {
        public final LinearLayout root;
        public final TextView siteText, searchText, empty;
        public final ImageView keepButton, historyButton, labButton, filterButton, moreButton;
        public final RecyclerView typeList;
        public final CustomViewPager pager;
        public final FloatingActionButton actionButton, topButton, bottomButton;

        public Binding(View view) {
            // The layout's root must be a LinearLayout or this cast fails.
            root = (LinearLayout) view;
            siteText = view.findViewById(R.id.siteText);
            searchText = view.findViewById(R.id.searchText);
            empty = view.findViewById(R.id.empty);
            keepButton = view.findViewById(R.id.keepButton);
            historyButton = view.findViewById(R.id.historyButton);
            labButton = view.findViewById(R.id.labButton);
            filterButton = view.findViewById(R.id.filterButton);
            moreButton = view.findViewById(R.id.moreButton);
            typeList = view.findViewById(R.id.typeList);
            pager = view.findViewById(R.id.pager);
            actionButton = view.findViewById(R.id.actionButton);
            topButton = view.findViewById(R.id.topButton);
            bottomButton = view.findViewById(R.id.bottomButton);
        }

        @Override
        public View getRoot() {
            return root;
        }
    }

    /** One page per category: a folder category gets a FolderFragment, the others a TypeFragment. */
    public final class PageAdapter extends FragmentStatePagerAdapter {
        public PageAdapter() {
            // Only the visible page is resumed; the other pages held by the adapter stay at a
            // lower lifecycle state.
            super(getChildFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return adapter.types.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            Class type = (Class) adapter.types.get(position);
            String key = getSiteKey();
            if (type.isFolder()) return FolderFragment.newInstance(key, type, 0);
            HashMap<String, Filter> filters = new HashMap<>();
            // Only filters that have an init value start out activated, keyed by the filter's key;
            // filters without one are left out of the map.
            for (Filter filter : type.getFilters()) if (filter.getInit() != null) filters.put(filter.getKey(), filter.setActivated(filter.getInit()));
            return TypeFragment.newInstance(key, type.getTypeId(), type.getStyle(), filters, false, 0);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on a data change instead
            // of keeping them at their positions.
            return PagerAdapter.POSITION_NONE;
        }
    }

    @Override
    public ViewBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        binding = new Binding(inflater.inflate(R.layout.fragment_home, container, false));
        rootView = binding.root;
        return binding;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, not initView, so it outlives the view and keeps the last result for
        // a recreated view.
        viewModel = new ViewModelProvider(this).get(SiteViewModel.class);
        // Registered for the fragment's whole life, not just while its view exists; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        binding.typeList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        binding.typeList.setAdapter(adapter);
        binding.pager.setAdapter(new PageAdapter());
        // Swiping to a page selects its tab and scrolls the tab row to it.
        binding.pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                adapter.select(position);
                binding.typeList.scrollToPosition(position);
            }
        });
        // Each home result replaces the tabs (the last one comes back when the page is shown again).
        HomeObserver observer = new HomeObserver(this);
        viewModel.result.observe(getViewLifecycleOwner(), data -> {
            // The tabs are cleared first, so a result delivered again, such as the last one
            // replayed to a new view, refills rather than appends.
            adapter.types.clear();
            observer.onChanged(data);
        });
        Site home = SiteRepository.instance.home;
        binding.siteText.setText(home == null ? "" : home.getName());
        // For example, loadedVersion -1 with config version 3 loads; a view rebuilt at version 3
        // loads nothing and gets the kept result from the observer instead.
        if (home != null && loadedVersion != SiteRepository.instance.version.get()) reload();
    }

    @Override
    public void initEvent() {
        binding.siteText.setOnClickListener(new HomeClickListener(this, 10));
        binding.empty.setOnClickListener(new HomeClickListener(this, 0));
        binding.filterButton.setOnClickListener(new HomeClickListener(this, 2));
        binding.moreButton.setOnClickListener(new HomeClickListener(this, 3));
        binding.searchText.setOnClickListener(new HomeClickListener(this, 4));
        binding.searchText.setOnLongClickListener(new ActionLongClickListener(this, 2));
        binding.siteText.setOnLongClickListener(new ActionLongClickListener(this, 0));
        binding.empty.setOnLongClickListener(new ActionLongClickListener(this, 1));
        // A long press on the action button opens FileActivity; the chosen file comes back through
        // fileLauncher.
        binding.actionButton.setOnLongClickListener(v -> {
            fileLauncher.launch(new Intent(requireContext(), FileActivity.class));
            return true;
        });
        binding.actionButton.setOnClickListener(new HomeClickListener(this, 5));
        binding.keepButton.setOnClickListener(new HomeClickListener(this, 7));
        binding.historyButton.setOnClickListener(new HomeClickListener(this, 8));
        binding.labButton.setOnClickListener(new HomeClickListener(this, 9));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(ControlUiUpdater event) {
        // A config already loaded here (initView) is not loaded twice.
        if (event.action == ControlUiUpdater.CONFIG && loadedVersion != SiteRepository.instance.version.get()) reload();
    }

    public HomeActivity getHomeActivity() {
        // Fails when the fragment is not attached or its activity is not a HomeActivity.
        return (HomeActivity) requireActivity();
    }

    public String getSiteKey() {
        Site home = SiteRepository.instance.home;
        return home == null ? "" : home.getKey();
    }

    /** Loads the home site's content again; HomeObserver then fills the tabs. */
    public void reload() {
        // The version is taken before loading, so a CONFIG event for the same version during the
        // load does not start a second one.
        loadedVersion = SiteRepository.instance.version.get();
        adapter.types.clear();
        adapter.notifyDataSetChanged();
        // binding is null when the event comes in while no view exists; then only the data
        // reloads.
        if (binding != null) {
            // A fresh adapter: the old one would hand back pages it still holds for the last site.
            binding.pager.setAdapter(new PageAdapter());
            Site home = SiteRepository.instance.home;
            binding.siteText.setText(home == null ? "" : home.getName());
        }
        // The answer arrives on viewModel.result, where the observer set in initView fills the
        // tabs.
        viewModel.execute(viewModel.result, new TaskCallable(null, 4));
    }

    public void selectType(int position) {
        // A position past the last category is ignored.
        if (position >= adapter.types.size()) return;
        binding.pager.setCurrentItem(position);
        adapter.select(position);
    }

    public void refreshList() {
        // The empty view shows only when there are no categories.
        binding.empty.setVisibility(adapter.types.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /** The page shown now, or null. */
    public Fragment getCurrentPage() {
        if (binding == null || adapter.types.isEmpty()) return null;
        // instantiateItem returns the page the adapter already holds for the current position,
        // creating it if needed.
        return (Fragment) binding.pager.getAdapter().instantiateItem(binding.pager, binding.pager.getCurrentItem());
    }

    /** From the filter dialog: the current category reloads with this value. */
    public void setFilter(String key, Value value) {
        Fragment page = getCurrentPage();
        // Only TypeFragment pages take filters, so on a folder page the value is dropped.
        if (page instanceof TypeFragment) ((TypeFragment) page).setFilter(key, value.getV());
    }

    @Override
    public void scrollToTop() {
        Fragment page = getCurrentPage();
        // Passed on only when the current page can scroll to its top; with no page nothing
        // happens.
        if (page instanceof ContentFragment) ((ContentFragment) page).scrollToTop();
    }
}
