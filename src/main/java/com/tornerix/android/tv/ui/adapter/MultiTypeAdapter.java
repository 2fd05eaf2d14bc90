/*
 * Adapts one list to one of three row layouts. The layout is chosen once per adapter by the
 * viewType field, not per item. Collect rows show a site name, search rows show a Vod with its
 * poster, and device rows show host, name and a type icon. onCreateViewHolder inflates the layout
 * and builds its binding and holder. onBindViewHolder casts getItem(position) to the matching bean
 * and wires the click listeners. onViewRecycled releases the search poster. The item type that
 * RecyclerView passes in is ignored.
 */
package com.tornerix.android.tv.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;

import app.binding.InfoRowBinding;
import app.binding.TwoTextBinding;
import app.ui.setting.SettingFragment;
import com.bumptech.glide.Glide;
import com.tornerix.android.tv.bean.Collect;
import com.tornerix.android.tv.bean.Device;
import com.tornerix.android.tv.bean.Vod;
import com.tornerix.vodplus.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import androidx.recyclerview.widget.RecyclerView;
import launcher.ImageLoader;
import search.JarLoader;

/**
 * 多类型适配器
 * 支持多种列表项类型：
 * - TYPE_COLLECT: 线路收藏列表项（TwoTextBinding）
 * - TYPE_SEARCH: 搜索结果列表项（JarLoader）
 * - TYPE_DEVICE: 设备列表项（InfoRowBinding）
 */
public final class MultiTypeAdapter extends BaseBindingAdapter {

    private static final int TYPE_COLLECT = 0;  // 线路收藏
    private static final int TYPE_SEARCH = 1;   // 搜索结果
    private static final int TYPE_DEVICE = 2;   // 设备

    public final Fragment host;
    /**
     * Fixed at construction and used for every row, so all items must be the bean class it implies
     * or the casts in onBindViewHolder throw ClassCastException.
     */
    public final int viewType;


    /**
     * The device constructor always uses TYPE_DEVICE and casts host to Fragment (the device dialog). A
     * DeviceCallback that is not a Fragment throws ClassCastException.
     */
    public MultiTypeAdapter(DeviceCallback host) {
        this.viewType = TYPE_DEVICE;
        this.host = (Fragment) host;
    }

    /**
     * Any viewType other than 0 or 1 falls through to the device layout in both switch statements.
     */
    public MultiTypeAdapter(SettingFragment host, int viewType) {
        this.viewType = viewType;
        this.host = host;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        // Switches on the adapter-wide viewType, not the itemType argument.
        switch (viewType) {
            case TYPE_COLLECT: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_collect, parent, false);
                // The collect layout's root must itself be the MaterialTextView; the binding uses
                // that one view for both of its text fields.
                if (view == null) {
                    throw new NullPointerException("rootView");
                }
                MaterialTextView text = (MaterialTextView) view;
                TwoTextBinding binding = new TwoTextBinding(text, text, 0);
                return new CollectBindingHolder(binding);
            }
            case TYPE_SEARCH: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search, parent, false);
                // missingId always holds the ID about to be looked up, so a null lookup makes the
                // exception name the first missing child; for example, image found but name absent
                // leaves missingId at R.id.name.
                int missingId = com.p2p.R.id.image;
                ShapeableImageView image = (ShapeableImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, com.p2p.R.id.image);
                if (image != null) {
                    missingId = R.id.name;
                    MaterialTextView name = (MaterialTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.name);
                    if (name != null) {
                        missingId = R.id.remark;
                        MaterialTextView remark = (MaterialTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.remark);
                        if (remark != null) {
                            missingId = R.id.site;
                            MaterialTextView site = (MaterialTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.site);
                            if (site != null) {
                                // The root is cast to RelativeLayout, so the search layout's root
                                // must be one or this throws ClassCastException.
                                RelativeLayout root = (RelativeLayout) view;
                                JarLoader binding = new JarLoader(root, image, name, remark, site, 5);
                                return new SearchItemHolder(binding);
                            }
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
            }
            default: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_device, parent, false);
                // Same missing-view tracking as the search case, checking host, name and type in
                // that order.
                int missingId = R.id.host;
                MaterialTextView hostText = (MaterialTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.host);
                if (hostText != null) {
                    missingId = R.id.name;
                    MaterialTextView name = (MaterialTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.name);
                    if (name != null) {
                        missingId = R.id.type;
                        AppCompatImageView type = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.type);
                        if (type != null) {
                            LinearLayoutCompat root = (LinearLayoutCompat) view;
                            InfoRowBinding binding = new InfoRowBinding(root, hostText, name, type);
                            return new DeviceItemHolder(binding);
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (viewType) {
            case TYPE_COLLECT: {
                // 线路收藏列表项
                CollectBindingHolder collectHolder = (CollectBindingHolder) holder;
                Collect collect = (Collect) getItem(position);
                TwoTextBinding binding = collectHolder.binding;
                // Selected and activated both follow the collect's activated flag, so either state
                // can drive the row's styling.
                binding.text.setSelected(collect.isActivated());
                binding.text.setActivated(collect.isActivated());
                MaterialTextView secondText = binding.text;
                secondText.setText(collect.getSite().getName());
                // The listener gets the position as of this bind.
                secondText.setOnClickListener(new CollectClickListener(this, position, collect, 0));
                return;
            }
            case TYPE_SEARCH: {
                // 搜索结果列表项
                SearchItemHolder searchHolder = (SearchItemHolder) holder;
                Vod vod = (Vod) getItem(position);
                JarLoader binding = searchHolder.binding;
                binding.primaryText.setText(vod.getName());
                binding.infoText.setText(vod.getSiteName());
                MaterialTextView secondaryText = binding.secondaryText;
                secondaryText.setText(vod.getRemarks());
                // 显示/隐藏 info
                binding.infoText.setVisibility(vod.getSiteVisible());
                // 显示/隐藏 secondary
                secondaryText.setVisibility(vod.getRemarkVisible());
                binding.root.setOnClickListener(new ItemClickListener(this, vod, 19));
                // 加载图片（ShapeableImageView）
                ImageLoader.load(binding.posterImage, vod.getName(), vod.getPic(), true);
                return;
            }
            default: {
                // 设备列表项
                DeviceItemHolder deviceHolder = (DeviceItemHolder) holder;
                Device device = (Device) getItem(position);
                InfoRowBinding binding = deviceHolder.binding;
                binding.subtitleText.setText(device.getName());
                TextView titleText = binding.titleText;
                View root = binding.root;
                titleText.setText(device.getHost());
                // 根据设备类型设置不同图标
                binding.iconView.setImageResource(device.isMobile() ? R.drawable.ic_cast_mobile : R.drawable.ic_cast_tv);
                root.setOnClickListener(new ItemClickListener(this, device, 3));
                root.setOnLongClickListener(new ItemLongClickListener(this, device, 2));
                return;
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Only search rows load images, so only they need the Glide request cleared on recycle;
        // clearing cancels any pending load into the reused poster view.
        if (viewType == TYPE_SEARCH) {
            SearchItemHolder searchHolder = (SearchItemHolder) holder;
            Glide.with(searchHolder.binding.posterImage).clear(searchHolder.binding.posterImage);
        }
    }
}
