package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's own servers (https://sms-api.example/... and https://server.example/...),
 * which cannot be reached from here. A plain HTTP server on loopback that does the endpoints' work
 * from the requests: the send endpoints check "to" and "message" and record each delivered message
 * in {@link #DELIVERED} and as one JSON line in the file named by the system property
 * "stubserver.log" (default target/stub-server/delivered.jsonl); black_list.php answers the list
 * held in {@link #BLACK_LIST}; checkTime.php and order.php are answered by {@link StoreEndpoints}.
 * The app is pointed at it with -Dsmsforwarder.server=http://127.0.0.1:PORT.
 * Run alone: java stubserver.StubServer [port] (default 8089).
 */
public class StubServer {
    /** One message the stand-in accepted. */
    public static final class Delivery {
        public final String channel;
        public final String to;
        public final String subject;
        public final String message;

        Delivery(String channel, String to, String subject, String message) {
            this.channel = channel;
            this.to = to;
            this.subject = subject;
            this.message = message;
        }

        @Override
        public String toString() {
            return channel + " -> " + to + ": " + message;
        }
    }

    public static final List<Delivery> DELIVERED = new CopyOnWriteArrayList<>();
    /** Entries of black_list.php: {target, type}. */
    public static final List<Object[]> BLACK_LIST = new CopyOnWriteArrayList<>();
    /** Mails the app's server sends in one day (send mode 290); past it the answer is 56. */
    public static int mailDayLimit = 100;

    private static final Pattern CHAT_ID = Pattern.compile("-?\\d+");
    private static final Pattern ICQ_ID = Pattern.compile("@?[\\w.]+|\\d+|https?://\\S+");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s,]+@[^@\\s,]+\\.[^@\\s,]+");

    private final HttpServer server;
    private final Path logFile;
    private LocalDate mailDay = LocalDate.now();
    private int mailCount;

    private StubServer(int port) throws IOException {
        logFile = Paths.get(System.getProperty("stubserver.log", "target/stub-server/delivered.jsonl"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on loopback; port 0 takes a free port. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value for the "smsforwarder.server" system property. */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void addToBlackList(String target, int type) {
        BLACK_LIST.add(new Object[]{target, type});
    }

    /** The messages delivered through one channel ("icq", "telegram", "vkontakte", "facebook", "mail"). */
    public static List<Delivery> delivered(String channel) {
        List<Delivery> list = new ArrayList<>();
        for (Delivery delivery : DELIVERED)
            if (delivery.channel.equals(channel))
                list.add(delivery);
        return list;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        Map<String, Object> request;
        try {
            Object parsed = Json.parse(readBody(exchange.getRequestBody()));
            request = parsed instanceof Map ? castMap(parsed) : new LinkedHashMap<>();
        } catch (RuntimeException e) {
            request = new LinkedHashMap<>();
        }

        String answer;
        switch (path) {
            case "/api/smsforwarder/send_icq.php":
                answer = send("icq", request, ICQ_ID, 301);
                break;
            case "/api/smsforwarder/alternatives/telegram/send.php":
                answer = send("telegram", request, CHAT_ID, 302);
                break;
            case "/api/smsforwarder/alternatives/vkontakte/send.php":
                answer = send("vkontakte", request, CHAT_ID, 401);
                break;
            case "/api/smsforwarder/alternatives/facebook/send.php":
                answer = send("facebook", request, CHAT_ID, 501);
                break;
            case "/api/smsforwarder/send_mail.php":
                answer = sendMail(request);
                break;
            case "/api/smsforwarder/black_list.php":
                answer = blackList();
                break;
            case "/api/smsforwarder/db/checkTime.php":
                answer = StoreEndpoints.checkTime(request);
                break;
            case "/api/smsforwarder/order.php":
                answer = StoreEndpoints.order(request);
                break;
            default:
                reply(exchange, 404, "{\"error\":{\"error_code\":404,\"error_message\":\"no such endpoint\"}}");
                return;
        }
        reply(exchange, 200, answer);
    }

    /**
     * A target the messenger cannot address gets the channel's recipient error; an empty message
     * gets 5001.
     */
    private String send(String channel, Map<String, Object> request, Pattern recipient, int recipientError) throws IOException {
        String to = string(request.get("to")).trim();
        String message = string(request.get("message"));
        if (to.isEmpty() || !recipient.matcher(to).matches())
            return answer(recipientError, "unknown recipient " + to);
        if (message.trim().isEmpty())
            return answer(5001, "empty message");
        deliver(new Delivery(channel, to, "", message));
        return answer(0, "sent");
    }

    /** "to" holds one or more addresses joined with ", "; each must be an e-mail address. */
    private synchronized String sendMail(Map<String, Object> request) throws IOException {
        String to = string(request.get("to")).trim();
        String message = string(request.get("message"));
        for (String address : to.split(",\\s*"))
            if (!EMAIL.matcher(address).matches())
                return answer(51, "bad address " + address);
        if (message.trim().isEmpty())
            return answer(51, "empty message");
        if (!LocalDate.now().equals(mailDay)) {
            mailDay = LocalDate.now();
            mailCount = 0;
        }
        if (mailCount >= mailDayLimit)
            return answer(56, "day limit reached");
        mailCount++;
        deliver(new Delivery("mail", to, string(request.get("subject")), message));
        return answer(0, "sent");
    }

    private String blackList() {
        StringBuilder list = new StringBuilder();
        for (Object[] entry : BLACK_LIST) {
            if (list.length() > 0) list.append(',');
            list.append("{\"target\":").append(Json.quote((String) entry[0])).append(",\"type\":").append(entry[1]).append('}');
        }
        return "{\"response\":[" + list + "]}";
    }

    private void deliver(Delivery delivery) throws IOException {
        DELIVERED.add(delivery);
        String line = "{\"channel\":" + Json.quote(delivery.channel) + ",\"to\":" + Json.quote(delivery.to)
                + ",\"subject\":" + Json.quote(delivery.subject) + ",\"message\":" + Json.quote(delivery.message) + "}\n";
        synchronized (this) {
            if (logFile.getParent() != null) Files.createDirectories(logFile.getParent());
            Files.write(logFile, line.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
    }

    static String answer(int errorCode, String response) {
        return "{\"error_code\":" + errorCode + ",\"response\":" + Json.quote(response) + "}";
    }

    static String string(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object value) {
        return (Map<String, Object>) value;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stub server: " + stub.getUrl() + " (-Dsmsforwarder.server=" + stub.getUrl() + ")");
    }
}
