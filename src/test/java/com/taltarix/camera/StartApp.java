/*
 * Starts the main activity, gives its requests a second to finish, and prints its visible view
 * tree depth first with each view's class, id and text.
 */
package com.taltarix.camera;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltarix.camera.v2.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Starts the app as Android would and prints what its first screen shows (the README's start command). */
public class StartApp extends AppTest {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // The resource entry name is printed only when the view has an id.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
