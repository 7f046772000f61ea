package tv.brivato.android.modules.hotspot.server.core;

import java.util.Map;

/**
 * One HTTP request as the actions see it: the decoded URI, the request parameters (query string,
 * and for a POST the url-encoded form fields) and the request headers with lower-case names.
 */
public interface IHTTPSession {

    /**
     * The request headers; names are lower case (e.g. "range", "if-none-match").
     */
    Map<String, String> getHeaders();

    /**
     * The request parameters, one value per name (the first when a name is repeated).
     */
    Map<String, String> getParams();

    /**
     * The decoded path of the request, without the query string, e.g. "/" or
     * "/ResourceShareAction.rsa".
     */
    String getUri();
}
