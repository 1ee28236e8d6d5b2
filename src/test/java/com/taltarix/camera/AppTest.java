package com.taltarix.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.taltarix.camera.ad.AdNet;
import com.taltarix.camera.v2.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import stubserver.StubServers;

/** Runs the app in Robolectric with the stand-in servers up. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @BeforeClass
    public static void startServers() throws Exception {
        // Once per class, before any activity can make a request.
        StubServers.start();
    }

    /** The ad state is static, and SPUtils keeps the first test's preferences (the once-an-hour times). */
    @Before
    public void resetAdState() {
        AdNet.gdInfo = null;
        AdNet.adLimit = true;
        SPUtils.getInstance().clear();
    }

    static MainActivity startMain() {
        // setup() drives create, start and resume, and makes the activity visible.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper until the condition holds, while requests finish on other threads. */
    static void waitFor(BooleanSupplier condition) {
        // Ten seconds in all, with a check about every 10 ms.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Robolectric runs main-looper tasks only when the looper is idled here, so results
            // posted from other threads arrive only now.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // Throws rather than returning, so a stuck wait fails the test.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the requests in flight finish. */
    static void settle() {
        long end = System.currentTimeMillis() + 1_000;
        // Keeps idling the looper for the whole second instead of sleeping once, so callbacks are
        // delivered meanwhile.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The next screen of the app that is started, once one is; system requests (permissions) are passed over. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        ShadowActivity shadow = shadowOf(from);
        Intent[] started = new Intent[1];
        // getNextStartedActivity takes each intent off the queue, so implicit ones with no
        // component are dropped here.
        waitFor(() -> (started[0] = shadow.getNextStartedActivity()) != null && started[0].getComponent() != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        // Started with the caught intent so the screen gets the same extras.
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** A PNG showing a QR code of the text; null text gives a blank picture. */
    static File picture(String text) throws Exception {
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        // A new BitMatrix has no bits set, so the blank picture comes out all white.
        BitMatrix code = text == null ? new BitMatrix(300) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        for (int x = 0; x < 300; x++)
            for (int y = 0; y < 300; y++) image.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
        File file = File.createTempFile("photo", ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Taps a Home entry, takes the picture with the camera and returns the result screen. */
    static <T extends Activity> T photograph(MainActivity main, int entry, File picture, Class<T> result) throws Exception {
        main.findViewById(entry).performClick();
        CameraActivity camera = next(main, CameraActivity.class);
        return photograph(camera, picture, result);
    }

    /** Takes the picture with the camera, as the device's camera app would. */
    static <T extends Activity> T photograph(CameraActivity camera, File picture, Class<T> result) throws Exception {
        camera.findViewById(R.id.btn_take).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        // startActivityForResult is also recorded as a plain start; taking it here keeps next()
        // from picking up the camera intent.
        assertEquals(capture.intent, shadowOf(camera).getNextStartedActivity());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the picture to the uri where the app asked the camera to put it.
        try (OutputStream out = camera.getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(picture.toPath()));
        }
        // The result carries no data; the picture is only at the output uri.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        return next(camera, result);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
