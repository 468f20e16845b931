/*
 * Wraps one shared Activity for location work. It checks and requests fine and coarse location
 * permissions under request code 137, reports whether the GPS or network provider is on,
 * reverse-geocodes a Location into an English Address, and runs a repeating one-second timer with
 * a countdown starting at 60. Permission results come back through onRequestPermissionsResult,
 * which uses the callback set by setCallback. stopLocationUpdates relies on locationManager having
 * been set beforehand.
 */
package android.support.v4;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Locale;
import java.util.Timer;

@SuppressLint("MissingPermission")
public class LocationHelper {

    /**
     * Created on the first getInstance call and then reused for every later caller.
     */
    private static LocationHelper instance;

    private LocationHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Later calls return that same instance, rebound to the Activity passed.
     */
    public static LocationHelper getInstance(Activity activity) {
        if (instance == null) {
            instance = new LocationHelper(activity);
        }
        instance.activity = activity;
        return instance;
    }

    Activity activity;
    private Timer timer;

    /**
     * Resets countdown to 60 and cancels any earlier timer, so at most one timer from here is
     * live. CountdownTask then runs after 1 s and again every 1 s.
     */
    static void startCountdown(LocationHelper locationHelper) {
        locationHelper.countdown = 60;
        if (locationHelper.timer != null) {
            locationHelper.timer.cancel();
            locationHelper.timer = null;
        }
        locationHelper.timer = new Timer();
        locationHelper.timer.schedule(new CountdownTask(locationHelper), 1000, 1000);
    }

    /**
     * 停止倒计时
     */
    static void stopCountdown(LocationHelper locationHelper) {
        // Does nothing when no timer is running. Clearing the field means the next startCountdown
        // has nothing to cancel.
        if (locationHelper.timer != null) {
            locationHelper.timer.cancel();
            locationHelper.timer = null;
        }
    }

    /**
     * Returns true only when both permissions are already granted. Otherwise it fires the system
     * request and returns false, and the user's answer arrives later in
     * onRequestPermissionsResult.
     */
    public boolean checkAndRequestPermission() {
        //检查权限
        boolean hasLocationPermissions = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

        //如果缺少权限就请求权限
        if (!hasLocationPermissions) {
            // Code 137 must match the check in onRequestPermissionsResult, or the answer is
            // ignored.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 137);
        }
        return hasLocationPermissions;
    }

    /**
     * 判断位置服务是否打开
     *
     * @return 打开（true）
     */
    public boolean isLocationEnabled() {
        // Location counts as enabled when either the GPS or the network provider is on.
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }


    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode == 137) {
            //请求权限返回的结果
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                activity.runOnUiThread(new UiUpdateRunnable(this));
            } else {
                // Needs setCallback to have been called first, since callback is only assigned
                // there.
                callback.onPermissionDenied();
                // True for both means the user declined but can still be asked again. False means
                // the system dialog will no longer appear.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION) && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    Toast.makeText(activity, "For fair play game，Please open the location permission.", Toast.LENGTH_SHORT).show();
                } else {
                    //禁止再次弹出
                    Toast.makeText(activity, "Please go to the settings to open the location permission.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
        // Assigning a callback also posts UiUpdateRunnable right away, the same step taken when
        // permission is granted.
        activity.runOnUiThread(new UiUpdateRunnable(this));
    }

    LocationCallback callback;
    LocationManager locationManager;
    /**
     * Set to 60 by startCountdown.
     */
    int countdown;

    public Address reverseGeocode(Location location) {
        Address address = null;
        try {
            // Locale.ENGLISH makes the address text English. Only the first result is requested,
            // and any exception leaves address null.
            Geocoder geocoder = new Geocoder(activity, Locale.ENGLISH);
            //开始反向编码
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            //解析结果
            if (addresses.size() > 0) {
                address = addresses.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when the geocoder found nothing or the lookup threw.
        return address;
    }

    /**
     * Built once per helper and bound to it. stopLocationUpdates removes this same object, so
     * updates must be registered with it for removal to work.
     */
    public LocationListener locationListener = new LocationUpdateListener(this);

    public void stopLocationUpdates() {
        //停止监听位置更新
        locationManager.removeUpdates(locationListener);
    }
}
