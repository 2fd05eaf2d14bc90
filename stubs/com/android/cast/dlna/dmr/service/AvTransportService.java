// Stand-in for the DLNA renderer library's AVTransport service (not served): passes UPnP AVTransport actions on
// to the renderer's AvTransportControl.
package com.android.cast.dlna.dmr.service;

public class AvTransportService {
    private final AvTransportControl control;

    public AvTransportService(AvTransportControl control) {
        this.control = control;
    }

    public void setAVTransportURI(String currentURI, String currentURIMetaData) {
        control.setAVTransportURI(currentURI, currentURIMetaData);
    }

    public void play() {
        control.play();
    }

    public void pause() {
        control.pause();
    }

    public void stop() {
        control.stop();
    }
}
