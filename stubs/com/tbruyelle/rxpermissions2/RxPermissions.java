// Stand-in for RxPermissions (not served): asks for permissions through the activity's result
// registry, as the system dialog answers them.
package com.tbruyelle.rxpermissions2;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;

public class RxPermissions {
    private static int requests;
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Emits true when every permission is granted, false when any is refused. */
    @SuppressWarnings("unchecked")
    public Observable<Boolean> request(String... permissions) {
        AsyncSubject<Boolean> granted = AsyncSubject.create();
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        // The request is launched when request() is called, not on subscription as in
        // RxPermissions.
        launcher[0] = activity.getActivityResultRegistry().register("rxpermissions" + requests++,
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    launcher[0].unregister();
                    granted.onNext(!result.isEmpty() && !result.containsValue(false));
                    granted.onComplete();
                });
        launcher[0].launch(permissions);
        return granted;
    }
}
