package com.taltarix.camera.ad;

import android.location.Address;

/**
 * Told the device's address, or null when the location can't be had.
 */
public interface AMapLocationListener {
    /**
     * address may be null.
     */
    void onLocationChanged(Address address);
}
