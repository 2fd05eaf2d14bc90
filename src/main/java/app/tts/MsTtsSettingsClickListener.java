/*
 * Saves the speech service settings from a bottom sheet on click. The trimmed base URL and token,
 * the chosen voice id, the rate and the look-ahead count go into the reader preferences; then the
 * player's cache is emptied and the sheet closes.
 */
package app.tts;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import app.reader.ReadConfig;

public final class MsTtsSettingsClickListener implements View.OnClickListener {
        public final TtsController settings;
        public final EditText urlInput;
        public final EditText tokenInput;
        /**
         * Voice ids, read by the index in voiceSelection[0] and cast to String.
         */
        public final ArrayList voiceNames;
        public final int voiceSelection[];
        public final int rateValues[];
        public final int rateSelection[];
        public final int[] cacheCountValues;
        public final int[] cacheSelection;
        public final BottomSheetDialog dialog;

        public MsTtsSettingsClickListener(TtsController settings, EditText urlInput, EditText tokenInput, ArrayList voiceNames, int[] voiceSelection, int[] rateValues, int[] rateSelection, int[] cacheCountValues, int[] cacheSelection, BottomSheetDialog dialog) {
            this.settings = settings;
            this.urlInput = urlInput;
            this.tokenInput = tokenInput;
            this.voiceNames = voiceNames;
            this.voiceSelection = voiceSelection;
            this.rateValues = rateValues;
            this.rateSelection = rateSelection;
            this.cacheCountValues = cacheCountValues;
            this.cacheSelection = cacheSelection;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // Both values are trimmed before saving. An empty URL makes buildUrl return null, and
            // TtsTask2 then skips the passage.
            String url = urlInput.getText().toString().trim();
            String token = tokenInput.getText().toString().trim();
            ReadConfig.getInstance().prefs.edit().putString("msTtsBaseUrl", url).apply();
            ReadConfig.getInstance().prefs.edit().putString("msTtsToken", token).apply();
            String selVoice = (String) voiceNames.get(voiceSelection[0]);
            // A null entry in the list falls back to zh-CN-XiaoxiaoNeural, the same default that
            // buildUrl uses.
            if (selVoice == null) selVoice = "zh-CN-XiaoxiaoNeural";
            ReadConfig.getInstance().prefs.edit().putString("msTtsVoice", selVoice).apply();
            int selRate = rateValues[rateSelection[0]];
            ReadConfig.getInstance().prefs.edit().putInt("msTtsRate", selRate).apply();
            int selCache = cacheCountValues[cacheSelection[0]];
            // Writes the look-ahead count shared with the cloud player, so a change here applies
            // to both players.
            ReadConfig.getInstance().prefs.edit().putInt("cloudTtsCacheCount", selCache).apply();
            // audioCache is keyed only by passage text, so entries made with the old URL, voice or
            // rate would be reused without this. The clear is skipped when the controller has no
            // msTts player.
            if (settings.msTts != null) settings.msTts.audioCache.clear();
            dialog.dismiss();
        }
}
