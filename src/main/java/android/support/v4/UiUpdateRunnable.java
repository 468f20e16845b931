package android.support.v4;

import android.content.Context;
import android.location.LocationManager;

/** Starts a location request: permission, location on, updates, then the countdown. */
class UiUpdateRunnable implements Runnable {

    private final LocationHelper helper;

    UiUpdateRunnable(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        // Without permission the request is out; its answer posts this again.
        if (!helper.checkAndRequestPermission()) {
            return;
        }
        if (!helper.isLocationEnabled()) {
            helper.callback.onLocationDisabled();
            return;
        }
        helper.locationManager = (LocationManager) helper.activity.getSystemService(Context.LOCATION_SERVICE);
        String provider = helper.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        helper.locationManager.requestLocationUpdates(provider, 1000, 0, helper.locationListener);
        LocationHelper.startCountdown(helper);
    }
}
