package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the servers the app talks to, which can't be had here: the app's API and CDN hosts and the
 * Baidu ad API. One small HTTP server on this machine; the JVM's proxy setting
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=port) sends every plain-HTTP request of the app to it,
 * and it answers by the request's host, so no host in the code changes.
 */
public final class LocalServer {

    /** Answers the requests of one or more hosts. */
    public interface Handler {
        /** Writes the answer, or returns false to give a 404. */
        boolean handle(Request request, Response response) throws IOException;
    }

    private final HttpServer mServer;
    private final Map<String, Handler> mHosts = new LinkedHashMap<>();

    private LocalServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-server");
            t.setDaemon(true);
            return t;
        }));
        mServer.createContext("/", this::dispatch);
    }

    /** Starts the server on the port (0 for a free one) with every host the app calls. */
    public static LocalServer start(int port) throws IOException {
        LocalServer server = new LocalServer(port);
        server.mServer.start();
        return server;
    }

    /** Sends the JVM's plain-HTTP traffic to this server. */
    public LocalServer useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("http.nonProxyHosts", "");
        return this;
    }

    /** Lets a host's requests be answered by the handler. */
    public LocalServer route(String host, Handler handler) {
        mHosts.put(host.toLowerCase(Locale.ROOT), handler);
        return this;
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange);
            Response response = new Response(exchange);
            Handler handler = mHosts.get(request.host);
            if (handler == null || !handler.handle(request, response)) {
                response.status(404).text("no such page: " + request.host + request.path);
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            new Response(exchange).status(500).text(String.valueOf(e));
        } finally {
            exchange.close();
        }
    }
}
