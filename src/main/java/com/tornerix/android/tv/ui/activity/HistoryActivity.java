package com.tornerix.android.tv.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewbinding.ViewBinding;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.History;
import com.tornerix.android.tv.ui.adapter.ChannelAdapter;
import com.tornerix.vodplus.R;

import java.util.List;

import base.BaseActivity;
import config.SiteRepository;
import launcher.SiteHelper;

/**
 * The watch history of the current config; a click opens the vod, in delete mode removes it. A long
 * press on delete clears it all.
 */
public class HistoryActivity extends BaseActivity {

    public KeepActivity.Binding binding;
    public ChannelAdapter adapter;

    @Override
    public ViewBinding getBinding() {
        if (binding == null) binding = new KeepActivity.Binding(LayoutInflater.from(this).inflate(R.layout.activity_keep, null));
        return binding;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        binding.title.setText(R.string.home_history);
        adapter = new ChannelAdapter(item -> onItemClick((History) item));
        binding.recycler.setLayoutManager(new LinearLayoutManager(this));
        binding.recycler.setAdapter(adapter);
        binding.delete.setOnClickListener(v -> {
            adapter.delete = !adapter.delete;
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        });
        binding.delete.setOnLongClickListener(v -> {
            new androidx.appcompat.app.AlertDialog.Builder(this).setMessage(R.string.home_clear_confirm).setPositiveButton(R.string.dialog_positive, new ConfirmClickHandler(this, 0)).setNegativeButton(R.string.dialog_negative, null).show();
            return true;
        });
        int cid = SiteRepository.getCid();
        App.execute(() -> {
            List<History> list = History.get(cid);
            list.sort((a, b) -> Long.compare(b.getCreateTime(), a.getCreateTime()));
            App.post(() -> {
                adapter.loading = false;
                adapter.submitList(list);
                binding.list.update(adapter.getItemCount(), true);
            });
        });
    }

    public void onItemClick(History history) {
        if (adapter.delete) {
            adapter.items.remove(history);
            adapter.notifyDataSetChanged();
            App.execute(history::delete);
            return;
        }
        if (SiteHelper.launchDetail(this, history.getSiteKey(), history.getVodId(), history.getVodName(), history.getVodPic(), null, null, "")) return;
        VideoActivity.start(this, history.getSiteKey(), history.getVodId(), history.getVodName(), history.getVodPic());
    }
}
