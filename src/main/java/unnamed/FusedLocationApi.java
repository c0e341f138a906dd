/*
 * Declares a deprecated location API keyed by an ApiClient: start and stop LocationListener
 * updates, each returning a PendingResult for the Status, and read the last known Location.
 */
package unnamed;

import android.location.Location;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

@Deprecated
public interface FusedLocationApi {
  PendingResult<Status> requestLocationUpdates(ApiClient client, LocationRequest locationRequest, LocationListener listener);
  
  Location getLastLocation(ApiClient client);
  
  PendingResult<Status> removeLocationUpdates(ApiClient client, LocationListener listener);
}
