/*
 * A single RecyclerView adapter serves several lists, and viewType fixes what data and owner hold,
 * which holder class and layout are created, and how each row is bound. Mode 0 shows episodes, 1
 * lab groups, 2 numbered line labels, 3 parse entries, 4 the URL choices of a Result, 5 type
 * entries read from owner, 6 a picture grid and any other value a thumbnail strip. Modes 1, 2, 5,
 * 6 and the fallback mark the row whose position equals selected, while 3 and 4 read the current
 * choice from the data itself. Click listeners are built at bind time and carry this adapter or
 * the holder so they can reach the owner.
 */
package com.tornerix.android.tv.ui.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.tornerix.android.tv.bean.Episode;
import com.tornerix.android.tv.bean.Parse;
import com.tornerix.android.tv.bean.Result;
import com.tornerix.android.tv.bean.lab.LabGroup;
import com.tornerix.android.tv.ui.activity.VideoActivity;
import com.tornerix.vodplus.R;
import com.google.android.material.textview.MaterialTextView;

import app.binding.TextRowBinding;
import app.binding.TwoTextBinding;
import config.SiteRepository;
import base.BindableHolder;
import holder.EpisodeHolder;
import holder.MaxWidthEpisodeHolder;
import pics.ClickThumbHolder;
import pics.ThumbHolder;
import recycler.BaseAdapter2;
import recycler.BaseViewHolder;
import app.ui.setting.LabFragment;
import app.ui.setting.LivePortraitFragment;

import java.util.ArrayList;
import java.util.List;

public final class MultiTypeAdapter2 extends BaseAdapter2 { // 复合适配器

    /**
     * Besides being the object click handlers reach, in mode 5 this is the List of Class entries
     * that is counted and bound, and in mode 0 it must be an EpisodeListener.
     */
    public Object owner; // 所属对象

    public int viewType;
    /**
     * Shape depends on viewType: an ArrayList in most modes, a List of Parse in mode 3, a Result
     * in mode 4, and in mode 5 a seek.Callbacks that ClickHandler kind 6 casts.
     */
    public Object data;

    /**
     * -1 means nothing is selected (set by the int constructor for modes other than 7); in modes 0
     * and 3 the value doubles as the item view type.
     */
    public int selected; // 选中项

    /**
     * Generic constructor; callers must pass data and owner shaped as the chosen viewType expects.
     */
    public MultiTypeAdapter2(Object owner, int selected, Object data, int viewType) {
        this.viewType = viewType;
        this.owner = owner;
        this.selected = selected;
        this.data = data;
    }

    @Override // recycler.BaseAdapter2
    public final int getItemCount() {

        switch (this.viewType) {
            case 0:
                return ((ArrayList) this.data).size();
            case 1:
                return ((ArrayList) this.data).size();
            case 2:
                return ((ArrayList) this.data).size();
            case 3:
                return ((List) this.data).size();
            case 4:
                return ((Result) data).getUrl().getValues().size();
            case 5:
                return ((List) owner).size();
            case 6:
                return ((ArrayList) data).size();
        }
        return ((ArrayList) data).size();
    }

    @Override // recycler.BaseAdapter2
    public int getItemViewType(int position) {
        switch (this.viewType) {
            case 0:
                return this.selected;
            case 3:
                return this.selected;
        }
        return super.getItemViewType(position);
    }

    @Override // recycler.BaseAdapter2
    public final void onBindViewHolder(BaseViewHolder dialogHolder, int position) {
        switch (this.viewType) {
            case 0:
                ((BindableHolder) dialogHolder).bind((Episode) ((ArrayList) this.data).get(position));
                return;

            case 1:
                ParentBindingHolder parentBindingHolder = (ParentBindingHolder) dialogHolder;
                LabGroup labGroup = (LabGroup) ((ArrayList) this.data).get(position);
                // Only the tab at the selected position is activated; a new listener is attached
                // on every bind so it carries this row's group.
                boolean activated = position == MultiTypeAdapter2.this.selected;
                MaterialTextView materialTextView = parentBindingHolder.binding.text;
                materialTextView.setText(labGroup.getName());
                materialTextView.setActivated(activated);
                materialTextView.setOnClickListener(new ItemClickListener(parentBindingHolder, labGroup, 12));
                return;

            case 2:
                TextRowHolder textRowHolder = (TextRowHolder) dialogHolder;
                // Selection sets both the selected and activated states on the label and the row,
                // so either state can drive styling.
                boolean z = position == MultiTypeAdapter2.this.selected;
                TextRowBinding textRowBinding = textRowHolder.binding;
                TextView labelText = textRowBinding.text;
                View labelView = textRowBinding.text;
                labelText.setText((CharSequence) ((ArrayList) this.data).get(position));
                View view = textRowBinding.root;
                labelView.setSelected(z);
                labelView.setActivated(z);
                view.setSelected(z);
                view.setActivated(z);
                view.setOnClickListener(new ItemClickListener(this, textRowHolder, 14));
                return;

            case 3: // 解析项的容器  adapter_parse_dark.xml  adapter_parse_light.xml
                ParseHolder parseHolder = (ParseHolder) dialogHolder;
                Parse parse = (Parse) ((List) this.data).get(position);
                // A holder has only one of the two bindings, fixed by the layout chosen when it
                // was created, so both are checked.
                if (parseHolder.binding != null) {
                    MaterialTextView parseText = parseHolder.binding.text;
                    parseText.setText(parse.getName());
                    // The highlight comes from the Parse itself, not from selected.
                    parseText.setActivated(parse.isActivated());
                    parseText.setOnClickListener(new ItemClickListener(parseHolder, parse, 16));
                }
                TwoTextBinding twoTextBinding = parseHolder.altBinding;
                if (twoTextBinding != null) {
                    MaterialTextView materialTextView2 = twoTextBinding.text;
                    materialTextView2.setText(parse.getName());
                    materialTextView2.setActivated(parse.isActivated());
                    materialTextView2.setOnClickListener(new ItemClickListener(parseHolder, parse, 16));
                    return;
                }
                return;

            // The label is the Result URL name at this index; the row is activated when it equals
            // the URL's current position, which ClickHandler kind 0 moves before rebinding every
            // row.
            case 4:
                ((QualityHolder) dialogHolder).binding.text.setText(((Result) data).getUrl().getName(position));
                ((QualityHolder) dialogHolder).binding.text.setOnClickListener(new ClickHandler(this, position, 0));
                ((QualityHolder) dialogHolder).binding.text.setActivated(((Result) data).getUrl().getPosition() == position);
                return;

            case 5:
                QualityHolder typeHolder = (QualityHolder) dialogHolder;
                // Mode 5 reads its Class entries from owner; the click goes to ClickHandler kind
                // 6, which moves the home pager to this index.
                com.tornerix.android.tv.bean.Class type = (com.tornerix.android.tv.bean.Class) ((List) owner).get(position);
                TwoTextBinding typeBinding = typeHolder.binding;
                typeBinding.text.setText(type.getTypeName());
                typeBinding.text.setActivated(position == this.selected);
                typeBinding.text.setOnClickListener(new ClickHandler(this, position, 6));
                return;

            case 6:
                ThumbHolder thumbHolder = (ThumbHolder) dialogHolder;
                String item = (String) ((ArrayList) this.data).get(position);
                boolean selected = position == this.selected;

                View border = thumbHolder.border;
                View itemView = thumbHolder.itemView;
                // Loads the image URL with a placeholder, center-crops it and rounds the corners
                // by 6dp converted to pixels (density 2.0 gives a 12 px radius), then cross-fades
                // it in over 300 ms.
                RequestBuilder glideRequest = ((RequestBuilder) ((RequestBuilder) Glide.with(itemView.getContext()).load(item).placeholder(R.drawable.bg_pics_placeholder)).transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners((int) (itemView.getContext().getResources().getDisplayMetrics().density * 6.0f)))).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(300));
                ImageView imageView = thumbHolder.image;
                glideRequest.into(imageView);
                // The selected thumbnail is enlarged by 5% and fully opaque; the others stay at
                // normal size and half opacity.
                itemView.setScaleX(selected ? 1.05f : 1.0f);
                itemView.setScaleY(selected ? 1.05f : 1.0f);
                imageView.setAlpha(selected ? 1.0f : 0.5f);
                if (border != null) {
                    border.setVisibility(selected ? View.VISIBLE : View.GONE);
                    if (selected) {
                        // Any pulsing animator left on this recycled border is cancelled before a
                        // new one starts; the animator is kept in the view tag so a later bind,
                        // selected or not, can find and stop it.
                        Object tag = border.getTag(R.id.border);
                        if (tag instanceof ObjectAnimator) {
                            ((ObjectAnimator) tag).cancel();
                        }
                        border.setAlpha(1.0f);
                        border.setTag(R.id.border, (Object) null);
                        // 选中边框的呼吸动画
                        ObjectAnimator breath = ObjectAnimator.ofFloat(border, "alpha", 1.0f, 0.45f);
                        breath.setDuration(900L);
                        breath.setRepeatCount(ValueAnimator.INFINITE);
                        breath.setRepeatMode(ValueAnimator.REVERSE);
                        breath.setInterpolator(new AccelerateDecelerateInterpolator());
                        breath.start();
                        border.setTag(R.id.border, breath);
                    } else {
                        // Unselected rows stop any inherited animation and reset alpha, so a
                        // reused view does not keep pulsing.
                        Object tag = border.getTag(R.id.border);
                        if (tag instanceof ObjectAnimator) {
                            ((ObjectAnimator) tag).cancel();
                        }
                        border.setAlpha(1.0f);
                        border.setTag(R.id.border, (Object) null);
                    }
                }
                // The click goes to ClickHandler kind 7, which opens the preview at this index.
                itemView.setOnClickListener(new ClickHandler(thumbHolder, position, 7));
                return;

            default:
                // The fallback mode draws a thumbnail strip like mode 6 but with stronger emphasis
                // (8% larger, 0.45 alpha when unselected), and it uses the border view without a
                // null check, so that view must exist.
                ClickThumbHolder clickThumbHolder = (ClickThumbHolder) dialogHolder;
                String item2 = (String) ((ArrayList) this.data).get(position);
                boolean selected2 = position == this.selected;
                ImageView imageView2 = clickThumbHolder.image;
                View itemView2 = clickThumbHolder.itemView;
                View border2 = clickThumbHolder.border;
                border2.setVisibility(selected2 ? View.VISIBLE : View.GONE);
                itemView2.setScaleX(selected2 ? 1.08f : 1.0f);
                itemView2.setScaleY(selected2 ? 1.08f : 1.0f);
                imageView2.setAlpha(selected2 ? 1.0f : 0.45f);
                if (selected2) {
                    Object tag2 = border2.getTag(R.id.border);
                    if (tag2 instanceof ObjectAnimator) {
                        ((ObjectAnimator) tag2).cancel();
                    }
                    border2.setAlpha(1.0f);
                    border2.setTag(R.id.border, (Object) null);
                    ObjectAnimator breath2 = ObjectAnimator.ofFloat(border2, "alpha", 1.0f, 0.45f);
                    breath2.setDuration(900L);
                    breath2.setRepeatCount(ValueAnimator.INFINITE);
                    breath2.setRepeatMode(ValueAnimator.REVERSE);
                    breath2.setInterpolator(new AccelerateDecelerateInterpolator());
                    breath2.start();
                    border2.setTag(R.id.border, breath2);
                } else {
                    Object tag2 = border2.getTag(R.id.border);
                    if (tag2 instanceof ObjectAnimator) {
                        ((ObjectAnimator) tag2).cancel();
                    }
                    border2.setAlpha(1.0f);
                    border2.setTag(R.id.border, (Object) null);
                }
                ((RequestBuilder) ((RequestBuilder) Glide.with(itemView2.getContext()).load(item2).placeholder(R.drawable.bg_pics_placeholder)).transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners((int) (itemView2.getContext().getResources().getDisplayMetrics().density * 6.0f)))).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(300)).into(imageView2);
                return;
        }
    }

    @Override // recycler.BaseAdapter2
    public final BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        switch (this.viewType) {
            case 0: {
                EpisodeListener listener = (EpisodeListener) this.owner;
                BindableHolder holder;
                // Type 0 gives the horizontal row with a MaxWidthEpisodeHolder, any other type the
                // grid row with an EpisodeHolder.
                if (type == 0) {
                    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_episode_hori, viewGroup, false);
                    if (view == null) {
                        throw new NullPointerException("rootView");
                    }
                    MaterialTextView textView = (MaterialTextView) view;
                    TwoTextBinding binding = new TwoTextBinding(textView, textView, 3);
                    holder = new MaxWidthEpisodeHolder(binding, listener);
                } else {
                    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_episode_grid, viewGroup, false);
                    if (view == null) {
                        throw new NullPointerException("rootView");
                    }
                    MaterialTextView textView = (MaterialTextView) view;
                    TwoTextBinding binding = new TwoTextBinding(textView, textView, 2);
                    holder = new EpisodeHolder(binding, listener);
                }
                return holder;
            }
            case 1: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_lab_group_tab, viewGroup, false);
                if (view == null) {
                    throw new NullPointerException("rootView");
                }
                MaterialTextView textView = (MaterialTextView) view;
                TwoTextBinding binding = new TwoTextBinding(textView, textView, 5);
                return new ParentBindingHolder(this, binding);
            }
            case 2: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_line, viewGroup, false);
                // The row's name child is required; if it is absent, the exception message carries
                // that id's resource name.
                MaterialTextView nameView = (MaterialTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.name);
                if (nameView == null) {
                    String message = "Missing required view with ID: "
                            .concat(view.getResources().getResourceName(R.id.name));
                    throw new NullPointerException(message);
                }
                LinearLayoutCompat root = (LinearLayoutCompat) view;
                TextRowBinding binding = new TextRowBinding(root, nameView, 2);
                return new TextRowHolder(binding);
            }
            case 3: {
                ParseHolder holder;
                // Type 0 builds the dark layout into binding, any other type the light layout into
                // altBinding.
                if (type == 0) {
                    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_parse_dark, viewGroup, false);
                    if (view == null) {
                        throw new NullPointerException("rootView");
                    }
                    MaterialTextView textView = (MaterialTextView) view;
                    TwoTextBinding binding = new TwoTextBinding(textView, textView, 6);
                    holder = new ParseHolder(this, binding);
                } else {
                    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_parse_light, viewGroup, false);
                    if (view == null) {
                        throw new NullPointerException("rootView");
                    }
                    MaterialTextView textView = (MaterialTextView) view;
                    TwoTextBinding binding = new TwoTextBinding(textView, textView, 7);
                    holder = new ParseHolder(this, binding, false);
                }
                return holder;
            }
            case 4: { // QualityHolder
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_quality, viewGroup, false);
                if (view == null) {
                    throw new NullPointerException("rootView");
                }
                MaterialTextView textView = (MaterialTextView) view;
                TwoTextBinding binding = new TwoTextBinding(textView, textView, 8);
                return new QualityHolder(binding);
            }
            case 5: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_type_dialog, viewGroup, false);
                if (view == null) {
                    throw new NullPointerException("rootView");
                }
                MaterialTextView textView = (MaterialTextView) view;
                TwoTextBinding binding = new TwoTextBinding(textView, textView, 13);
                // Type rows reuse QualityHolder with their own layout, matching the cast in the
                // mode 5 bind branch.
                return new QualityHolder(binding);
            }
            case 6: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pics_grid, viewGroup, false);
                // Picture holders get this adapter so ClickHandler kind 7 can reach its owner
                // through them.
                return new ThumbHolder(this, view);
            }
        }
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pics_thumb, viewGroup, false);
        // Fallback for mode 7 and any other unmatched viewType.
        return new ClickThumbHolder(this, view);
    }

    /**
     * Replaces the line labels with count entries numbered from 1 and clamps the selection into
     * range; data must be an ArrayList.
     */
    public void setLines(int count, int position) {
        ArrayList list = (ArrayList) this.data;
        list.clear();
        for (int i = 0; i < count; i++) {
            list.add("线路" + (i + 1));
        }
        // Clamp example: count 3 and position 5 give 2; count 0 gives max(0, -1) = 0.
        this.selected = Math.max(0, Math.min(position, count - 1));
        notifyDataSetChanged();
    }

    /**
     * Returns the index of the first activated episode, scanning in order, or 0 when none is
     * activated or the list is empty; data must hold Episode entries.
     */
    public int getActivatedIndex() {
        List<Episode> list = (ArrayList<Episode>) this.data;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isActivated()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Moves the selection to an in-range index and redraws the old and new rows; out-of-range
     * calls change nothing, and picking the current index redraws that row twice.
     */
    public void select(int position) {
        if (position < 0 || position >= ((ArrayList) this.data).size()) {
            return;
        }
        int previous = this.selected;
        this.selected = position;
        notifyItemChanged(previous);
        notifyItemChanged(this.selected);
    }

    /**
     * Mode 6 may hold -1 for no selection, so it skips notifying negative indices; other modes
     * notify both indices unchecked. Both do nothing when the index is unchanged.
     */
    public void updateSelection(int position) {
        int previous;
        switch (this.viewType) {
            case 6:
                previous = this.selected;
                this.selected = position;
                if (previous != position) {
                    if (previous >= 0) {
                        notifyItemChanged(previous);
                    }
                    if (position >= 0) {
                        notifyItemChanged(position);
                    }
                }
                return;
            default:
                previous = this.selected;
                this.selected = position;
                if (previous != position) {
                    notifyItemChanged(previous);
                    notifyItemChanged(position);
                }
                return;
        }
    }

    /**
     * Quality list for the video screen, starting from an empty Result.
     */
    public MultiTypeAdapter2(VideoActivity activity) {
        this.viewType = 4;
        this.owner = activity;
        this.data = Result.empty();
    }

    /**
     * Line label list for the portrait live screen, first entry selected, filled by setLines.
     */
    public MultiTypeAdapter2(LivePortraitFragment fragment) {
        this.viewType = 2;
        this.owner = fragment;
        this.data = new ArrayList();
        this.selected = 0;
    }

    /**
     * Owner-less constructor; mode 7 starts with the first item selected and every other mode with
     * none (-1).
     */
    public MultiTypeAdapter2(int viewType) {
        this.viewType = viewType;
        switch (viewType) {
            case 7:
                this.data = new ArrayList();
                this.selected = 0;
                break;
            default:
                this.data = new ArrayList();
                this.selected = -1;
                break;
        }
    }

    /**
     * Parse list read from the site repository; selected here also chooses the dark (0) or light
     * row layout.
     */
    public MultiTypeAdapter2(ParseCallback owner, int selected) {
        this.viewType = 3;
        this.data = SiteRepository.instance.getParses();
        this.owner = owner;
        this.selected = selected;
    }

    /**
     * Episode list backed by an empty ArrayList; selected 0 gives horizontal rows and any other
     * value grid rows.
     */
    public MultiTypeAdapter2(EpisodeListener episodeListener, int selected) {
        this(episodeListener, selected, new ArrayList(), 0);
    }

    /**
     * Lab group list with the first group selected.
     */
    public MultiTypeAdapter2(LabFragment labFragment) {
        this.viewType = 1;
        this.selected = 0;
        this.data = new ArrayList();
        this.owner = labFragment;
    }
}
