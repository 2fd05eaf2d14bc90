/*
 * Takes a site key and a Result serialized as JSON from the intent, shows the first type's name as
 * the title and places a FolderFragment for that type in the folder container. Back is first given
 * to that fragment's child back stack.
 */
package com.tornerix.android.tv.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.Class;
import com.tornerix.android.tv.bean.Result;
import com.tornerix.vodplus.R;

import app.ui.setting.FolderFragment;
import base.BaseActivity;
import base.BaseFragment;

/** One folder category of a site (FolderFragment), opened from a folder vod or a folder link. */
public class FolderActivity extends BaseActivity {

    public View root;

    public static void start(Activity activity, String key, Result result) {
        Intent intent = new Intent(activity, FolderActivity.class);
        intent.putExtra("key", key);
        // The Result travels as a JSON string, so it needs no Parcelable support; initView reads
        // it back with the same Gson.
        intent.putExtra("result", App.instance.gson.toJson(result));
        activity.startActivity(intent);
    }

    @Override
    public ViewBinding getBinding() {
        if (root == null) root = LayoutInflater.from(this).inflate(R.layout.activity_folder, null);
        return () -> root;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Result result = App.instance.gson.fromJson(getIntent().getStringExtra("result"), Result.class);
        // With no result or no types there is nothing to show, so the activity closes and the
        // return stops the rest of initView.
        if (result == null || result.getTypes().isEmpty()) {
            finish();
            return;
        }
        Class type = result.getTypes().get(0);
        ((TextView) root.findViewById(R.id.title)).setText(type.getTypeName());
        // Only on first creation: after recreation the fragment manager restores the fragment
        // itself, and replacing again would create a new instance.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().replace(R.id.folder, FolderFragment.newInstance(getIntent().getStringExtra("key"), type, 0)).commit();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.folder);
        // When the fragment reports canBack, its own child back stack is popped instead of closing
        // the activity.
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).canBack()) fragment.getChildFragmentManager().popBackStack();
        else super.onBackPressed();
    }
}
