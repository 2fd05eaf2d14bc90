/*
 * Reuses KeepActivity's binding and shared list setup for the history records of the current
 * config id, which it reads once when the page opens. A row click either deletes the record or
 * opens its vod.
 */
package com.tornerix.android.tv.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.History;
import com.tornerix.android.tv.ui.adapter.ChannelAdapter;
import com.tornerix.vodplus.R;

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
        adapter = new ChannelAdapter(item -> onItemClick((History) item));
        // The cid is read once, before the background load, so the list shows the config that was
        // current when the page opened.
        int cid = SiteRepository.getCid();
        KeepActivity.initList(this, binding, adapter, R.string.home_history, 0, () -> History.get(cid), History::getCreateTime,
                () -> binding.list.update(adapter.getItemCount(), true));
    }

    public void onItemClick(History history) {
        if (adapter.delete) {
            // The row leaves the shown list at once; the stored record is then deleted off the
            // main thread.
            adapter.items.remove(history);
            adapter.notifyDataSetChanged();
            App.execute(history::delete);
            return;
        }
        // launchDetail gets the first chance; when it returns true it has handled the click,
        // otherwise VideoActivity opens.
        if (SiteHelper.launchDetail(this, history.getSiteKey(), history.getVodId(), history.getVodName(), history.getVodPic(), null, null, "")) return;
        VideoActivity.start(this, history.getSiteKey(), history.getVodId(), history.getVodName(), history.getVodPic());
    }
}
