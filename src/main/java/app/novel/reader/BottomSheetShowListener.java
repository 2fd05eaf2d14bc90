/*
 * Gives a bottom sheet dialog a solid background in the stored color once the dialog is shown,
 * with the top corners rounded by 20dp.
 */
package app.novel.reader;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.content.DialogInterface;

import com.tornerix.android.tv.ui.novel.ReaderActivity;
import com.tornerix.vodplus.R;


public final class BottomSheetShowListener implements DialogInterface.OnShowListener {
		public final ReaderActivity activity;
		public final int color;
		public BottomSheetShowListener(ReaderActivity a, int c) { activity = a; color = c; }
		@Override public final void onShow(DialogInterface dialog) {
			ReaderActivity a = activity;
			BottomSheetDialog d = (BottomSheetDialog) dialog;
			int bgColor = color;
		// The sheet is looked up by the Material library's container id; if it is absent, the
		// dialog keeps its default background.
		android.view.View sheet = d.findViewById(R.id.design_bottom_sheet);
		if (sheet != null) {
			// Round only the top corners of the sheet
			android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
			gd.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
			float r = a.dpToPx(20);
			// Radii come in pairs from the top-left corner clockwise, so the first four values
			// shape both top corners and the zeros keep the bottom edge square.
			gd.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
			gd.setColor(bgColor);
			sheet.setBackground(gd);
		}
		}
	}
