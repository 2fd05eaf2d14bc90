// Stand-in for the DLNA renderer library's com.android.cast.dlna.dmr.DLNARendererService (not served): a plain
// foreground host service. On create it takes the app's controls (dlna.RendererControl) and builds the AVTransport
// (kind 0) and RenderingControl (kind 1) services through the app's dlna.RendererServiceManager; cast(url, metadata)
// is a controller's SetAVTransportURI + Play. It runs no UPnP stack.
package com.android.cast.dlna.dmr;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.android.cast.dlna.dmr.service.AudioControl;
import com.android.cast.dlna.dmr.service.AvTransportControl;
import com.android.cast.dlna.dmr.service.AvTransportService;

import dlna.NotificationHelper;
import dlna.RendererControl;
import dlna.RendererServiceManager;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.model.meta.LocalService;
import org.fourthline.cling.support.lastchange.LastChangeParser;

public class DLNARendererService extends AndroidUpnpServiceImpl {
    public AvTransportControl avTransportControl;
    public AudioControl audioControl;
    public RendererServiceManager avTransportManager, renderingControlManager;

    public static void startService(Context context) {
        context.startService(new Intent(context, DLNARendererService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RendererControl control = new RendererControl(this);
        avTransportControl = control;
        audioControl = control;
        avTransportManager = new RendererServiceManager(new LocalService(), this, new LastChangeParser(), 0);
        renderingControlManager = new RendererServiceManager(new LocalService(), this, new LastChangeParser(), 1);
        getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel("default", "DLNA", NotificationManager.IMPORTANCE_LOW));
        startForeground(1, NotificationHelper.createNotificationBuilder(this).setSmallIcon(android.R.drawable.ic_media_play).build());
    }

    public void cast(String url, String metadata) throws Exception {
        AvTransportService service = (AvTransportService) avTransportManager.getImplementation();
        service.setAVTransportURI(url, metadata);
        service.play();
    }
}
