package com.tornerix.android.tv.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Config;
import com.tornerix.android.tv.bean.Keep;
import com.tornerix.android.tv.db.AppDatabase;
import com.tornerix.android.tv.ui.adapter.ChannelAdapter;
import com.tornerix.vodplus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.function.ToLongFunction;

import base.BaseActivity;
import callback.BaseCallback;
import config.SiteRepository;
import launcher.SiteHelper;

/**
 * The kept vods. A click opens one (after loading its config when it belongs to another one; with
 * no such config it searches the name); in delete mode a click removes it. A long press on delete
 * clears them all.
 */
public class KeepActivity extends BaseActivity {

    public Binding binding;
    public ChannelAdapter adapter;

    /** activity_keep. */
    public static final class Binding implements ViewBinding {
        public final LinearLayout root;
        public final TextView title;
        public final View delete;
        public final RecyclerView recycler;
        public final ListState list;

        public Binding(View view) {
            root = (LinearLayout) view;
            title = view.findViewById(R.id.title);
            delete = view.findViewById(R.id.delete);
            recycler = view.findViewById(R.id.recycler);
            list = new ListState(recycler);
        }

        @Override
        public View getRoot() {
            return root;
        }
    }

    /** The list after a load: shown when it has rows, run through its layout animation. */
    public static final class ListState {
        public final RecyclerView recycler;

        public ListState(RecyclerView recycler) {
            this.recycler = recycler;
        }

        public void update(int count, boolean animate) {
            recycler.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
            if (animate) recycler.scheduleLayoutAnimation();
        }
    }

    @Override
    public ViewBinding getBinding() {
        if (binding == null) binding = new Binding(LayoutInflater.from(this).inflate(R.layout.activity_keep, null));
        return binding;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        adapter = new ChannelAdapter(item -> onItemClick((Keep) item));
        initList(this, binding, adapter, R.string.home_keep, 1, () -> {
            List<Keep> list = new ArrayList<>();
            for (Keep keep : AppDatabase.all("keep", Keep.class)) if (keep.getType() == 0) list.add(keep);
            return list;
        }, Keep::getCreateTime, new KeepRunnable(this, 0));
    }

    /**
     * Sets up the list page that keep and history share: the title, the rows, delete mode on a click of delete and
     * the clear-all prompt (ConfirmClickHandler kind clearKind) on a long press. The rows load off the main thread,
     * newest first, and loaded runs once they are shown.
     */
    static <T> void initList(BaseActivity activity, Binding binding, ChannelAdapter adapter, int title, int clearKind,
                             Supplier<List<T>> load, ToLongFunction<T> createTime, Runnable loaded) {
        binding.title.setText(title);
        binding.recycler.setLayoutManager(new LinearLayoutManager(activity));
        binding.recycler.setAdapter(adapter);
        binding.delete.setOnClickListener(v -> {
            adapter.delete = !adapter.delete;
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        });
        binding.delete.setOnLongClickListener(v -> {
            new androidx.appcompat.app.AlertDialog.Builder(activity).setMessage(R.string.home_clear_confirm).setPositiveButton(R.string.dialog_positive, new ConfirmClickHandler(activity, clearKind)).setNegativeButton(R.string.dialog_negative, null).show();
            return true;
        });
        App.execute(() -> {
            List<T> list = load.get();
            list.sort((a, b) -> Long.compare(createTime.applyAsLong(b), createTime.applyAsLong(a)));
            App.post(() -> {
                adapter.loading = false;
                adapter.submitList(list);
                loaded.run();
            });
        });
    }

    public void onItemClick(Keep keep) {
        if (adapter.delete) {
            adapter.items.remove(keep);
            adapter.notifyDataSetChanged();
            App.execute(keep::delete);
            new KeepRunnable(this, 1).run();
            return;
        }
        Config config = Config.find(keep.getCid());
        if (config == null) {
            SearchActivity.start(this, keep.getVodName());
        } else if (keep.getCid() != SiteRepository.getCid()) {
            SiteRepository.load(config, new BaseCallback(0) {
                @Override
                public void onSuccess() {
                    open(keep);
                }
            });
        } else {
            open(keep);
        }
    }

    public void open(Keep keep) {
        if (SiteHelper.launchDetail(this, keep.getSiteKey(), keep.getVodId(), keep.getVodName(), keep.getVodPic(), null, null, "")) return;
        VideoActivity.start(this, keep.getSiteKey(), keep.getVodId(), keep.getVodName(), keep.getVodPic());
    }
}
