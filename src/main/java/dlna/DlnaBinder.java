/*
 * Binder for the UPnP service. The qualified super call makes the given service instance its
 * enclosing object.
 */
package dlna;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;

public final class DlnaBinder extends AndroidUpnpServiceImpl.Binder {
    public DlnaBinder(AndroidUpnpServiceImpl androidUpnpServiceImpl) {
        androidUpnpServiceImpl.super();
    }
}
