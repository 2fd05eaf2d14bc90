// Stand-in for cling's org.fourthline.cling.android.AndroidUpnpServiceImpl (not served): a plain Service whose
// inner Binder is handed to clients; it runs no UPnP stack.
package org.fourthline.cling.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AndroidUpnpServiceImpl extends Service {
    public class Binder extends android.os.Binder {
    }

    protected Binder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
