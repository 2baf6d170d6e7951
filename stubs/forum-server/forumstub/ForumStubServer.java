package forumstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the forum server, which cannot be had: a small JDK-only HTTP server on 127.0.0.1
 * that answers the app's form-encoded POSTs with JSON computed from an in-memory store. It serves
 * only the paths the app calls; any other path answers with the error code "unknown_api".
 */
public final class ForumStubServer {

    /** The port of the app's mc_forum_base_url setting. */
    public static final int PORT = 18563;
    public static final String BASE_URL = "http://127.0.0.1:" + PORT + "/";

    /** The param that holds a request's raw body when it is not a form (an uploaded file). */
    static final String BODY = "body";

    /** One served path: computes the answer's fields from the request's params. */
    interface Api {
        Map<String, Object> answer(Map<String, String> params) throws Exception;
    }

    /** A failed request, answered with rs 0 and its error code. */
    static final class ApiError extends Exception {
        final String code;

        ApiError(String code) {
            super(code);
            this.code = code;
        }
    }

    private static ForumStubServer running;

    public final ForumStore store = new ForumStore();
    private final Map<String, Api> apis = new HashMap<String, Api>();
    private final HttpServer server;

    private ForumStubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        ForumApis.register(store, apis);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server once per JVM and hands back the running one. */
    public static synchronized ForumStubServer start() {
        if (running == null) {
            try {
                running = new ForumStubServer(PORT);
            } catch (IOException e) {
                throw new IllegalStateException("forum stub could not start on " + PORT, e);
            }
        }
        return running;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] body = readAll(ex.getRequestBody());
        if (path.startsWith("files/")) {
            byte[] file;
            synchronized (store) {
                file = store.files.get(path.substring("files/".length()));
            }
            send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file);
            return;
        }
        String query = ex.getRequestURI().getRawQuery();
        Map<String, String> params = parseForm(query == null ? "" : query);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(parseForm(new String(body, "UTF-8")));
        } else {
            params.put(BODY, new String(body, "ISO-8859-1"));
        }
        store.requests.add(new ForumStore.Request(path, params));
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        Api api = apis.get(path);
        try {
            if (api == null) {
                throw new ApiError("unknown_api");
            }
            Map<String, Object> fields;
            synchronized (store) {
                fields = api.answer(params);
            }
            answer.put("rs", 1);
            answer.putAll(fields);
        } catch (ApiError e) {
            answer.put("rs", 0);
            answer.put("errcode", e.code);
        } catch (Exception e) {
            // a request whose params cannot be read
            answer.clear();
            answer.put("rs", 0);
            answer.put("errcode", "param_error");
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        send(ex, 200, Json.write(answer).getBytes("UTF-8"));
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Puts a little sample forum into the store: users, a board, topics with replies, a picture. */
    public void seedSample() throws IOException {
        synchronized (store) {
            ForumStore.User anna = store.addUser("anna", "anna123", "Anna");
            ForumStore.User ben = store.addUser("ben", "ben123", "Ben");
            ForumStore.User cleo = store.addUser("cleo", "cleo123", "Cleo");
            ben.location = new double[] { 116.40, 39.91 };
            cleo.location = new double[] { 116.50, 39.95 };
            ForumStore.Board board = store.addBoard("General");
            BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0x3366cc));
            g.fillRect(0, 0, 64, 48);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            store.files.put("sample.png", png.toByteArray());
            ForumStore.Topic welcome = store.addTopic(board.id, anna.id, "Welcome to the forum",
                    new ForumStore.Content(0, "Say hello and tell us about yourself."),
                    new ForumStore.Content(1, BASE_URL + "files/sample.png"));
            store.addReply(welcome.id, ben.id, new ForumStore.Content(0, "Hello, I am Ben."));
            store.addReply(welcome.id, anna.id, new ForumStore.Content(0, "Nice to meet you, Ben."));
            ForumStore.Topic rules = store.addTopic(board.id, ben.id, "Board rules",
                    new ForumStore.Content(0, "Be kind and stay on topic."));
            store.addReply(rules.id, anna.id, new ForumStore.Content(0, "Agreed."));
            rules.location = new double[] { 116.41, 39.90 };
            for (int i = 1; i <= 3; i++) {
                store.infoTopics.add(ForumApis.map("board_id", 31, "topic_id", 800 + i, "title", "Headline " + i,
                        "content_abbreviated", "What happened today, part " + i, "source_type", 1, "top", i == 1 ? 1 : 0,
                        "comment_num", i, "favor_num", 2 * i, "create_time", System.currentTimeMillis(),
                        "base_url", BASE_URL + "files/", "image_url", "sample.png", "is_loop", 0));
            }
            store.plazaItems.add(ForumApis.map("baike_type", 2, "board_id", 21, "topic_id", 901, "title",
                    "Sunset pictures", "pic_path", "sample.png", "base_url", BASE_URL + "files/", "ratio", 1.3));
            store.plazaItems.add(ForumApis.map("baike_type", 4, "board_id", 41, "topic_id", 902, "title",
                    "Sunset song", "singer", "Cleo"));
        }
    }

    /** Starts the server with the sample data and keeps it running. */
    public static void main(String[] args) throws IOException {
        start().seedSample();
        System.out.println("forum stub serving " + BASE_URL);
    }
}
