// Stand-in for RxHttp (not served): a request without a body (GET).
package rxhttp.wrapper.param;

public class RxHttpNoBodyParam extends RxHttp {
    RxHttpNoBodyParam(String url) {
        super(url, false);
    }
}
