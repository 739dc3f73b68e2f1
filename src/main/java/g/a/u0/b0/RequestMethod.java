/*
 * RequestParams.send calls request once per send and runs the returned Request on the shared
 * client.
 */
package g.a.u0.b0;

import g.a.u0.RequestParams;

import okhttp3.Request;

/**
 * A request method: builds the HTTP request from the request's parameters.
 */
public interface RequestMethod {
    Request request(RequestParams requestParams);
}
