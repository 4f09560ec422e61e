// Stand-in for the gift-code server: it checks the request's signature (SHA-1 hex of timestamp +
// nonce_str + client_id) and redeems each of the codes it was started with once per character.
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class GiftCodeServer extends StandInServer {
    private final Set<String> codes;
    private final Set<String> redeemed = new HashSet<>();

    public GiftCodeServer(String... codes) throws IOException {
        this.codes = new HashSet<>(Arrays.asList(codes));
    }

    @Override
    protected void handle(HttpExchange exchange) throws Exception {
        JSONObject request = new JSONObject(new String(body(exchange), StandardCharsets.UTF_8));
        String signed = request.opt("timestamp") + request.optString("nonce_str") + request.optString("client_id");
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(signed.getBytes(StandardCharsets.UTF_8));
        String code = request.optString("gift_code");
        int result;
        String message;
        if (!String.format("%040x", new BigInteger(1, digest)).equals(request.optString("sign"))) {
            result = 3;
            message = "bad signature";
        } else if (!codes.contains(code)) {
            result = 1;
            message = "unknown code";
        } else if (!redeemed.add(code + "/" + request.optString("character_id"))) {
            result = 2;
            message = "already used";
        } else {
            result = 0;
            message = "done";
        }
        send(exchange, 200, new JSONObject().put("code", result).put("msg", message).toString());
    }
}
