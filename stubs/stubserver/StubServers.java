// Stand-ins, on this machine, for the servers the app names: the cloud recognition REST API
// (https://aip.baidubce.com, port 443) and the ad-position server (https://ad.adserver.example:3003).
// The JVM finds them through stubs/hosts (jdk.net.hosts.file) and trusts target/stub.p12.
// Recognition is computed from the uploaded image: its barcode is decoded for real (ZXing); the
// QR endpoint answers with it, the others read its text: its lines as words, its key=value lines
// as card fields, its first line as the object's name. Ad positions come from stubs/adpos.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServers {
    private static final Set<String> TOKENS = ConcurrentHashMap.newKeySet();

    /** Starts both servers once per JVM (a system property, as each Robolectric sandbox reloads this class). */
    public static synchronized void start() throws Exception {
        if (System.getProperty("stubservers") != null) return;
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer api = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        api.setHttpsConfigurator(new HttpsConfigurator(ssl));
        api.createContext("/", StubServers::recognise);
        api.start();
        HttpsServer ads = HttpsServer.create(new InetSocketAddress("127.0.0.1", 3003), 0);
        ads.setHttpsConfigurator(new HttpsConfigurator(ssl));
        ads.createContext("/app/pos", StubServers::adPos);
        ads.start();
        System.setProperty("stubservers", "started");
    }

    private static void adPos(HttpExchange exchange) throws IOException {
        String adType = params(exchange.getRequestURI().getRawQuery()).get("adType");
        JsonObject positions = JsonParser.parseString(
                new String(Files.readAllBytes(Paths.get("stubs/adpos.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("data", positions.get(adType));
        answer.addProperty("localBlock", true);
        reply(exchange, answer);
    }

    private static void recognise(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        JsonObject answer = new JsonObject();
        // Any request to this path gets a new random token; unlike the cloud API, no client id or
        // secret is checked, and tokens last only while this JVM runs.
        if (path.equals("/oauth/2.0/token")) {
            String token = UUID.randomUUID().toString();
            TOKENS.add(token);
            answer.addProperty("access_token", token);
            answer.addProperty("expires_in", 2592000);
        } else if (!TOKENS.contains(params(exchange.getRequestURI().getRawQuery()).get("access_token"))) {
            error(answer, 110, "Access token invalid or no longer valid");
        } else {
            String image = params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("image");
            BufferedImage picture = image == null ? null : ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(image)));
            if (picture == null) error(answer, 216201, "image format error");
            else answer(answer, endpoint, decode(picture));
        }
        reply(exchange, answer);
    }

    /** The barcode in the picture, or null when it shows none; a code alone in the picture is read as such when the search misses it. */
    private static Result decode(BufferedImage picture) {
        int width = picture.getWidth(), height = picture.getHeight();
        int[] pixels = picture.getRGB(0, 0, width, height, null, 0, width);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        for (Map<DecodeHintType, ?> hints : Arrays.asList(null, Collections.singletonMap(DecodeHintType.PURE_BARCODE, true))) {
            try {
                return new MultiFormatReader().decode(bitmap, hints);
            } catch (NotFoundException e) {
                // try the next way
            }
        }
        return null;
    }

    private static void answer(JsonObject answer, String endpoint, Result code) {
        // Results come from the barcode's text, not from what the picture shows, so a picture
        // without a barcode gives empty results rather than a recognition.
        String[] lines = code == null ? new String[0] : code.getText().split("\n");
        JsonArray list = new JsonArray();
        JsonObject fields = new JsonObject();
        for (String line : lines) {
            String[] field = line.split("=", 2);
            if (field.length == 2) fields.add(field[0], words(field[1]));
        }
        switch (endpoint) {
            case "qrcode":
                if (code != null) {
                    JsonObject qr = new JsonObject();
                    qr.addProperty("type", code.getBarcodeFormat().name());
                    JsonArray text = new JsonArray();
                    text.add(code.getText());
                    qr.add("text", text);
                    list.add(qr);
                }
                answer.addProperty("codes_result_num", list.size());
                answer.add("codes_result", list);
                break;
            case "advanced_general":
            case "plant":
            case "animal":
            case "ingredient":
                if (lines.length > 0) {
                    JsonObject item = new JsonObject();
                    item.addProperty(endpoint.equals("advanced_general") ? "keyword" : "name", lines[0]);
                    // At most one item with a fixed score of 0.9 is returned, where the cloud API
                    // returns ranked candidates scored from the image.
                    item.addProperty("score", 0.9);
                    list.add(item);
                }
                answer.addProperty("result_num", list.size());
                answer.add("result", list);
                break;
            case "idcard":
            case "driving_license":
                answer.addProperty("words_result_num", fields.size());
                // Each field carries only its words, without the location box the cloud API gives
                // per field.
                answer.add("words_result", fields);
                break;
            case "bankcard":
                JsonObject card = new JsonObject();
                for (Map.Entry<String, JsonElement> field : fields.entrySet())
                    card.add(field.getKey(), field.getValue().getAsJsonObject().get("words"));
                answer.add("result", card);
                break;
            case "handwriting":
            case "general_basic":
            case "webimage":
                for (String line : lines) list.add(words(line));
                answer.addProperty("words_result_num", list.size());
                answer.add("words_result", list);
                break;
            default:
                error(answer, 3, "Unsupported openapi method");
        }
    }

    private static JsonObject words(String text) {
        JsonObject words = new JsonObject();
        words.addProperty("words", text);
        return words;
    }

    private static void error(JsonObject answer, int code, String message) {
        answer.addProperty("error_code", code);
        answer.addProperty("error_msg", message);
    }

    private static Map<String, String> params(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded == null) return params;
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    private static void reply(HttpExchange exchange, JsonObject answer) throws IOException {
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
