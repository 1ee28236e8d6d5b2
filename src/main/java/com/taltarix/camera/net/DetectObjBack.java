package com.taltarix.camera.net;

/**
 * The outcome of a DetectObjTask, on the main thread.
 */
public abstract class DetectObjBack<T> {
    /**
     * Runs on the main thread after the loading dialog has been dismissed.
     */
    public abstract void onSuccess(T data);

    public abstract void onFail(String msg);
}
