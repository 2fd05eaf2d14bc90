/*
 * Adapter that fills a RecyclerView dialog with the repository's sites, narrowed by a category
 * filter. The filter starts from the static lastFilter, so a new picker opens on the last stored
 * category. applyFilter rebuilds items from the full site list each time, so it must run again
 * after filter changes. Each row is a SiteHolder that receives this adapter and is bound to one
 * Site.
 */
package dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.tornerix.android.tv.bean.Site;
import com.tornerix.android.tv.ui.adapter.SiteHolder;
import com.tornerix.vodplus.R;

import java.util.ArrayList;
import java.util.List;

import app.callbacks.SiteCallback;
import config.SiteRepository;

/**
 * The site list dialog: rows are the config's sites, narrowed to one category by the filter
 * (ItemClickListener kind 27, remembered in lastFilter); a pick goes to callback (kind 20).
 */
public final class SitePicker extends RecyclerView.Adapter<SiteHolder> {
    public static String lastFilter = "";
    public final Object callback;
    public final List<Site> items = new ArrayList<>();
    /**
     * applyFilter casts filter to String, so it must hold one; the empty string keeps every site.
     */
    public Object filter = lastFilter;
    public Object dialog;

    public SitePicker(SiteCallback callback) {
        this.callback = callback;
        applyFilter();
    }

    public void applyFilter() {
        items.clear();
        for (Site site : SiteRepository.instance.getSites()) {
            // With filter "movie", a site is kept only if its categories contain "movie".
            if (((String) filter).isEmpty() || site.getCategories().contains(filter)) items.add(site);
        }
    }

    public void show(Activity activity) {
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(this);
        // The shown dialog is stored in dialog and replaced each time show runs.
        dialog = new MaterialAlertDialogBuilder(activity).setView(recycler).show();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public SiteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows inflate adapter_type without attaching to parent, because the RecyclerView adds
        // them itself.
        return new SiteHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_type, parent, false));
    }

    @Override
    public void onBindViewHolder(SiteHolder holder, int position) {
        holder.bind(items.get(position));
    }
}
