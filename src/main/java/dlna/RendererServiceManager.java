package dlna;

import com.android.cast.dlna.dmr.DLNARendererService;

import dmr.AudioRenderService;
import dmr.AvTransportControl;
import dmr.AvTransportService;

import kc.h;

import media.AudioControl;

import org.fourthline.cling.model.meta.LocalService;
import org.fourthline.cling.support.lastchange.LastChangeAwareServiceManager;
import org.fourthline.cling.support.lastchange.LastChangeParser;

/**
 * Kind 0 builds the AV transport service. Any other kind builds the audio rendering service.
 */
public final class RendererServiceManager extends LastChangeAwareServiceManager {
    public final int kind;
    public final DLNARendererService renderer;

    public RendererServiceManager(LocalService localService, DLNARendererService renderer, LastChangeParser lastChangeParser, int kind) {
        super(localService, lastChangeParser);
        this.kind = kind;
        this.renderer = renderer;
    }

    /**
     * Reads the renderer's control at call time, so the control must be set before the service
     * instance is first created.
     */
    @Override
    public final Object createServiceInstance() {
        switch (this.kind) {
            case 0:
                AvTransportControl avTransportControl = this.renderer.avTransportControl;
                if (avTransportControl != null) {
                    return new AvTransportService(avTransportControl);
                }
                h.k("avTransportControl");
                // throw null raises NullPointerException even if h.k returns normally.
                throw null;
            default:
                AudioControl audioControl = this.renderer.audioControl;
                if (audioControl != null) {
                    return new AudioRenderService(audioControl);
                }
                // Same rule for the audio control.
                h.k("audioControl");
                throw null;
        }
    }
}
