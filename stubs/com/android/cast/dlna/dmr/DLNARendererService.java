// Stand-in for the DLNA renderer library's com.android.cast.dlna.dmr.DLNARendererService (not served): a plain
// host service; cast(url, metadata) hands a cast URL to the app's AVTransport code (dlna.RendererServiceManager).
package com.android.cast.dlna.dmr;

import com.android.cast.dlna.dmr.service.AudioControl;
import com.android.cast.dlna.dmr.service.AvTransportControl;
import com.android.cast.dlna.dmr.service.AvTransportService;

import dlna.RendererServiceManager;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.model.meta.LocalService;
import org.fourthline.cling.support.lastchange.LastChangeParser;

public class DLNARendererService extends AndroidUpnpServiceImpl {
    public AvTransportControl avTransportControl;
    public AudioControl audioControl;
    private RendererServiceManager avTransportManager;

    public void cast(String url, String metadata) throws Exception {
        if (avTransportManager == null) {
            avTransportManager = new RendererServiceManager(new LocalService(), this, new LastChangeParser(), 0);
        }
        AvTransportService service = (AvTransportService) avTransportManager.getImplementation();
        service.setAVTransportURI(url, metadata);
        service.play();
    }
}
