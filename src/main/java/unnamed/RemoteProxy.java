/*
 * Wraps a binder together with its interface descriptor; asBinder returns that same binder, which
 * IInterface callers use to reach the remote side.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

/**
 * The local side of a remote binder interface named by its descriptor.
 */
public class RemoteProxy implements IInterface {
    public final IBinder binder;
    public final String descriptor;

    public RemoteProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }
}
