// Stand-in for the report library's collecting server (jp.co.dalrizo.fox.report.ReportSender posts
// its form there). It takes the url-encoded form, keeps each name/value pair it got and answers 200.
package standin.report;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class ReportServer {
    private final HttpServer server;
    private final List<String[]> received = new ArrayList<>();

    /** Listens on a free port of this machine. */
    public ReportServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                synchronized (received) {
                    for (String pair : body.split("&")) {
                        if (pair.isEmpty()) continue;
                        int eq = pair.indexOf('=');
                        received.add(new String[] {decode(eq < 0 ? pair : pair.substring(0, eq)),
                                eq < 0 ? "" : decode(pair.substring(eq + 1))});
                    }
                }
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    private static String decode(String s) throws UnsupportedEncodingException {
        return URLDecoder.decode(s, "UTF-8");
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/report";
    }

    /** The values of every pair named name that the server got, in order. */
    public List<String> values(String name) {
        List<String> values = new ArrayList<>();
        synchronized (received) {
            for (String[] pair : received) if (pair[0].equals(name)) values.add(pair[1]);
        }
        return values;
    }

    public void stop() {
        server.stop(0);
    }
}
