/*
 * Checks the main screen's tabs and its exit prompt. One ActivityController is kept through a tab
 * switch, a recreation and a new intent, and assertTab checks after each step that all three tab
 * fragments stay in the container with only the selected one visible and its bottom-nav item
 * checked. The back test presses back twice and answers the exit AlertDialog with each button in
 * turn.
 */
package com.taltarix.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.taltarix.camera.v2.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTest {
    @Test
    public void tabsSwitchAndStayAcrossRecreation() {
        // The controller is kept because recreate and newIntent must act on the same activity the
        // taps went to.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTab(controller.get(), 0, R.id.lesson_tab);
        controller.get().findViewById(R.id.find_tab).performClick();
        // Idling lets the fragment switch run before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTab(controller.get(), 1, R.id.find_tab);

        // Recreation destroys and rebuilds the activity; tab 1 still being selected shows the
        // choice survives it.
        controller.recreate();
        assertTab(controller.get(), 1, R.id.find_tab);

        // A new intent carrying RESET_POS moves to tab 2, main_tab, rather than back to the first
        // tab.
        controller.newIntent(new Intent(controller.get(), MainActivity.class).putExtra(MainActivity.RESET_POS, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTab(controller.get(), 2, R.id.main_tab);
        // Tab 2's view is a TextView reading 识物说.
        assertEquals("识物说", ((TextView) controller.get().getSupportFragmentManager().findFragmentByTag("2").getView()).getText());
    }

    private static void assertTab(MainActivity main, int tab, int item) {
        // Three children after every switch means the tabs are shown and hidden, not replaced.
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.fragment_container)).getChildCount());
        for (int i = 0; i < 3; i++)
            assertEquals("tab " + i, i == tab, main.getSupportFragmentManager().findFragmentByTag(String.valueOf(i)).isVisible());
        assertEquals(item, ((BottomNavigationView) main.findViewById(R.id.bottom_nav)).getSelectedItemId());
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity main = startMain();
        AlertDialog dialog = pressBack(main);
        assertEquals("确定要退出么？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button only closes the prompt; the activity keeps running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());

        // The positive button finishes the activity, which isFinishing reports once the looper has
        // run.
        pressBack(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    private static AlertDialog pressBack(MainActivity main) {
        // Both DOWN and UP are dispatched, a full key press.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The cast needs the latest shown dialog to be the exit prompt, so an ad Dialog shown
        // after it would make it fail.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
