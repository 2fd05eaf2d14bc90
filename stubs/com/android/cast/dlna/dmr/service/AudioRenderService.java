// Stand-in for the DLNA renderer library's RenderingControl service (not served): passes volume and mute on to
// the renderer's AudioControl.
package com.android.cast.dlna.dmr.service;

public class AudioRenderService {
    private final AudioControl control;

    public AudioRenderService(AudioControl control) {
        this.control = control;
    }

    public void setVolume(int volume) {
        control.setVolume(volume);
    }

    public void setMute(boolean mute) {
        control.setMute(mute);
    }
}
