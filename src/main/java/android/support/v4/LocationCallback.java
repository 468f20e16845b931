package android.support.v4;

import android.location.Address;
import android.location.Location;

/** Handed in through LocationHelper.setCallback; tells how a location request ended. */
public interface LocationCallback {

    void onPermissionDenied();

    void onLocationDisabled();

    void onLocationResult(Location location, Address address);

    void onTimeout();
}
