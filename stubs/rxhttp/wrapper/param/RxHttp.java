// Stand-in for RxHttp (not served): builds the request, sends it with OkHttp on the IO scheduler
// and parses the answer with Gson.
package rxhttp.wrapper.param;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rxhttp.wrapper.utils.GsonUtil;

public class RxHttp {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final HttpUrl.Builder url;
    private final FormBody.Builder form;

    RxHttp(String url, boolean hasForm) {
        this.url = HttpUrl.get(url).newBuilder();
        this.form = hasForm ? new FormBody.Builder() : null;
    }

    public static RxHttpNoBodyParam get(String url) {
        return new RxHttpNoBodyParam(url);
    }

    public static RxHttpFormParam postForm(String url) {
        return new RxHttpFormParam(url);
    }

    /** A form field for a form request, a query parameter otherwise. */
    public RxHttp add(String key, Object value) {
        String text = value == null ? null : String.valueOf(value);
        if (form != null) form.add(key, text == null ? "" : text);
        else url.addQueryParameter(key, text);
        return this;
    }

    public Observable<String> asString() {
        return Observable.fromCallable(() -> {
            Request request = new Request.Builder().url(url.build())
                    .method(form == null ? "GET" : "POST", form == null ? null : form.build()).build();
            try (Response response = CLIENT.newCall(request).execute()) {
                // A failed status becomes a plain IOException holding only the code, where RxHttp
                // raises its own HttpStatusCodeException carrying the response.
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                return response.body().string();
            }
        }).subscribeOn(Schedulers.io());
    }

    public <T> Observable<T> asObject(Class<T> type) {
        return asString().map(json -> GsonUtil.fromJson(json, type));
    }
}
