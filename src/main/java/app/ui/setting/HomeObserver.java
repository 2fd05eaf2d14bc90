/*
 * Serves HomeFragment as both a LiveData observer and an activity result callback. onChanged takes
 * a home Result, adds its types to the fragment's tab adapter, prepends a home tab when the result
 * carries videos, refreshes the tab and pager adapters, then selects the first type and reloads
 * the list. onActivityResult opens VideoActivity for a picked file.
 */
package app.ui.setting;

import com.tornerix.android.tv.App;
import android.content.Intent;

import com.tornerix.android.tv.bean.Result;
import com.tornerix.android.tv.ui.activity.VideoActivity;
import com.tornerix.android.tv.ui.adapter.DialogHolder;
import com.tornerix.vodplus.R;

import java.util.ArrayList;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import common.UriUtil;

public final class HomeObserver implements Observer, ActivityResultCallback {
    public final HomeFragment home;

    public HomeObserver(final HomeFragment home) {
        this.home = home;
    }

    @Override
    public void onActivityResult(final Object result) {
        final ActivityResult activityResult = (ActivityResult) result;
        final int resultCode = activityResult.getResultCode();
        final Intent data = activityResult.getData();
        // Only a successful pick that carries a Uri is played; a cancel or a missing Uri does
        // nothing.
        if (resultCode == android.app.Activity.RESULT_OK && data != null && data.getData() != null)
            VideoActivity.start(home.requireActivity(), UriUtil.getPath(data.getData()));
    }

    @Override
    public void onChanged(final Object data) {
        final HomeFragment h = home;
        final Result result = (Result) data;
        final DialogHolder adapter = h.adapter;
        h.result = result;

        final ArrayList<com.tornerix.android.tv.bean.Class> typeList = (ArrayList<com.tornerix.android.tv.bean.Class>) adapter.types;
        // Types are appended to whatever the list already holds rather than replacing it.
        typeList.addAll(result.getTypes());

        if (!result.getList().isEmpty()) {
            // The home tab, with type id home, goes to index 0 ahead of the site types, so it is
            // the one activated and selected below.
            final com.tornerix.android.tv.bean.Class home = new com.tornerix.android.tv.bean.Class();
            home.setTypeName(App.instance.getString(R.string.vod_home));
            home.setTypeId("home");
            typeList.add(0, home);
        }

        if (!typeList.isEmpty()) typeList.get(0).setActivated(true);

        adapter.notifyDataSetChanged();

        h.binding.pager.getAdapter().notifyDataSetChanged();

        final ArrayList<com.tornerix.android.tv.bean.Class> ct = (ArrayList<com.tornerix.android.tv.bean.Class>) h.adapter.types;
        // More than six tabs shows the more button; e.g. five site types plus the home tab make
        // six and keep it hidden.
        if (ct.size() > 6) {
            h.binding.moreButton.setVisibility(android.view.View.VISIBLE);
        } else {
            h.binding.moreButton.setVisibility(android.view.View.GONE);
        }

        h.selectType(0);
        h.refreshList();
    }
}
