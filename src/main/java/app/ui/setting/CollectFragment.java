/*
 * Runs one keyword search across sites and shows the answers as a list of per-site groups beside a
 * list of vods. A search asked for before the view exists is parked in pending and replayed from
 * initView. Each result on the view model's LiveData is filed by CollectResultObserver, while a
 * second observer counts it into done. The progress line shows done against total. Tapping a vod
 * opens its detail.
 */
package app.ui.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Collect;
import com.tornerix.android.tv.bean.Result;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.android.tv.bean.Style;
import com.tornerix.android.tv.bean.Vod;
import com.tornerix.android.tv.ui.activity.VideoActivity;
import com.tornerix.android.tv.ui.adapter.CollectAdapter;
import com.tornerix.android.tv.ui.adapter.VodCardAdapter;
import com.tornerix.vodplus.R;

import java.util.ArrayList;
import java.util.List;

import app.task.PageSubmitter;
import app.task.SiteViewModel;
import base.BaseFragment;
import config.SiteRepository;
import launcher.SiteHelper;

/**
 * Search results per site: one search per searchable site (PageSubmitter); each result arrives on
 * the view model's result LiveData and CollectResultObserver files it under its site.
 */
public class CollectFragment extends BaseFragment implements VodCallback {

    public CollectAdapter collectAdapter;
    public VodCardAdapter vodAdapter;
    public SiteViewModel viewModel;
    public TextView progress;
    public final VideoView videoView = new VideoView();
    public final ProgressView progressView = new ProgressView();
    /**
     * total is the number of sites searched; done counts results received since the last search
     * started.
     */
    public int total, done;
    /**
     * A search asked for before initView, kept here until the view model exists; pending is null
     * when nothing waits.
     */
    public String pending, pendingKey;

    /** The vod list of the chosen group. */
    public final class VideoView {
        /**
         * The whole list is replaced and redrawn at once; the second argument is ignored.
         */
        public void setVideo(List<Vod> list, Object unused) {
            vodAdapter.items.clear();
            vodAdapter.items.addAll(list);
            vodAdapter.notifyDataSetChanged();
        }
    }

    /** How many sites answered so far. */
    public final class ProgressView {
        public void bind(Result result) {
            // For example, 3 answers out of 10 searched sites shows "3/10".
            progress.setText(done + "/" + total);
        }
    }

    @Override
    public ViewBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_collect, container, false);
        // ViewBinding only needs getRoot here, so a lambda returning the inflated view serves as
        // the binding.
        return () -> view;
    }

    @Override
    public void initView() {
        View view = requireView();
        progress = view.findViewById(R.id.progress);
        collectAdapter = new CollectAdapter(this);
        RecyclerView collect = view.findViewById(R.id.collect);
        collect.setLayoutManager(new LinearLayoutManager(getContext()));
        collect.setAdapter(collectAdapter);
        Style style = App.instance.gson.fromJson("{\"type\":\"list\"}", Style.class);
        vodAdapter = new VodCardAdapter(this, style, new int[]{0, 0});
        RecyclerView recycler = view.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(vodAdapter);
        viewModel = new ViewModelProvider(this).get(SiteViewModel.class);
        viewModel.resultLiveData.observe(getViewLifecycleOwner(), new CollectResultObserver(this, 0));
        // Every result, from any site, moves the counter on by one before the progress text is
        // redrawn.
        viewModel.resultLiveData.observe(getViewLifecycleOwner(), result -> {
            done++;
            progressView.bind((Result) result);
        });
        // Replays a search that arrived before the view model was created.
        if (pending != null) search(pending, pendingKey);
    }

    /** Searches every searchable site, or only the site of siteKey when it is given. */
    public void search(String keyword, String siteKey) {
        // viewModel is only set in initView, so an earlier call is parked and replayed from there.
        if (viewModel == null) {
            pending = keyword;
            pendingKey = siteKey;
            return;
        }
        pending = null;
        // Searches still running are cancelled before the counters reset.
        viewModel.cancelAll();
        List<Site> sites = new ArrayList<>();
        for (Site site : SiteRepository.instance.getSites()) {
            // A non-empty siteKey picks only the site with that key; a null or "" siteKey picks
            // every site whose searchable value is not 0.
            if (siteKey != null && !siteKey.isEmpty() ? site.getKey().equals(siteKey) : site.getSearchable() != 0) sites.add(site);
        }
        // With no matching sites, total is 0, the progress shows "0/0" and nothing is submitted.
        total = sites.size();
        done = 0;
        progressView.bind(null);
        // A leading group built on a blank Site, marked active, opens the new group list.
        Collect all = new Collect(new Site(), new ArrayList<>());
        all.setActivated(true);
        List<Collect> list = new ArrayList<>();
        list.add(all);
        collectAdapter.submitList(list, null);
        videoView.setVideo(new ArrayList<>(), null);
        sites.forEach(new PageSubmitter(viewModel, keyword, false));
    }

    @Override
    public void onVodClick(Vod vod) {
        // launchDetail returns true when it has opened the vod itself; only otherwise does
        // VideoActivity open.
        if (SiteHelper.launchDetail(requireActivity(), vod.getSiteKey(), vod.getId(), vod.getName(), vod.getPic(), null, null, vod.getPlayer())) return;
        VideoActivity.start(requireActivity(), vod.getSiteKey(), vod.getId(), vod.getName(), vod.getPic());
    }
}
