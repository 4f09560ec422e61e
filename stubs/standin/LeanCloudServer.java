// Stand-in for the LeanCloud REST server, in memory: the calls the app's LeanCloud client makes for
// sign-in, cloud saves (objects, queries, file upload and download) and leaderboards.
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class LeanCloudServer extends StandInServer {
    private final Map<String, JSONObject> usersByAuth = new HashMap<>();
    private final Map<String, JSONObject> usersById = new HashMap<>();
    private final Map<String, JSONObject> usersBySession = new HashMap<>();
    private final Map<String, List<JSONObject>> classes = new HashMap<>();
    private final Map<String, JSONObject> files = new HashMap<>();
    private final Map<String, byte[]> fileData = new HashMap<>();
    /** Best value per statistic name, per user id. */
    private final Map<String, Map<String, Double>> statistics = new HashMap<>();

    public LeanCloudServer() throws IOException {
    }

    @Override
    protected void handle(HttpExchange exchange) throws Exception {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String[] parts = path.substring(1).split("/");
        byte[] body = body(exchange);
        String text = new String(body, StandardCharsets.UTF_8);
        // No request's X-LC-Id or X-LC-Key header is checked here, while LeanCloud refuses a
        // request whose app id and key are not valid.
        JSONObject user = usersBySession.get(exchange.getRequestHeaders().getFirst("X-LC-Session"));
        if (method.equals("PUT") && parts[0].equals("upload")) {
            fileData.put(parts[1], body);
            send(exchange, 200, "{}");
        } else if (method.equals("GET") && parts[0].equals("files") && fileData.containsKey(parts[1])) {
            send(exchange, 200, fileData.get(parts[1]), "application/octet-stream");
        } else if (path.equals("/1.1/users") && method.equals("POST")) {
            logIn(exchange, new JSONObject(text));
        } else if (path.equals("/1.1/fileTokens")) {
            JSONObject request = new JSONObject(text);
            String id = newId();
            JSONObject file = new JSONObject().put("__type", "File").put("objectId", id)
                    .put("name", request.optString("name")).put("url", url() + "/files/" + id);
            files.put(id, file);
            send(exchange, 200, new JSONObject().put("objectId", id).put("token", id).put("provider", "s3")
                    .put("upload_url", url() + "/upload/" + id).put("url", file.getString("url"))
                    .put("bucket", "files").put("key", id).toString());
        } else if (path.equals("/1.1/fileCallback")) {
            send(exchange, 200, "{}");
        } else if (parts.length == 3 && parts[1].equals("classes") && method.equals("POST")) {
            JSONObject object = new JSONObject(text);
            object.put("objectId", newId()).put("createdAt", now());
            classes.computeIfAbsent(parts[2], k -> new ArrayList<>()).add(object);
            send(exchange, 201, new JSONObject().put("objectId", object.get("objectId"))
                    .put("createdAt", object.get("createdAt")).toString());
        } else if (parts.length == 3 && parts[1].equals("classes") && method.equals("GET")) {
            find(exchange, classes.getOrDefault(parts[2], new ArrayList<>()), query);
        } else if (path.equals("/1.1/leaderboard/users/self/statistics") && user != null) {
            JSONArray request = new JSONArray(text);
            JSONArray results = new JSONArray();
            String userId = user.getString("objectId");
            for (int i = 0; i < request.length(); i++) {
                String name = request.getJSONObject(i).getString("statisticName");
                double value = request.getJSONObject(i).getDouble("statisticValue");
                Map<String, Double> board = statistics.computeIfAbsent(name, k -> new HashMap<>());
                // The larger value is kept unless overwrite=1, whereas a LeanCloud leaderboard
                // follows its own update strategy and order, which can keep the last value, a sum
                // or the lower one.
                if ("1".equals(query.get("overwrite"))) board.put(userId, value);
                else board.merge(userId, value, Math::max);
                results.put(new JSONObject().put("statisticName", name)
                        .put("statisticValue", board.get(userId)).put("version", 0));
            }
            send(exchange, 200, new JSONObject().put("results", results).toString());
        } else if (path.startsWith("/1.1/leaderboard/leaderboards/user/") && parts.length >= 6 && parts[5].equals("ranks")) {
            ranks(exchange, parts[4], parts.length > 6 ? parts[6] : null, query);
        } else {
            send(exchange, 404, "{\"code\":404,\"error\":\"" + method + " " + path + " is not served here\"}");
        }
    }

    private void logIn(HttpExchange exchange, JSONObject request) throws Exception {
        JSONObject authData = request.getJSONObject("authData");
        String platform = authData.keys().next();
        JSONObject auth = authData.getJSONObject(platform);
        String key = platform + "/" + auth.optString("openid");
        JSONObject user = usersByAuth.get(key);
        boolean created = user == null;
        if (created) {
            user = new JSONObject().put("objectId", newId()).put("createdAt", now()).put("authData", authData)
                    .put("nickname", auth.optString("name")).put("avatar", auth.optString("avatar"));
            usersByAuth.put(key, user);
            usersById.put(user.getString("objectId"), user);
        }
        String session = newId();
        usersBySession.put(session, user);
        send(exchange, created ? 201 : 200, new JSONObject(user.toString()).put("sessionToken", session).toString());
    }

    private void find(HttpExchange exchange, List<JSONObject> all, Map<String, String> query) throws Exception {
        JSONObject where = new JSONObject(query.getOrDefault("where", "{}"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject object : all) {
            boolean matches = true;
            for (String key : where.keySet()) {
                // Only equality is tested: an operator condition such as $gt or $in is compared as
                // a plain value here, not evaluated as LeanCloud does.
                matches &= key(where.get(key)).equals(key(object.opt(key)));
            }
            if (matches) found.add(object);
        }
        String order = query.get("order");
        if (order != null) {
            String field = order.replaceFirst("^-", "");
            // Sorting uses one field and compares its text, so a stored 10 sorts before 9, whereas
            // LeanCloud sorts numbers by value and accepts several comma-separated keys.
            Comparator<JSONObject> byField = Comparator.comparing(o -> key(o.opt(field)));
            found.sort(order.startsWith("-") ? byField.reversed() : byField);
        }
        // Only limit is read; a skip parameter, which LeanCloud uses for paging, is ignored, so
        // every page starts at the first match.
        int limit = Integer.parseInt(query.getOrDefault("limit", "100"));
        JSONArray results = new JSONArray();
        for (JSONObject object : found.subList(0, Math.min(limit, found.size()))) {
            JSONObject result = new JSONObject(object.toString());
            for (String key : object.keySet()) {
                JSONObject value = object.optJSONObject(key);
                if (value != null && "_File".equals(value.optString("className"))) {
                    result.put(key, files.get(value.getString("objectId")));
                }
            }
            results.put(result);
        }
        send(exchange, 200, new JSONObject().put("results", results).toString());
    }

    private void ranks(HttpExchange exchange, String name, String aroundUser, Map<String, String> query) throws Exception {
        List<Map.Entry<String, Double>> board = new ArrayList<>(statistics.getOrDefault(name, new HashMap<>()).entrySet());
        // Ranks always run from the highest value down, whereas a LeanCloud leaderboard set to
        // ascending order ranks the lowest value first.
        board.sort(Map.Entry.<String, Double>comparingByValue().reversed());
        int max = Integer.parseInt(query.getOrDefault("maxResultsCount", "20"));
        int start = Integer.parseInt(query.getOrDefault("startPosition", "0"));
        if (aroundUser != null) {
            int position = -1;
            for (int i = 0; i < board.size(); i++) {
                if (board.get(i).getKey().equals(aroundUser)) position = i;
            }
            start = position < 0 ? board.size() : Math.max(0, position - (max - 1) / 2);
        }
        JSONArray results = new JSONArray();
        for (int rank = start; rank < Math.min(board.size(), start + max); rank++) {
            JSONObject user = usersById.get(board.get(rank).getKey());
            JSONObject member = new JSONObject().put("__type", "Pointer").put("className", "_User")
                    .put("objectId", user.get("objectId"));
            for (String key : query.getOrDefault("selectKeys", "").split(",")) {
                if (user.has(key)) member.put(key, user.get(key));
            }
            results.put(new JSONObject().put("rank", rank).put("statisticName", name)
                    .put("statisticValue", board.get(rank).getValue()).put("user", member));
        }
        send(exchange, 200, new JSONObject().put("results", results).put("count", board.size()).toString());
    }

    /** What a field is matched and sorted by: a pointer's id, a date's ISO text, else the value's text. */
    private static String key(Object value) {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            return object.has("objectId") ? object.optString("objectId") : object.optString("iso");
        }
        return String.valueOf(value);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
