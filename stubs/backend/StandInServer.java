// STAND-IN for the app's backend server, NOT the real one. The real server cannot be had; this
// small local server only answers the four paths the app calls (see com.evvinor.kakao.api.ApiService),
// with made-up data from videos.json and posts.json next to this file, kept in memory per start.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {
    /** Distinct callers (other than the author or an admin) needed to delete a post. */
    static final int DELETE_VOTES = 10;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A board post; author and deleteVotes are server-side only and never sent to the app. */
    static class Post {
        int uid;
        String title, comment, kakao_link, author;
        transient Set<String> deleteVotes = new HashSet<>();
    }

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Set<String> admins;
    private final JsonArray videos;
    private final List<Post> board = new ArrayList<>(); // ascending uid; guarded by "this"
    private int lastUid;

    private StandInServer(int port, Collection<String> adminAddresses) throws IOException {
        admins = new HashSet<>(adminAddresses == null ? Collections.<String>emptyList() : adminAddresses);
        videos = GSON.fromJson(readResource("videos.json"), JsonArray.class);
        List<Post> seed = GSON.fromJson(readResource("posts.json"), new TypeToken<List<Post>>() {}.getType());
        for (Post p : seed) {
            p.deleteVotes = new HashSet<>();
            p.uid = ++lastUid;
            board.add(p);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    public static StandInServer start(int port, Collection<String> adminAddresses) throws IOException {
        StandInServer s = new StandInServer(port, adminAddresses);
        s.server.start();
        return s;
    }

    public int getPort() { return server.getAddress().getPort(); }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        String prop = System.getProperty("backend.admins", "").trim();
        List<String> admins = new ArrayList<>();
        for (String a : prop.split(",")) if (!a.trim().isEmpty()) admins.add(a.trim());
        StandInServer s = start(port, admins);
        System.out.println("Stand-in backend (not the real server) listening on http://127.0.0.1:" + s.getPort() + "/ admins=" + admins);
    }

    private static String readResource(String name) throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream(name);
        if (in == null) throw new IOException("resource backend/" + name + " not found on the class path");
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[4096];
            for (int n; (n = r.read(buf)) > 0; ) sb.append(buf, 0, n);
            return sb.toString();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            String caller = ex.getRemoteAddress().getAddress().getHostAddress();
            if ("GET".equals(method) && "/youtube/getpopular.php".equals(path)) {
                int[] pg = paging(ex.getRequestURI().getRawQuery());
                List<JsonElement> all = new ArrayList<>();
                videos.forEach(all::add);
                send(ex, 200, page(all, pg[0], pg[1]));
            } else if ("GET".equals(method) && "/openboard/board_list.php".equals(path)) {
                int[] pg = paging(ex.getRequestURI().getRawQuery());
                send(ex, 200, list(caller, pg[0], pg[1]));
            } else if ("POST".equals(method) && "/openboard/board_write.php".equals(path)) {
                JsonObject body = readBody(ex);
                if (body == null) { send(ex, 400, msg("잘못된 요청입니다.")); return; }
                String title = str(body, "title"), comment = str(body, "comment"), link = str(body, "kakao_link");
                if (title.trim().isEmpty()) send(ex, 400, msg("채팅방 제목을 입력해주세요."));
                else if (!link.startsWith("https://open.kakao.com/")) send(ex, 400, msg("잘못된 카카오톡 오픈채팅 주소입니다."));
                else { write(title, comment, link, caller); send(ex, 200, msg("")); }
            } else if ("DELETE".equals(method) && "/openboard/board_delete.php".equals(path)) {
                JsonObject body = readBody(ex);
                if (body == null) { send(ex, 400, msg("잘못된 요청입니다.")); return; }
                String answer = delete(str(body, "uid").trim(), caller);
                if (answer == null) send(ex, 404, msg("존재하지 않는 글입니다."));
                else send(ex, 200, msg(answer));
            } else {
                send(ex, 404, msg("Not found (stand-in backend): " + method + " " + path));
            }
        } catch (RuntimeException e) {
            send(ex, 500, msg("서버 오류: " + e));
        } finally {
            ex.close();
        }
    }

    private synchronized Map<String, Object> list(String caller, int page, int perPage) {
        List<Map<String, String>> items = new ArrayList<>();
        for (int i = board.size() - 1; i >= 0; i--) { // newest (highest uid) first
            Post p = board.get(i);
            Map<String, String> m = new LinkedHashMap<>();
            m.put("uid", String.valueOf(p.uid));
            m.put("title", p.title);
            m.put("comment", p.comment == null ? "" : p.comment);
            m.put("kakao_link", p.kakao_link);
            m.put("is_my_contents", caller.equals(p.author) ? "1" : "0");
            items.add(m);
        }
        Map<String, Object> resp = new LinkedHashMap<>();
        resp.put("isAdmin", admins.contains(caller) ? "true" : "false");
        resp.put("data", page(items, page, perPage));
        return resp;
    }

    private synchronized void write(String title, String comment, String link, String author) {
        Post p = new Post();
        p.uid = ++lastUid;
        p.title = title;
        p.comment = comment;
        p.kakao_link = link;
        p.author = author;
        board.add(p);
    }

    /** Returns the message for the app, or null when no post has this uid. */
    private synchronized String delete(String uid, String caller) {
        for (Post p : board) {
            if (!String.valueOf(p.uid).equals(uid)) continue;
            if (caller.equals(p.author) || admins.contains(caller)) { board.remove(p); return "삭제되었습니다."; }
            boolean fresh = p.deleteVotes.add(caller);
            if (p.deleteVotes.size() >= DELETE_VOTES) { board.remove(p); return "삭제되었습니다."; }
            return (fresh ? "삭제 요청되었습니다. (" : "이미 삭제를 요청하셨습니다. (") + p.deleteVotes.size() + "/" + DELETE_VOTES + ")";
        }
        return null;
    }

    private static <T> List<T> page(List<T> all, int page, int perPage) {
        long from = (long) (page - 1) * perPage;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + perPage)));
    }

    /** {page, perpage} from the query; missing or bad values fall back to 1 and 20. */
    private static int[] paging(String query) {
        int page = 1, perPage = 20;
        for (String kv : query == null ? new String[0] : query.split("&")) {
            String[] p = kv.split("=", 2);
            try {
                if (p.length == 2 && p[0].equals("page")) page = Math.max(1, Integer.parseInt(p[1]));
                if (p.length == 2 && p[0].equals("perpage")) perPage = Math.max(1, Math.min(1000, Integer.parseInt(p[1])));
            } catch (NumberFormatException ignored) { }
        }
        return new int[] {page, perPage};
    }

    private static JsonObject readBody(HttpExchange ex) throws IOException {
        try (Reader r = new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement e = GSON.fromJson(r, JsonElement.class);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static Map<String, String> msg(String text) {
        return Collections.singletonMap("message", text);
    }

    private static void send(HttpExchange ex, int status, Object body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }
}
