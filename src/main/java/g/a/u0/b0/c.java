package g.a.u0.b0;

import g.a.u0.u;

import okhttp3.Request;

/**
 * A request method: builds the HTTP request from the request's parameters.
 */
public interface c {
    Request request(u requestParams);
}
