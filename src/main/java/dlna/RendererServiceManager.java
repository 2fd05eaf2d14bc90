/*
 * Creates the object behind a cling LastChange-aware UPnP service for the DLNA renderer. Kind 0
 * builds an AV transport service, and any other kind builds an audio rendering service, each
 * around a control taken from the renderer. The control is read only when createServiceInstance
 * runs, so the renderer must have set it by then. Otherwise a Kotlin uninitialized-property
 * exception naming the field is thrown.
 */
package dlna;

import com.android.cast.dlna.dmr.DLNARendererService;

import com.android.cast.dlna.dmr.service.AudioControl;
import com.android.cast.dlna.dmr.service.AudioRenderService;
import com.android.cast.dlna.dmr.service.AvTransportControl;
import com.android.cast.dlna.dmr.service.AvTransportService;

import kotlin.jvm.internal.Intrinsics;

import org.fourthline.cling.model.meta.LocalService;
import org.fourthline.cling.support.lastchange.LastChangeAwareServiceManager;
import org.fourthline.cling.support.lastchange.LastChangeParser;

public final class RendererServiceManager extends LastChangeAwareServiceManager {
    /**
     * Set at construction: 0 for AV transport, any other value for audio.
     */
    public final int kind;
    public final DLNARendererService renderer;

    public RendererServiceManager(LocalService localService, DLNARendererService renderer, LastChangeParser lastChangeParser, int kind) {
        super(localService, lastChangeParser);
        this.kind = kind;
        this.renderer = renderer;
    }

    @Override
    public final Object createServiceInstance() {
        switch (this.kind) {
            case 0:
                AvTransportControl avTransportControl = this.renderer.avTransportControl;
                if (avTransportControl != null) {
                    return new AvTransportService(avTransportControl);
                }
                Intrinsics.throwUninitializedPropertyAccessException("avTransportControl");
                // throw null raises NullPointerException even if that call returns normally.
                throw null;
            default:
                AudioControl audioControl = this.renderer.audioControl;
                if (audioControl != null) {
                    return new AudioRenderService(audioControl);
                }
                Intrinsics.throwUninitializedPropertyAccessException("audioControl");
                throw null;
        }
    }
}
