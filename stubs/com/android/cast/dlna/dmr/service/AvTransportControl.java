// Stand-in for the DLNA renderer library's AV transport control (not served): what the renderer does with a cast.
package com.android.cast.dlna.dmr.service;

public interface AvTransportControl {
    void setAVTransportURI(String currentURI, String currentURIMetaData);

    void play();

    void pause();

    void seek(long position);

    void stop();
}
