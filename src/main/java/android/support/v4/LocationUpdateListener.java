package android.support.v4;

import android.location.Location;
import android.location.LocationListener;

/** Takes the first fix: stops the countdown and updates, then hands on the fix and address. */
class LocationUpdateListener implements LocationListener {

    private final LocationHelper helper;

    LocationUpdateListener(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onLocationChanged(Location location) {
        LocationHelper.stopCountdown(helper);
        helper.stopLocationUpdates();
        helper.callback.onLocationResult(location, helper.reverseGeocode(location));
    }
}
