/*
 * One start call runs a chain. A loading dialog appears, the file is read and base64-encoded on an
 * IO thread, a fresh access token is fetched, and the image is posted to the endpoint. An answer
 * carrying error_code becomes an error, and any other answer is parsed into the caller's class.
 * Either outcome reaches the callback on the main thread, after the dialog is dismissed.
 */
package com.taltarix.camera.net;

import android.app.Activity;
import android.util.Base64;

import com.blankj.utilcode.util.FileIOUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.utils.GsonUtil;

/**
 * Sends an image file to a recognition endpoint: its bytes as they are, base64, in the form field
 * "image", with an access token traded for the API key. The answer is parsed into the given class.
 */
public class DetectObjTask {
    private final Activity activity;
    private final String path;
    private final String url;

    public DetectObjTask(Activity activity, String path, String url) {
        this.activity = activity;
        this.path = path;
        this.url = url;
    }

    public <T> void start(DetectObjBack<T> back, Class<? extends T> type) {
        QMUITipDialog loading = new QMUITipDialog.Builder(activity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord("识别中").create();
        loading.show();
        // NO_WRAP keeps the base64 text on one line, with no line breaks inside the form value.
        Observable.fromCallable(() -> Base64.encodeToString(FileIOUtils.readFile2BytesByStream(path), Base64.NO_WRAP))
                .subscribeOn(Schedulers.io())
                .flatMap(image -> RxHttp.postForm(Url.getToken())
                        .add("grant_type", "client_credentials")
                        .add("client_id", Url.API_KEY)
                        .add("client_secret", Url.SECRET_KEY)
                        .asObject(JsonObject.class)
                        .flatMap(token -> RxHttp.postForm(url + "?access_token=" + token.get("access_token").getAsString())
                                .add("image", image)
                                // read by the ID-card endpoint only
                                .add("id_card_side", "front")
                                .asString()))
                .map(json -> {
                    JsonObject answer = JsonParser.parseString(json).getAsJsonObject();
                    // The API reports failures inside a normal response, so this turns error_msg
                    // into an exception that reaches onFail.
                    if (answer.has("error_code")) throw new IOException(answer.get("error_msg").getAsString());
                    // Unchecked, but type is a subclass of T, so the parsed object is a T.
                    return (T) GsonUtil.fromJson(json, type);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    loading.dismiss();
                    back.onSuccess(data);
                }, error -> {
                    loading.dismiss();
                    back.onFail(error.getMessage());
                });
    }
}
