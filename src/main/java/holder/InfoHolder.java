/*
 * A card view holder that keeps its binding, a kind code set by the constructor used, and a
 * VodCallback adapter, plus a static helper that draws the title/subtitle badge on a card.
 * bindTitles first derives a scale from the card's image height or its width. It then turns fixed
 * dp and sp sizes into pixels with that scale and picks one of three layouts: title and subtitle
 * together, title only, or subtitle only. Each layout caps the text widths and sets a
 * TagBackgroundDrawable on the container.
 */
package holder;

import app.background.BackgroundTask;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.tornerix.android.tv.ui.custom.SlowMarqueeTextView;
import com.p2p.R;

import app.player.TaggedHolder;

import app.ui.setting.VodCallback;

import app.ui.view.TagBackgroundDrawable;

import recycler.BaseViewHolder;

import androidx.viewbinding.ViewBinding;

import widget.ActionDialog;

import cards.LabCallback;

public final class InfoHolder extends BaseViewHolder {

    /**
     * The kind is 0 for the LabCallback constructor, 1 for TaggedHolder and 2 for ActionDialog.
     */
    public final int kind;
    public final ViewBinding viewBinding;
    public final VodCallback adapter;

    public InfoHolder(LabCallback labCallback, VodCallback adapter) {
        super(labCallback.fileRow);
        this.kind = 0;
        this.viewBinding = labCallback;
        this.adapter = adapter;
    }

    public InfoHolder(ActionDialog actionDialog, VodCallback adapter) {
        super(actionDialog.pageLabel);
        this.kind = 2;
        this.viewBinding = actionDialog;
        this.adapter = adapter;
    }

    public InfoHolder(TaggedHolder taggedHolder, VodCallback adapter) {
        // The TaggedHolder's first view must be a RelativeLayout, or this cast throws.
        super((RelativeLayout) taggedHolder.first);
        this.kind = 1;
        this.viewBinding = taggedHolder;
        this.adapter = adapter;
    }

    /**
     * Shows the title/subtitle badge, scaled to the size of the card's image (or the card itself).
     */
    public static void bindTitles(LinearLayout layout, TextView titleView, TextView subtitleView, String title, String subtitle) {
        float scale;
        // titleView may be null, but subtitleView may not, because every visible branch writes to
        // it.
        boolean hasTitle = titleView != null && !TextUtils.isEmpty(title);
        boolean subtitleEmpty = TextUtils.isEmpty(subtitle);
        if (hasTitle || !subtitleEmpty) {
            layout.setVisibility(View.VISIBLE);
            float density = layout.getResources().getDisplayMetrics().density;
            View parent = (View) layout.getParent();
            if (parent != null) {
                View image = parent.findViewById(R.id.image);
                int height = 0;
                if (image != null) {
                    // A positive declared height wins. Otherwise the measured height is used,
                    // which is 0 before the first layout pass.
                    height = (image.getLayoutParams() != null ? image.getLayoutParams().height : 0) <= 0 ? image.getHeight() : image.getLayoutParams().height;
                }
                if (height > 0) {
                    // Scale is the height in dp divided by 150 and clamped to 0.7–1.2. At density
                    // 2, 300 px gives 150 dp and scale 1.0, 450 px gives 1.5 and is clamped to
                    // 1.2, and 150 px gives 0.5 and becomes 0.7.
                    scale = Math.max(0.7f, Math.min((height / density) / 150.0f, 1.2f));
                } else {
                    int width;
                    if (parent.getLayoutParams() != null) {
                        width = parent.getLayoutParams().width;
                    } else {
                        width = 0;
                    }
                    // Without a usable image height, the parent's width is used by the same rule;
                    // with neither, or with no parent, the scale is 1.0.
                    if (width <= 0) {
                        width = parent.getWidth();
                    }
                    if (width > 0) {
                        float widthDp = width / density;
                        scale = Math.max(0.7f, Math.min(widthDp / 150.0f, 1.2f));
                    } else {
                        scale = 1.0f;
                    }
                }
            } else {
                scale = 1.0f;
            }
            // Every size below is a dp or sp value times the scale. Text sizes stay in sp for
            // setTextSize, and the rest are multiplied by density into pixels. largeInset equals
            // the subtitle text size in dp, which is 20 px at scale 1 and density 2.
            float subtitleSize = 10.0f * scale;
            float largeInset = subtitleSize * density;
            float smallInset = 3.0f * scale * density;
            float titleSize = 8.0f * scale;
            int gap = (int) (4.0f * scale * density);
            int titleVertical = (int) ((1.0f * scale) * density);
            int maxTitleWidth = (int) (28.0f * scale * density);
            int vertical = (int) (2.0f * scale * density);
            int maxSubtitleWidth = (int) (48.0f * scale * density);
            // Margins are applied only when the container's params support them, and only the left
            // and top margins are set.
            if (layout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
                int margin = (int) ((5.0f * scale) * density);
                marginLayoutParams.leftMargin = margin;
                marginLayoutParams.topMargin = margin;
            }
            if (titleView != null) {
                // Child backgrounds are cleared so that the container's TagBackgroundDrawable is
                // the only one drawn behind the texts.
                titleView.setBackground(null);
            }
            subtitleView.setBackground(null);
            if (hasTitle && !subtitleEmpty) {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
                // Combined badge: each text is measured after setTextSize and its padding is
                // added. It keeps wrap_content (-2) if that sum fits its cap, or else is capped.
                // At scale 1 and density 2 the title cap is 56 px, so 40 px of text plus 8 + 6 px
                // of padding stays wrap_content.
                int endPadding = (int) smallInset;
                titleView.setPadding(gap, titleVertical, endPadding, titleVertical);
                float titleWidth = titleView.getPaint().measureText(title) + gap + endPadding;
                ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
                layoutParams.width = titleWidth <= ((float) maxTitleWidth) ? -2 : maxTitleWidth;
                titleView.setLayoutParams(layoutParams);
                subtitleView.setText(subtitle);
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, subtitleSize);
                // The subtitle's start padding is largeInset, the same value passed to
                // TagBackgroundDrawable as its first argument.
                int startPadding = (int) largeInset;
                subtitleView.setPadding(startPadding, vertical, gap, vertical);
                float subtitleWidth = subtitleView.getPaint().measureText(subtitle) + startPadding + gap;
                ViewGroup.LayoutParams subtitleLayoutParams = subtitleView.getLayoutParams();
                subtitleLayoutParams.width = subtitleWidth <= ((float) maxSubtitleWidth) ? -2 : maxSubtitleWidth;
                subtitleView.setLayoutParams(subtitleLayoutParams);
                TagBackgroundDrawable background = new TagBackgroundDrawable(largeInset, smallInset);
                // Only the combined badge is drawn filled with a 0.35 shadow; invalidateSelf makes
                // the drawable redraw with these fields.
                background.filled = true;
                background.shadowAlpha = 0.35f;
                background.invalidateSelf();
                layout.setBackground(background);
                // Posted, so BackgroundTask 13 runs later on the UI thread rather than during this
                // call.
                layout.post(new BackgroundTask(13, layout, titleView, background));
            } else if (hasTitle) {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
                titleView.setPadding(gap, vertical, gap, vertical);
                // Title only: symmetric padding, a wider 36 dp cap, and an unfilled background
                // with no shadow; reset() is then called on a SlowMarqueeTextView.
                int maxWidth = (int) (36.0f * scale * density);
                float titleWidth = titleView.getPaint().measureText(title) + (gap * 2);
                ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
                layoutParams.width = titleWidth <= ((float) maxWidth) ? -2 : maxWidth;
                titleView.setLayoutParams(layoutParams);
                subtitleView.setVisibility(View.GONE);
                TagBackgroundDrawable background = new TagBackgroundDrawable(largeInset, smallInset);
                background.filled = false;
                background.shadowAlpha = 0.0f;
                background.invalidateSelf();
                layout.setBackground(background);
                if (titleView instanceof SlowMarqueeTextView) {
                    ((SlowMarqueeTextView) titleView).reset();
                }
                return;
            } else {
                if (titleView != null) {
                    titleView.setVisibility(View.GONE);
                }
                subtitleView.setText(subtitle);
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, subtitleSize);
                subtitleView.setPadding(gap, vertical, gap, vertical);
                // Subtitle only: the widest cap, 56 dp, checked against the measured text plus the
                // gap padding on both sides.
                int maxWidth = (int) (scale * 56.0f * density);
                float textWidth = subtitleView.getPaint().measureText(subtitle);
                float gapWidth = (float) gap;
                ViewGroup.LayoutParams layoutParams = subtitleView.getLayoutParams();
                layoutParams.width = textWidth + gapWidth + gapWidth <= ((float) maxWidth) ? -2 : maxWidth;
                subtitleView.setLayoutParams(layoutParams);
                TagBackgroundDrawable background = new TagBackgroundDrawable(largeInset, smallInset);
                background.filled = false;
                background.shadowAlpha = 0.0f;
                background.invalidateSelf();
                layout.setBackground(background);
                if (subtitleView instanceof SlowMarqueeTextView) {
                    ((SlowMarqueeTextView) subtitleView).reset();
                    return;
                }
                return;
            }
            // Only the combined branch reaches this point, since the other two return earlier, so
            // each call resets its marquee views once.
            if (titleView instanceof SlowMarqueeTextView) {
                ((SlowMarqueeTextView) titleView).reset();
            }
            if (subtitleView instanceof SlowMarqueeTextView) {
                ((SlowMarqueeTextView) subtitleView).reset();
                return;
            }
            return;
        }
        // With neither a title nor a subtitle, the whole badge container is hidden.
        layout.setVisibility(View.GONE);
    }
}
