/*
 * Lists one directory's entries in a RecyclerView, starting at the external storage root. openDir
 * is the one place the directory changes: it records dir, shows the path, refills and sorts files
 * and refreshes the adapter. A row click either calls openDir again or finishes with the chosen
 * file, and back climbs to the parent until the storage root is reached.
 */
package com.tornerix.android.tv.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tornerix.vodplus.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import base.BaseActivity;

/** Picks a local file: folders open in place; a file is returned as a file Uri with RESULT_OK. */
public class FileActivity extends BaseActivity {

    public View root;
    public TextView path;
    public File dir;
    /**
     * The adapter's backing list; openDir refills this same list in place instead of replacing it.
     */
    public final List<File> files = new ArrayList<>();
    public final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public int getItemCount() {
            return files.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // ViewHolder is abstract, hence the empty anonymous subclass; the adapter_type root
            // itself is used as the row view.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_type, parent, false)) {};
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            File file = files.get(position);
            ((TextView) holder.itemView).setText(file.isDirectory() ? file.getName() + "/" : file.getName());
            // The listener captures the file bound at this position, and rebinding the holder
            // replaces it with the new row's file.
            holder.itemView.setOnClickListener(v -> {
                if (file.isDirectory()) {
                    openDir(file);
                } else {
                    setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
                    finish();
                }
            });
        }
    };

    @Override
    public ViewBinding getBinding() {
        if (root == null) root = LayoutInflater.from(this).inflate(R.layout.activity_file, null);
        return () -> root;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        path = root.findViewById(R.id.path);
        RecyclerView recycler = root.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        openDir(Environment.getExternalStorageDirectory());
    }

    public void openDir(File dir) {
        this.dir = dir;
        path.setText(dir.getAbsolutePath());
        files.clear();
        File[] list = dir.listFiles();
        // listFiles returns null when the directory can't be read, so the list then stays empty
        // instead of failing.
        if (list != null) files.addAll(Arrays.asList(list));
        // Directories come before files, then names compare ignoring case; for example "b/",
        // "Music/", "a.txt", "Z.mp3".
        files.sort((a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
        // The whole list has been replaced, so a full refresh is used instead of item-level
        // notifications.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        File parent = dir == null ? null : dir.getParentFile();
        // Back stops climbing at the external storage root, or where there is no parent, and then
        // leaves the activity with no result set.
        if (parent != null && !dir.equals(Environment.getExternalStorageDirectory())) openDir(parent);
        else super.onBackPressed();
    }
}
