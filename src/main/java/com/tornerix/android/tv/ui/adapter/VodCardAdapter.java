/*
 * Shows Vod items as cards in one of three layouts picked by style.getViewType(): 1 gives an oval
 * card, 2 a list row, anything else a rectangle card. onCreateViewHolder inflates the layout and
 * checks each required child. It then wraps the binding in an InfoHolder with the click handler
 * and applies spanSizes once. onBindViewHolder and onViewRecycled branch on the holder's kind and
 * cast viewBinding back to the matching binding class. Binding fills text, visibility and
 * listeners and starts the poster load through ImageLoader. Recycling clears that Glide request.
 */
package com.tornerix.android.tv.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.player.TaggedHolder;
import holder.ClickListener;
import cards.LabCallback;
import com.bumptech.glide.Glide;
import com.tornerix.android.tv.bean.Style;
import com.tornerix.android.tv.bean.Vod;
import com.tornerix.android.tv.ui.custom.SlowMarqueeTextView;
import com.tornerix.vodplus.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import holder.InfoHolder;
import androidx.recyclerview.widget.RecyclerView;
import launcher.ImageLoader;
import widget.ActionDialog;

public final class VodCardAdapter extends BaseBindingAdapter {

    public final app.ui.setting.VodCallback clickHandler; // 点击事件分发器
    public final Style style;                // 视频列表样式配置
    /**
     * Index 0 is a width and index 1 a height in pixels; the oval and rectangle layouts read both,
     * so they need at least two entries, while list rows never read the array.
     */
    public final int[] spanSizes;            // 视频卡片尺寸[宽, 高]

    /**
     * 构造函数
     * @param clickHandler 事件处理器
     * @param style 样式配置
     * @param spanSizes 尺寸数组[宽, 高]
     */
    public VodCardAdapter(app.ui.setting.VodCallback clickHandler, Style style, int[] spanSizes) {
        this.clickHandler = clickHandler;
        this.style = style;
        this.spanSizes = spanSizes;
    }

    /**
     * 创建ViewHolder
     * 根据样式类型（1 圆形 / 2 列表 / 其他 矩形）创建对应的布局，缺少子控件时抛出异常
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, which returns the same style value for every
        // position, so all cards in one adapter share a layout.
        if (viewType == 1) {
            // 圆形卡片
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_vod_oval, parent, false);
            // missingId tracks the child about to be looked up, so the exception names the first
            // one that is absent.
            int missingId = com.p2p.R.id.image;
            ShapeableImageView image = (ShapeableImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, com.p2p.R.id.image);
            if (image != null) {
                missingId = R.id.name;
                MaterialTextView name = (MaterialTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.name);
                if (name != null) {
                    RelativeLayout root = (RelativeLayout) view;
                    TaggedHolder ovalBinding = new TaggedHolder(11, root, image, name);
                    InfoHolder cardHolder = new InfoHolder(ovalBinding, clickHandler);
                    // The binding is read back from the holder and both sizes are written into the
                    // image's existing layout params: with spanSizes {300, 420} the oval image is
                    // 300 wide and 420 high. This runs once per holder, not on each bind.
                    TaggedHolder holderBinding = (TaggedHolder) cardHolder.viewBinding;
                    // 圆形卡片宽度
                    ((ShapeableImageView) holderBinding.second).getLayoutParams().width = spanSizes[0];
                    // 圆形卡片高度
                    ((ShapeableImageView) holderBinding.second).getLayoutParams().height = spanSizes[1];
                    return cardHolder;
                }
            }
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        }
        // List rows take no size from spanSizes.
        if (viewType == 2) {
            // 列表卡片
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_vod_list, parent, false);
            int missingId = com.p2p.R.id.image;
            ShapeableImageView image = (ShapeableImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, com.p2p.R.id.image);
            if (image != null) {
                missingId = R.id.name;
                MaterialTextView name = (MaterialTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.name);
                if (name != null) {
                    missingId = R.id.remark;
                    MaterialTextView remark = (MaterialTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.remark);
                    if (remark != null) {
                        LinearLayoutCompat root = (LinearLayoutCompat) view;
                        LabCallback listBinding = new LabCallback(root, image, name, remark, 16);
                        return new InfoHolder(listBinding, clickHandler);
                    }
                }
            }
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        }
        // 矩形卡片
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_vod_rect, parent, false);
        // The rectangle layout needs six children, checked in this order: badgeContainer, image,
        // name, remark, site, year.
        int missingId = R.id.badgeContainer;
        LinearLayout badgeContainer = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.badgeContainer);
        if (badgeContainer != null) {
            missingId = com.p2p.R.id.image;
            ShapeableImageView image = (ShapeableImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, com.p2p.R.id.image);
            if (image != null) {
                missingId = R.id.name;
                MaterialTextView name = (MaterialTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.name);
                if (name != null) {
                    missingId = R.id.remark;
                    SlowMarqueeTextView remark = (SlowMarqueeTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.remark);
                    if (remark != null) {
                        missingId = R.id.site;
                        MaterialTextView site = (MaterialTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.site);
                        if (site != null) {
                            missingId = R.id.year;
                            SlowMarqueeTextView year = (SlowMarqueeTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.year);
                            if (year != null) {
                                RelativeLayout root = (RelativeLayout) view;
                                ActionDialog rectBinding = new ActionDialog(root, badgeContainer, image, name, remark, site, year, 2);
                                InfoHolder cardHolder = new InfoHolder(rectBinding, clickHandler);
                                // spanSizes[1] sets the poster height and spanSizes[0] the width
                                // of pageLabel: with {300, 420} the image is 420 high and
                                // pageLabel 300 wide.
                                ActionDialog holderBinding = (ActionDialog) cardHolder.viewBinding;
                                // 图片高度
                                holderBinding.posterImage.getLayoutParams().height = spanSizes[1];
                                // 容器宽度
                                holderBinding.pageLabel.getLayoutParams().width = spanSizes[0];
                                return cardHolder;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a rectangle child is missing; missingId names that child.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * 绑定数据到ViewHolder
     * 设置影片名称、备注、图片等
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InfoHolder cardHolder = (InfoHolder) holder;
        // Items must all be Vod or this cast throws. The switch reads the holder's kind, not the
        // view type. Kind 0 is bound as the list layout (LabCallback), kind 1 as the oval
        // (TaggedHolder), and any other value as the rectangle (ActionDialog).
        Vod vod = (Vod) getItem(position);
        // 根据ViewHolder记录的布局类型绑定不同布局的数据
        switch (cardHolder.kind) {
            case 0: {
                // 列表卡片数据绑定
                LabCallback listBinding = (LabCallback) cardHolder.viewBinding;
                listBinding.titleText.setText(vod.getName());
                MaterialTextView subtitleText = listBinding.subtitleText;
                subtitleText.setText(vod.getRemarks());
                listBinding.titleText.setVisibility(vod.getNameVisible());
                subtitleText.setVisibility(vod.getRemarkVisible());
                View fileRow = listBinding.fileRow;
                // Click and long-click go on the row view; each listener gets the holder, the Vod
                // and its own fixed int.
                fileRow.setOnClickListener(new ClickListener(cardHolder, vod, 0));
                fileRow.setOnLongClickListener(new ItemLongClickListener(cardHolder, vod, 5));
                // 加载图片
                ImageLoader.load(listBinding.posterImage, vod.getName(), vod.getPic(), true);
                break;
            }
            case 1: {
                // 圆形卡片数据绑定
                TaggedHolder ovalBinding = (TaggedHolder) cardHolder.viewBinding;
                ((MaterialTextView) ovalBinding.third).setText(vod.getName());
                ((MaterialTextView) ovalBinding.third).setVisibility(vod.getNameVisible());
                // The oval's root view takes the click and long-click.
                View first = (RelativeLayout) ovalBinding.first;
                first.setOnClickListener(new ClickListener(cardHolder, vod, 1));
                first.setOnLongClickListener(new ItemLongClickListener(cardHolder, vod, 6));
                // 加载图片
                ImageLoader.load((ShapeableImageView) ovalBinding.second, vod.getName(), vod.getPic(), true);
                break;
            }
            default: {
                // 矩形卡片数据绑定
                ActionDialog rectBinding = (ActionDialog) cardHolder.viewBinding;
                rectBinding.titleText.setText(vod.getName());
                MaterialTextView siteText = rectBinding.siteText;
                siteText.setText(vod.getSiteName());
                siteText.setVisibility(vod.getSiteVisible());
                rectBinding.titleText.setVisibility(vod.getNameVisible());
                // Rectangle clicks go to pageLabel, the view whose width came from spanSizes[0].
                View pageLabel = rectBinding.pageLabel;
                pageLabel.setOnClickListener(new ClickListener(cardHolder, vod, 2));
                pageLabel.setOnLongClickListener(new ItemLongClickListener(cardHolder, vod, 7));
                // 加载图片
                ImageLoader.load(rectBinding.posterImage, vod.getName(), vod.getPic(), true);
                // 绑定角标（年份和备注）
                String year = vod.getYear().length() >= 4 ? vod.getYear() : null;
                // year is passed only when getYear() has at least four characters: "2019" is kept,
                // while "19" or "" become null; getYear() must not return null or length() throws.
                InfoHolder.bindTitles(rectBinding.badgeContainer, rectBinding.yearText,
                        rectBinding.remarkText, year, vod.getRemarks());
                break;
            }
        }
    }

    /**
     * 获取列表项类型
     * 返回样式类型（矩形/列表/圆形）
     */
    @Override
    public final int getItemViewType(int position) {
        // Same value for every position, so the style decides the layout for the whole list.
        return style.getViewType();
    }

    /**
     * 当列表项被回收时调用
     * 清理图片资源，释放内存
     */
    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        // 清理图片资源，释放内存
        InfoHolder cardHolder = (InfoHolder) holder;
        // Clears the Glide request on whichever poster the holder carries, so a recycled view gets
        // no late image from its previous item; the casts follow the same kind mapping as
        // onBindViewHolder.
        switch (cardHolder.kind) {
            case 0: {
                // 列表卡片 - 清理图片
                LabCallback listBinding = (LabCallback) cardHolder.viewBinding;
                Glide.with(listBinding.posterImage).clear(listBinding.posterImage);
                break;
            }
            case 1: {
                // 圆形卡片 - 清理图片
                TaggedHolder ovalBinding = (TaggedHolder) cardHolder.viewBinding;
                Glide.with((ShapeableImageView) ovalBinding.second).clear((ShapeableImageView) ovalBinding.second);
                break;
            }
            default: {
                // 矩形卡片 - 清理图片
                ActionDialog rectBinding = (ActionDialog) cardHolder.viewBinding;
                Glide.with(rectBinding.posterImage).clear(rectBinding.posterImage);
                break;
            }
        }
    }
}
