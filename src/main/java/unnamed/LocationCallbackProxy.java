/*
 * Wraps a binder as an ILocationCallback, giving RemoteProxy the remote interface descriptor.
 */
package unnamed;

import android.os.IBinder;

public final class LocationCallbackProxy extends RemoteProxy implements ILocationCallback {
  public LocationCallbackProxy(IBinder binder) {
    super(binder, "com.google.android.gms.location.ILocationCallback");
  }
}
