/*
 * Stand-in for the app's server, which can't be had here. It answers the code check
 * (POST verify_otp) and serves the task images (GET images/...), the paths AppConstants names.
 * It keeps the codes of otps.properties and the users it registers in memory.
 * Run alone from the project root, after mvn test-compile:
 *   java -cp target/test-classes stub.StubServer PORT TOKEN
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {

    /** The registered users, each with all the form fields it was sent with. */
    public final List<Map<String, String>> users = new ArrayList<>();
    private final Properties codes = new Properties();
    private final String token;
    private final HttpServer server;

    public StubServer(int port, String token) throws IOException {
        this.token = token;
        try (InputStream in = new FileInputStream("stubs/otps.properties")) {
            codes.load(in);
        }
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/verify_otp", this::verify);
        server.createContext("/images/", this::image);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void verify(HttpExchange exchange) throws IOException {
        if (!token.equals(exchange.getRequestHeaders().getFirst("Token"))) {
            send(exchange, 401, "Unauthorized".getBytes(UTF_8));
            return;
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] nameValue = pair.split("=", 2);
            form.put(URLDecoder.decode(nameValue[0], UTF_8), URLDecoder.decode(nameValue.length > 1 ? nameValue[1] : "", UTF_8));
        }
        String otpId = form.getOrDefault("OtpId", "");
        String code = "1", message = "Registration successful";
        if (!form.getOrDefault("Otp", "").equals(codes.getProperty(otpId))) {
            code = "2";
            message = "Invalid code";
        } else if (users.stream().anyMatch(user -> user.get("mobile").equals(form.get("mobile"))
                || user.get("email").equals(form.get("email")))) {
            code = "101";
            message = "Already registered";
        } else {
            users.add(form);
            codes.remove(otpId);
        }
        send(exchange, 200, ("{\"code\":\"" + code + "\",\"Message\":\"" + message + "\"}").getBytes(UTF_8));
    }

    private void image(HttpExchange exchange) throws IOException {
        File file = new File("stubs/images", new File(exchange.getRequestURI().getPath()).getName());
        if (file.isFile()) {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "Not found".getBytes(UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        new StubServer(Integer.parseInt(args[0]), args[1]);
        System.out.println("Stand-in server on port " + args[0]);
    }
}
