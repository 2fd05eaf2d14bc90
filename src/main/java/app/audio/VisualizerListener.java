/*
 * Receives Visualizer capture callbacks. Waveform data is ignored, and each FFT byte array is
 * passed to the service's errorState through updateFft.
 */
package app.audio;

import android.media.audiofx.Visualizer;

import com.tornerix.android.tv.ui.audio.AudioService;

// 音频可视化事件回调
public final class VisualizerListener implements android.media.audiofx.Visualizer.OnDataCaptureListener {
    public final AudioService audioService;

    @Override
    public final void onWaveFormDataCapture(android.media.audiofx.Visualizer visualizer, byte[] ba, int rate) {
    }

    @Override
    public final void onFftDataCapture(android.media.audiofx.Visualizer visualizer, byte[] ba, int rate) {
        // Runs for each FFT capture. The array is passed on as it arrives, without conversion.
        audioService.errorState.updateFft(ba);
    }
    public VisualizerListener(AudioService audioService) {
        this.audioService = audioService;
    }
}
