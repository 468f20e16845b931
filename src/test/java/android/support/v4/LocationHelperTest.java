/*
 * Tests LocationHelper under Robolectric. The callback records each outcome as an event, and the
 * shadow location manager controls permissions, providers and fixes. Most tests start a request
 * through setCallback and then check which events arrive and whether the update listener is
 * removed.
 */
package android.support.v4;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.location.LocationManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.*;
import android.os.Looper;
import java.util.*;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

    /** Gives every Geocoder one answer; ShadowGeocoder keeps one per instance. */
    @Implements(Geocoder.class)
    public static class AnsweringGeocoder {
        static final Address ADDRESS = new Address(Locale.ENGLISH);

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return Collections.singletonList(ADDRESS);
        }
    }

    /**
     * The list is synchronized because the timeout is reported from the countdown's timer thread
     * while the test thread polls it.
     */
    private final List<Object> events = Collections.synchronizedList(new ArrayList<>());
    private final LocationCallback callback = new LocationCallback() {
        public void onPermissionDenied() { events.add("denied"); }
        public void onLocationDisabled() { events.add("disabled"); }
        public void onLocationResult(Location location, Address address) { events.add(location); events.add(address); }
        public void onTimeout() { events.add("timeout"); }
    };
    private Activity activity;
    private LocationHelper helper;
    private ShadowLocationManager locationManager;

    @Before
    public void setUp() {
        // A throwaway activity is built first, so the helper under test comes from a second
        // getInstance call.
        LocationHelper.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        helper = LocationHelper.getInstance(activity);
        locationManager = shadowOf(activity.getSystemService(LocationManager.class));
    }

    /**
     * Grants both permissions and leaves only GPS as a possible provider; setCallback then starts
     * the request.
     */
    private void start(boolean gps) {
        shadowOf(activity.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        locationManager.setProviderEnabled(GPS_PROVIDER, gps);
        locationManager.setProviderEnabled(NETWORK_PROVIDER, false);
        helper.setCallback(callback);
    }

    @Test
    public void withoutPermissionAsksForBothWithCode137() {
        helper.setCallback(callback);
        // With no permission granted, setCallback asks for it and reports no event yet.
        assertEquals(137, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[] {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(events.isEmpty());
    }

    @Test
    public void deniedAnswerTellsCallerAndShowsToast() {
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // The field is set directly so that no permission request starts.
        helper.callback = callback;
        helper.onRequestPermissionsResult(137, denied);
        assertEquals("[denied]", events.toString());
        assertEquals("Please go to the settings to open the location permission.", ShadowToast.getTextOfLatestToast());

        // Once both permissions report that a rationale should be shown, a different toast message
        // appears.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_COARSE_LOCATION, true);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true);
        helper.onRequestPermissionsResult(137, denied);
        assertEquals("For fair play game，Please open the location permission.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void providersOffTellsCallerLocationIsDisabled() {
        // With both providers off, the request reports that location is disabled.
        start(false);
        assertFalse(helper.isLocationEnabled());
        assertEquals("[disabled]", events.toString());
        // Enabling either provider is enough for isLocationEnabled.
        locationManager.setProviderEnabled(NETWORK_PROVIDER, true);
        assertTrue(helper.isLocationEnabled());
    }

    @Test
    @Config(shadows = AnsweringGeocoder.class)
    public void fixEndsRequestWithLocationAndAddress() throws InterruptedException {
        start(true);
        Location fix = new Location(GPS_PROVIDER);
        locationManager.simulateLocation(fix);
        // Runs pending main-looper work so the fix reaches the listener before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(fix, AnsweringGeocoder.ADDRESS), events);
        assertTrue(locationManager.getLocationUpdateListeners().isEmpty());
        // The countdown value must not change over more than one tick, which shows the timer was
        // stopped.
        int left = helper.countdown;
        Thread.sleep(1200);
        assertEquals(left, helper.countdown);
    }

    @Test
    public void noFixBeforeCountdownEndsTimesOut() throws InterruptedException {
        start(true);
        // Setting the countdown to 1 makes the next tick reach 0. The loop then polls for up to 30
        // × 100 ms.
        helper.countdown = 1;
        for (int i = 0; i < 30 && events.isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals("[timeout]", events.toString());
        assertTrue(locationManager.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void reverseGeocodeGivesNullWhenNothingIsFound() {
        Location location = new Location(GPS_PROVIDER);
        // Without the answering shadow no address is found, and latitude 100, outside ±90, still
        // gives null rather than an exception.
        assertNull(helper.reverseGeocode(location));
        location.setLatitude(100);
        assertNull(helper.reverseGeocode(location));
    }
}
