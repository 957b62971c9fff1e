package localserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** Part of the local server stand-in (see LocalServer): the answer to one request. */
public final class Response {
    private final HttpExchange mExchange;
    private int mStatus = 200;

    Response(HttpExchange exchange) {
        mExchange = exchange;
    }

    public Response status(int status) {
        mStatus = status;
        return this;
    }

    public void bytes(String contentType, byte[] body) throws IOException {
        mExchange.getResponseHeaders().set("Content-Type", contentType);
        mExchange.sendResponseHeaders(mStatus, body.length == 0 ? -1 : body.length);
        try (OutputStream out = mExchange.getResponseBody()) {
            out.write(body);
        }
    }

    public void json(String json) throws IOException {
        bytes("application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    public void text(String text) throws IOException {
        bytes("text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public void html(String html) throws IOException {
        bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
