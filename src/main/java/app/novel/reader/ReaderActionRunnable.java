/*
 * Runs one reader UI step chosen by the action code given at construction; the event handler posts
 * these to the read view, some of them with a delay. The codes cover hiding bars and panels,
 * re-paginating the chapter while keeping the current page, recomputing the bottom inset in
 * ReadConfig, building the background decoration sheet and starting text-to-speech. Each run reads
 * the activity's state at the moment it executes, not when it was created.
 */
package app.novel.reader;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tornerix.android.tv.ui.activity.ActionClickListener;
import com.tornerix.android.tv.ui.novel.ReaderActivity;

import app.reader.ReadConfig;
import dialog.ReaderDismissListener;

/**
 * Deferred reader UI actions, selected by an action code.
 */
public final class ReaderActionRunnable implements Runnable {

	public final int action;
	public final ReaderActivity activity;

	public ReaderActionRunnable(ReaderActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void run() {
		ReaderActivity a = activity;
		switch (action) {
			case 0:
				// A delayed run is skipped while the activity is finishing, so views being torn
				// down are left alone.
				if (a.isFinishing()) return;
				a.views.topBar.setVisibility(View.GONE);
				return;
			case 1:
				if (a.isFinishing()) return;
				a.views.bottomBar.setVisibility(View.GONE);
				a.views.settingPanel.setVisibility(View.GONE);
				return;
			case 2:
				// The text is set first so that the page state, character count and buttons that
				// follow are computed from the new content.
				a.views.readView.setContent(a.chapterTitle, a.content);
				a.refreshPageState();
				a.updateCharCount();
				a.updateNavButtons();
				a.setPageAnimation(ReadConfig.getInstance().pageAnim, false);
				return;
			case 3:
				a.setPageAnimation(ReadConfig.getInstance().pageAnim, false);
				a.controller.applyTextColors();
				return;
			case 4:
				if (a.isFinishing()) return;
				a.views.chapterPanelOverlay.setVisibility(View.GONE);
				return;
			// Besides hiding the panel, this clears the expanded flag and resets the height to
			// panelWidthPx, so the next opening starts at normal height rather than where the last
			// drag left it.
			case 5: {
				if (a.isFinishing()) return;
				a.views.chapterPanel.setVisibility(View.GONE);
				a.continueAsked = false;
				ViewGroup.LayoutParams panelParams = a.views.chapterPanel.getLayoutParams();
				panelParams.height = a.panelWidthPx;
				a.views.chapterPanel.setLayoutParams(panelParams);
				return;
			}
			case 6:
				a.views.bottomBar.setVisibility(View.VISIBLE);
				return;
			case 7: {
				int savedPage = a.views.readView.getCurrentIndex();
				a.views.readView.setContent(a.chapterTitle, a.content);
				int totalPages = a.views.readView.getPageCount();
				// Returns to the same page index, clamped to the new range: saved page 12 with 10
				// pages goes to 9, and zero pages still gives 0.
				int restorePage = Math.min(savedPage, Math.max(0, totalPages - 1));
				a.views.readView.goToPage(restorePage);
				return;
			}
			case 8: {
				// Uses the reading status bar's measured height, or 18dp before it is measured,
				// plus the navigation bar height; the insets callback computes the same value.
				int bottomInset = a.views.readingStatusBar.getHeight();
				if (bottomInset <= 0) bottomInset = a.dpToPx(18);
				ReadConfig.getInstance().bottomInset = bottomInset + a.navBarHeight;
				return;
			}
			case 9: {
				// Background decoration picker sheet
				ReadConfig _cfg = ReadConfig.getInstance();
				int currentDecor = _cfg.bgDecoration;
				int currentTheme = _cfg.themeIndex;
				// Themes 4 and 5 count as dark; an index outside 0 to 5 falls back to the first
				// theme's text color.
				boolean isDark = (currentTheme == 4 || currentTheme == 5);
				int[] textColors = ReadConfig.themeTextColors;
				int currentTextColor = (currentTheme >= 0 && currentTheme < 6) ? textColors[currentTheme] : textColors[0];
				// Only the RGB part of the text color is kept so alpha can be ORed in. A text
				// color of 0xFF333333 on a light theme gives a card color of 0x14333333 and a
				// selected card color of 0x30333333.
				int textBase = currentTextColor & 0xFFFFFF;
				int sheetBg = isDark ? 0xFF1E1E1E : 0xFFFAFAFA;
				int titleColor = isDark ? 0xFFE8E8E8 : 0xFF2D2D2D;
				int handleColor = isDark ? 0x99AAAAAA : 0x80555555;
				int cardBg = textBase | (isDark ? 0x18000000 : 0x14000000);
				int cardBgActive = textBase | (isDark ? 0x40000000 : 0x30000000);
				BottomSheetDialog dialog = new BottomSheetDialog(a);
				dialog.setOnDismissListener(new ReaderDismissListener(a, 1));

				LinearLayout root = new LinearLayout(a);
				root.setOrientation(LinearLayout.VERTICAL);
				root.setPadding(a.dpToPx(20), a.dpToPx(16), a.dpToPx(20), a.dpToPx(24));

				android.view.View handle = new android.view.View(a);
				LinearLayout.LayoutParams hlp = new LinearLayout.LayoutParams(a.dpToPx(36), a.dpToPx(4));
				hlp.gravity = Gravity.CENTER_HORIZONTAL;
				hlp.bottomMargin = a.dpToPx(12);
				handle.setLayoutParams(hlp);
				GradientDrawable hd = new GradientDrawable();
				hd.setShape(GradientDrawable.RECTANGLE);
				hd.setCornerRadius(a.dpToPx(2));
				hd.setColor(handleColor);
				handle.setBackground(hd);
				root.addView(handle);

				TextView titleTv = new TextView(a);
				titleTv.setText("背景装饰");
				titleTv.setTextSize(16);
				titleTv.setTextColor(titleColor);
				titleTv.setTypeface(null, android.graphics.Typeface.BOLD);
				LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				tlp.bottomMargin = a.dpToPx(16);
				titleTv.setLayoutParams(tlp);
				root.addView(titleTv);

				LinearLayout row = new LinearLayout(a);
				row.setOrientation(LinearLayout.HORIZONTAL);
				row.setGravity(Gravity.CENTER);
				String[] decorNames = {"无", "竹叶", "柳叶", "树叶"};
				// Icons are looked up by name at runtime. Index 0 has none, and a name that is not
				// found also yields 0, which the loop shows as an empty, fainter slot.
				int[] decorIcons = {0,
					a.getResources().getIdentifier("ic_decor_bamboo", "drawable", a.getPackageName()),
					a.getResources().getIdentifier("ic_decor_leaf", "drawable", a.getPackageName()),
					a.getResources().getIdentifier("ic_decor_ginkgo", "drawable", a.getPackageName())};
				for (int i = 0; i < 4; i++) {
					// One card is highlighted when bgDecoration is 0 to 3; any other value leaves
					// all four cards plain.
					boolean selected = (i == currentDecor);
					LinearLayout col = new LinearLayout(a);
					col.setOrientation(LinearLayout.VERTICAL);
					col.setGravity(Gravity.CENTER);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
					lp.setMarginStart(i > 0 ? a.dpToPx(8) : 0);
					col.setLayoutParams(lp);
					col.setPadding(a.dpToPx(8), a.dpToPx(12), a.dpToPx(8), a.dpToPx(12));
					GradientDrawable bg = new GradientDrawable();
					bg.setShape(GradientDrawable.RECTANGLE);
					bg.setCornerRadius(a.dpToPx(12));
					bg.setColor(selected ? cardBgActive : cardBg);
					if (selected) bg.setStroke(a.dpToPx(1), 0x60000000 | textBase);
					col.setBackground(bg);

					ImageView iconView = new ImageView(a);
					LinearLayout.LayoutParams ilp = new LinearLayout.LayoutParams(a.dpToPx(48), a.dpToPx(56));
					ilp.bottomMargin = a.dpToPx(6);
					iconView.setLayoutParams(ilp);
					int resId = decorIcons[i];
					if (resId != 0) {
						iconView.setImageResource(resId);
						iconView.setImageTintList(android.content.res.ColorStateList.valueOf(titleColor));
						iconView.setAlpha(0.30f);
					} else {
						iconView.setImageDrawable(null);
						iconView.setAlpha(0.15f);
					}
					iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
					col.addView(iconView);

					TextView nameTv = new TextView(a);
					nameTv.setText(decorNames[i]);
					nameTv.setTextSize(12);
					nameTv.setTextColor(selected ? currentTextColor : titleColor);
					nameTv.setGravity(Gravity.CENTER);
					if (selected) nameTv.setTypeface(null, android.graphics.Typeface.BOLD);
					col.addView(nameTv);

					// Each card hands its index, the config and the dialog to the click listener
					// with code 3.
					col.setOnClickListener(new ActionClickListener(a, _cfg, i, dialog, 3));
					row.addView(col);
				}
				root.addView(row);
				dialog.setContentView(root);
				// The light or dark sheet color reaches the sheet through the show listener, which
				// also rounds its top corners.
				dialog.setOnShowListener(new BottomSheetShowListener(a, sheetBg));
				dialog.show();
				return;
			}
			case 10:
				a.ttsHelper.startSpeaking();
				return;
			case 11: {
				// Like code 7, but it also refreshes page state afterwards, and the target page is
				// limited only by totalPages - 1.
				int savedPage = a.views.readView.getCurrentIndex();
				a.views.readView.setContent(a.chapterTitle, a.content);
				int totalPages = a.views.readView.getPageCount();
				a.views.readView.goToPage(Math.min(savedPage, totalPages - 1));
				a.refreshPageState();
				return;
			}
			// Codes 10 and 12 and every unlisted code all start text-to-speech.
			case 12:
				a.ttsHelper.startSpeaking();
				return;
			default:
				a.ttsHelper.startSpeaking();
				break;
		}
	}
}
