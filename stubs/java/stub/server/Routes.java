// Part of the stand-in backend: the table from (method, path pattern) to handler.
package stub.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Patterns are paths without the leading slash, as the Retrofit interfaces write them; a segment
 * {name} matches any one segment and is read back with {@link Call#param(String)}.
 */
public final class Routes {

    public interface Handler {
        /** Returns a {@link Reply}, or any object that goes out as JSON with status 200. */
        Object handle(Call call) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = pattern.split("/");
            this.handler = handler;
        }

        /** The path parameters if the route matches, else null. */
        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || path.length != segments.length) {
                return null;
            }
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < segments.length; i++) {
                if (segments[i].startsWith("{") && segments[i].endsWith("}")) {
                    params.put(segments[i].substring(1, segments[i].length() - 1), path[i]);
                } else if (!segments[i].equals(path[i])) {
                    return null;
                }
            }
            return params;
        }

        int literals() {
            int count = 0;
            for (String segment : segments) {
                if (!segment.startsWith("{")) {
                    count++;
                }
            }
            return count;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    public Routes get(String pattern, Handler handler) {
        return add("GET", pattern, handler);
    }

    public Routes post(String pattern, Handler handler) {
        return add("POST", pattern, handler);
    }

    public Routes put(String pattern, Handler handler) {
        return add("PUT", pattern, handler);
    }

    public Routes delete(String pattern, Handler handler) {
        return add("DELETE", pattern, handler);
    }

    private synchronized Routes add(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
        return this;
    }

    /** The route with the most literal segments wins, so "users/me" beats "users/{id}". */
    Reply dispatch(Call call) throws Exception {
        String[] path = call.path.split("/");
        Route best = null;
        Map<String, String> bestParams = null;
        List<Route> all;
        synchronized (this) {
            all = new ArrayList<>(routes);
        }
        for (Route route : all) {
            Map<String, String> params = route.match(call.method, path);
            if (params != null && (best == null || route.literals() > best.literals())) {
                best = route;
                bestParams = params;
            }
        }
        if (best == null) {
            return Reply.json(404, Envelope.fail("no such endpoint: " + call.method + " " + call.path));
        }
        call.pathParams.putAll(bestParams);
        Object result = best.handler.handle(call);
        return result instanceof Reply ? (Reply) result : Reply.json(200, result);
    }
}
