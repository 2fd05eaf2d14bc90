/*
 * Serves two lists, chosen by the constructor: with a LabFragment it shows lab packages, and with
 * a HomeFragment it shows type tabs. Every method tests host != null, which only the HomeFragment
 * constructor sets, so counts, row creation and binding all branch on it. In tab mode a tap moves
 * the home pager to that tab and activates it through select. In package mode each row gets a kind
 * 13 click listener and a long-click menu whose choice goes to LabPackageMenuListener.
 */
package com.tornerix.android.tv.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tornerix.android.tv.bean.lab.LabPackage;
import com.tornerix.vodplus.R;

import java.util.ArrayList;

import app.binding.VodAdapterBinding;
import app.ui.setting.LabFragment;

/**
 * The package list of LabFragment (rows adapter_lab_package): icon, title, info, version and install
 * state. A click opens the package (ItemClickListener kind 13); a long click offers the export menu.
 */
public final class DialogHolder extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final LabFragment fragment;
    /**
     * Holds whichever fragment was passed in, in either mode.
     */
    public final Object owner;
    public final ArrayList<LabPackage> items = new ArrayList<>();
    /** Home kind: the type tabs of HomeFragment (fragment stays null). */
    public Object host;
    /**
     * Type tabs for home mode; entries are cast to bean Class, so only Class objects may be added.
     */
    public final ArrayList types = new ArrayList();

    public DialogHolder(LabFragment fragment) {
        this.fragment = fragment;
        this.owner = fragment;
    }

    public DialogHolder(app.ui.setting.HomeFragment home) {
        this.fragment = null;
        this.owner = home;
        // Setting host switches every method below to tab mode.
        this.host = home;
    }

    /**
     * Activates only the tab at position; a negative or out-of-range position leaves every tab
     * inactive. All rows are redrawn.
     */
    public void select(int position) {
        for (int i = 0; i < types.size(); i++) ((com.tornerix.android.tv.bean.Class) types.get(i)).setActivated(i == position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return host != null ? types.size() : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Tab rows are plain adapter_type views, while package rows wrap their views in a
        // VodAdapterBinding.
        if (host != null) return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_type, parent, false)) {};
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_lab_package, parent, false);
        // Only the image, name, remark, site and year slots are filled from the layout; the other
        // slots are passed as null or 0.
        VodAdapterBinding binding = new VodAdapterBinding((RelativeLayout) root, null, null, root.findViewById(R.id.image), root.findViewById(R.id.name),
                null, root.findViewById(R.id.remark), root.findViewById(R.id.site), root.findViewById(R.id.year), 0);
        return new RelativeBindingHolder(this, binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (host != null) {
            com.tornerix.android.tv.bean.Class type = (com.tornerix.android.tv.bean.Class) types.get(position);
            TextView t = (TextView) holder.itemView;
            t.setText(type.getTypeName());
            t.setActivated(type.isActivated());
            // The captured position is the one at bind time, and both the pager and select use
            // that index.
            t.setOnClickListener(v -> { ((app.ui.setting.HomeFragment) host).binding.pager.setCurrentItem(position); select(position); });
            return;
        }
        RelativeBindingHolder row = (RelativeBindingHolder) holder;
        LabPackage pkg = items.get(position);
        VodAdapterBinding binding = row.binding;
        ((TextView) binding.name).setText(pkg.getTitle());
        ((TextView) binding.remark).setText(pkg.getInfo());
        ((TextView) binding.site).setText("v" + pkg.getDisplayVersion());
        ((TextView) binding.year).setText(pkg.getStatusText());
        // Unavailable packages are shown at half opacity.
        row.itemView.setAlpha(pkg.isAvailable() ? 1f : 0.5f);
        // Without an icon URL, any pending Glide load is cleared before the logo is set, so a
        // recycled row does not show the previous package's icon.
        if (!TextUtils.isEmpty(pkg.getIconUrl())) Glide.with(row.itemView).load(pkg.getIconUrl()).placeholder(R.drawable.ic_logo).into((ImageView) binding.image);
        else { Glide.with(row.itemView).clear((ImageView) binding.image); ((ImageView) binding.image).setImageResource(R.drawable.ic_logo); }
        row.itemView.setOnClickListener(new ItemClickListener(row, pkg, 13));
        row.itemView.setOnLongClickListener(v -> {
            PopupMenu menu = new PopupMenu(v.getContext(), v);
            // Item ids 1 (code) and 2 (file) are the ids the menu listener receives for the two
            // exports.
            menu.getMenu().add(0, 1, 0, R.string.lab_export_code);
            menu.getMenu().add(0, 2, 0, R.string.lab_export_file_title);
            menu.setOnMenuItemClickListener(new LabPackageMenuListener(row, pkg, v));
            menu.show();
            // Returning true consumes the long click, so the plain click listener does not also
            // fire.
            return true;
        });
    }
}
