// Stand-in for the DLNA renderer library's audio control (not served): volume and mute of the renderer.
package com.android.cast.dlna.dmr.service;

public interface AudioControl {
    void setVolume(int volume);

    void setMute(boolean mute);
}
