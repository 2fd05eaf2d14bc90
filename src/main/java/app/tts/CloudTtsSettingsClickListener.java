/*
 * Applies the cloud speech choices from a bottom sheet. On click, each selected index is mapped to
 * its value, and speaker, speed and look-ahead count are written to the reader preferences before
 * the sheet closes.
 */
package app.tts;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.view.View;

import app.reader.ReadConfig;

public final class CloudTtsSettingsClickListener implements View.OnClickListener {
        public final int[] speakerIds;
        /**
         * Each selection array keeps its chosen index at position 0. The arrays are read only at
         * click time, so the choice current at that moment is saved.
         */
        public final int[] speakerSelection;
        public final int[] speedValues;
        public final int[] speedSelection;
        public final int[] cacheCountValues;
        public final int[] cacheSelection;
        public final BottomSheetDialog dialog;

        public CloudTtsSettingsClickListener(int[] speakerIds, int[] speakerSelection, int[] speedValues, int[] speedSelection, int[] cacheCountValues, int[] cacheSelection, BottomSheetDialog dialog) {
            this.speakerIds = speakerIds;
            this.speakerSelection = speakerSelection;
            this.speedValues = speedValues;
            this.speedSelection = speedSelection;
            this.cacheCountValues = cacheCountValues;
            this.cacheSelection = cacheSelection;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // An index outside its value array throws before the later keys are written and before
            // the sheet is dismissed. Each key is committed with its own apply().
            ReadConfig.getInstance().prefs.edit().putInt("cloudTtsSpeaker", speakerIds[speakerSelection[0]]).apply();
            ReadConfig.getInstance().prefs.edit().putInt("cloudTtsSpeed", speedValues[speedSelection[0]]).apply();
            ReadConfig.getInstance().prefs.edit().putInt("cloudTtsCacheCount", cacheCountValues[cacheSelection[0]]).apply();
            dialog.dismiss();
        }
}
