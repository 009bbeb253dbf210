/*
 * Stand-in for the HTTP client library the app was built with (not served by any registry):
 * form requests to the app's server setting, answered as RxJava observables.
 */
package network.request;

import com.ixlevel.vedio.editor.base.AppConfig;

public final class HttpRequest {
    private HttpRequest() {
    }

    /** A form POST to a path under AppConfig.serverUrl, or to an absolute http(s) URL. */
    public static FormRequest create(String path) {
        return new FormRequest(path.startsWith("http") ? path : AppConfig.serverUrl + path);
    }
}
