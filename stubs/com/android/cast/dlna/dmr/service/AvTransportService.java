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

    /** UPnP Seek with unit REL_TIME: target "H:MM:SS", handed on in milliseconds. */
    public void seek(String target) {
        double seconds = 0;
        for (String part : target.split(":")) seconds = seconds * 60 + Double.parseDouble(part.trim());
        control.seek((long) (seconds * 1000));
    }

    public void stop() {
        control.stop();
    }
}
