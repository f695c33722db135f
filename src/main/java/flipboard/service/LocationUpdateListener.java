/*
 * Keeps the owner's location at whichever of the stored and the newly reported fix
 * AndroidUtil.bestLocation picks, and logs it; status and provider changes are ignored.
 */
package flipboard.service;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import flipboard.util.AndroidUtil;

/**
 * Keeps the owner's location at the best fix the providers report.
 */
final class LocationUpdateListener implements LocationListener {
    final MainApp owner;

    LocationUpdateListener(MainApp mainApp, LocationManager locationManager) {
        owner = mainApp;
    }

    @Override
    public final void onLocationChanged(Location location) {
        // owner.location may still be null before the first fix; it is passed to bestLocation as
        // it is.
        owner.location = AndroidUtil.bestLocation(owner.location, location);
        MainApp.locationLog.log("location: %s", owner.location);
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }
}
