package com.taltarix.camera.ad;

import android.Manifest;
import android.location.Address;

import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class AdLoc {
    public static void getLocation(FragmentActivity activity, AMapLocationListener listener) {
        try {
            new RxPermissions(activity)
                    .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean isGranted) {
                            if (isGranted) {
                                LocationUtils.getInstance(activity.getApplicationContext()).start(new LocationUtils.AddressCallback() {
                                    @Override
                                    public void onGetAddress(Address addr) {
                                        LocationUtils.getInstance(activity.getApplicationContext()).cleareAddressCallback();
                                        LocationUtils.getInstance(activity.getApplicationContext()).start(new LocationUtils.AddressCallback() {
                                            @Override
                                            public void onGetAddress(Address addr) {
                                                LocationUtils.getInstance(activity.getApplicationContext()).cleareAddressCallback();
                                                AdNet.updateLocInfo(addr);
                                                listener.onLocationChanged(addr);
                                            }

                                            @Override
                                            public void onGetLocation(double lon, double lat) {

                                            }
                                        });
                                    }

                                    @Override
                                    public void onGetLocation(double lon, double lat) {
                                    }
                                });
                            } else {
                                if (listener != null) listener.onLocationChanged(null);
                            }
                        }
                    });
        } catch (Exception e) {
            if (listener != null) listener.onLocationChanged(null);
            e.printStackTrace();
        }
    }
}
