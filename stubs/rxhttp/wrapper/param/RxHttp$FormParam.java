// Stand-in for RxHttp (not served): a form POST.
package rxhttp.wrapper.param;

public class RxHttp$FormParam extends RxHttp {
    RxHttp$FormParam(String url) {
        super(url, true);
    }
}
