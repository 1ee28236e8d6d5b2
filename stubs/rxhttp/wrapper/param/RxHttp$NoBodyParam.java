// Stand-in for RxHttp (not served): a request without a body (GET).
package rxhttp.wrapper.param;

public class RxHttp$NoBodyParam extends RxHttp {
    RxHttp$NoBodyParam(String url) {
        super(url, false);
    }
}
