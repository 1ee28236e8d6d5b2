/*
 * Checks how the app's ads react to where the device is. A shadowed Geocoder answers every lookup
 * with the address the test sets, and the tests then read AdNet's static gdInfo and adLimit and
 * count the ad dialogs shown. assertLimit drives AdNet.getAdPos directly and waits for its
 * callback, so each location case is checked without starting an activity. Ad dialogs are told
 * apart from the app's own by their exact class, so counts are taken relative to what start-up
 * already showed. The tests rely on AppTest resetting AdNet and the preferences before each test,
 * because that state is static and would otherwise carry over.
 */
package com.taltarix.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.taltarix.camera.ad.AdNet;
import com.taltarix.camera.ad.AdPosConst;
import com.taltarix.camera.ad.AdSdk;
import com.taltarix.camera.v2.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AdTest extends AppTest {
    /** The device's geocoder, answering with the test's address. */
    @Implements(Geocoder.class)
    public static class Geocoding {
        /**
         * Static, so it has to be set before the activity starts its lookup; AppTest's reset does
         * not touch it, so it keeps the value the last test gave it.
         */
        static Address address;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the coordinates and maxResults and always returns a one-element list; with
            // address null that list holds a single null.
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = Geocoding.class)
    public void adsRunFromStartWhereTheDeviceIs() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting both permissions up front means the permission request that
        // refusedLocationStillRunsAdsLimited answers by hand needs no answer here.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(39.9);
        location.setLongitude(116.4);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        // An enabled GPS provider with a last known fix at 39.9, 116.4 gives the app a location to
        // geocode without any real positioning.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        Geocoding.address = address("北京市", "北京市");

        MainActivity main = startMain();
        // waitFor keeps idling the main looper, so the start-up ad can come through on it after
        // its request finishes elsewhere.
        waitFor(() -> adDialogs() == 1);
        // The geocoded city lands in gdInfo, yet this city still leaves adLimit true.
        assertEquals("北京市", AdNet.gdInfo.city);
        assertTrue(AdNet.adLimit);
        // Tag "0" is the first tab's fragment, which holds both ad containers.
        View home = main.getSupportFragmentManager().findFragmentByTag("0").getView();
        waitFor(() -> ((ViewGroup) home.findViewById(R.id.ad_container1)).getChildAt(0) instanceof NativeExpressADView);
        waitFor(() -> ((ViewGroup) home.findViewById(R.id.ad_container)).getChildCount() == 1);

        // Only ACTION_DOWN is sent; the second ad dialog follows it, and the exit AlertDialog does
        // not count because adDialogs matches the exact Dialog class.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(() -> adDialogs() == 2);
    }

    @Test
    public void refusedLocationStillRunsAdsLimited() {
        MainActivity main = startMain();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Both requested permissions are refused, so no location is read: gdInfo stays null and
        // ads still run with the limit on.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        waitFor(() -> adDialogs() == 1);
        assertNull(AdNet.gdInfo);
        assertTrue(AdNet.adLimit);
    }

    @Test
    public void blockListsDecideTheLimit() {
        // Worked cases: no address, 广东省/深圳市 and 江苏省/苏州市 all keep the limit, and only 湖北省/武汉市 lifts
        // it.
        assertLimit(null, true);
        assertLimit(address("广东省", "深圳市"), true);
        assertLimit(address("江苏省", "苏州市"), true);
        assertLimit(address("湖北省", "武汉市"), false);
    }

    private static void assertLimit(Address address, boolean limited) {
        // A null case skips the update, so gdInfo stays as the @Before reset left it, which is
        // null for the first call here.
        if (address != null) AdNet.updateLocInfo(address);
        // adLimit starts as the opposite of the expected answer, so the assertion can only pass if
        // getAdPos wrote the value itself.
        AdNet.adLimit = !limited;
        // A one-element array works as a mutable flag that the lambda below can set.
        boolean[] answered = {false};
        AdNet.getAdPos(AdPosConst.INTER, id -> answered[0] = true);
        waitFor(() -> answered[0]);
        // The address's toString is the failure message, naming which case went wrong.
        assertEquals(String.valueOf(address), limited, AdNet.adLimit);
    }

    @Test
    public void interstitialShowsOnceAnHourWhileLimited() {
        MainActivity main = startMain();
        // The start-up ads settle first, so the baseline count includes them.
        settle();
        int shown = adDialogs();
        AdSdk.getInstance().showInterAd(main);
        waitFor(() -> adDialogs() == shown + 1);
        AdSdk.getInstance().showInterAd(main);
        // A second of settling gives a possible second dialog time to appear before the count is
        // checked.
        settle();
        assertEquals(shown + 1, adDialogs());

        // After moving to a location that lifts the limit, each of the next two calls shows an ad.
        AdNet.updateLocInfo(address("湖北省", "武汉市"));
        AdSdk.getInstance().showInterAd(main);
        waitFor(() -> adDialogs() == shown + 2);
        AdSdk.getInstance().showInterAd(main);
        waitFor(() -> adDialogs() == shown + 3);
    }

    /** The ads shown as dialogs: the stand-in SDKs show a plain Dialog, the app's own dialogs are others. */
    private static int adDialogs() {
        // getClass() == Dialog.class excludes subclasses such as AlertDialog, which an instanceof
        // check would let in.
        return (int) ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog.getClass() == Dialog.class).count();
    }

    private static Address address(String province, String city) {
        // Only the province and city vary between cases; the coordinates are fixed at 30, 114
        // whatever city is named.
        Address address = new Address(Locale.CHINA);
        address.setAdminArea(province);
        address.setLocality(city);
        address.setLatitude(30);
        address.setLongitude(114);
        return address;
    }
}
