// Stand-in for the app's update server: serves a folder's files at /NAME and
// answers update_one.php?pa=PACKAGE with the newest PACKAGE-VERSIONCODE.apk held.
// Start: java stubs/UpdateServer.java FOLDER PORT; the app reaches it as its HTTP proxy.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.regex.Pattern;

public class UpdateServer {
    public static void main(String[] args) throws IOException {
        start(new File(args[0]), Integer.parseInt(args[1]));
    }

    public static HttpServer start(File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File(folder, path.substring(1));
            byte[] body = path.equals("/update_one.php") ? update(folder, exchange)
                    : file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body == null ? new byte[0] : body);
            }
        });
        server.start();
        return server;
    }

    private static byte[] update(File folder, HttpExchange exchange) {
        String pkg = exchange.getRequestURI().getQuery().replaceAll("^(.*&)?pa=([^&]*).*$", "$2");
        File newest = null;
        int newestCode = -1;
        for (File file : folder.listFiles()) {
            String name = file.getName();
            if (name.matches(Pattern.quote(pkg) + "-\\d+\\.apk")) {
                int code = Integer.parseInt(name.substring(pkg.length() + 1, name.length() - 4));
                if (code > newestCode) {
                    newest = file;
                    newestCode = code;
                }
            }
        }
        return newest == null ? null : String.format("{\"size\":\"%d\",\"versioncode\":\"%d\",\"file\":\"http://%s/%s\"}",
                newest.length(), newestCode, exchange.getRequestHeaders().getFirst("Host"), newest.getName()).getBytes();
    }
}
