/*
 * Stand-in for Google's Cloud Translation service (REST v2), which can't be had here: it answers the
 * requests of the google-cloud-translate client on this machine and hands the work to Debian's
 * Apertium. The source language is that of the installed Apertium mode into the target language;
 * where several are installed, the one that leaves the fewest unknown words.
 */
package local.translate;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.zip.GZIPInputStream;

public class ApertiumTranslateService {
    private static final File MODES = new File("/usr/share/apertium/modes");
    private static HttpServer server;

    /** Starts the service on the loopback port unless it already runs there. */
    public static synchronized void start(int port) {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (BindException e) {
            return; // started by another class loader of this process
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/language/translate/v2", ApertiumTranslateService::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String form = exchange.getRequestURI().getRawQuery();
            if ("POST".equals(exchange.getRequestMethod())) {
                InputStream body = exchange.getRequestBody();
                if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                    body = new GZIPInputStream(body);
                }
                form = new String(body.readAllBytes(), StandardCharsets.US_ASCII);
            }
            String key = null;
            String target = null;
            List<String> texts = new ArrayList<>();
            for (String pair : (form == null ? "" : form).split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) {
                    continue;
                }
                String value = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                // Only key, target and q are read; the real service also honours source and
                // format, which are ignored here, so the source is always guessed.
                switch (pair.substring(0, eq)) {
                    case "key": key = value; break;
                    case "target": target = value; break;
                    case "q": texts.add(value); break;
                    default: break;
                }
            }
            // Any non-empty key is accepted here, whereas the real service checks that the key is
            // valid.
            if (key == null || key.isEmpty()) {
                respond(exchange, 403, error(403, "The request is missing a valid API key."));
                return;
            }
            List<String[]> modes = modesInto(target);
            if (modes.isEmpty()) {
                respond(exchange, 400, error(400, "Invalid Value"));
                return;
            }
            JSONArray translations = new JSONArray();
            for (String text : texts) {
                // The source is the installed mode leaving the fewest marked words, not a
                // detection as the real service makes; on a tie the earlier mode in the directory
                // listing wins.
                String[] best = modes.get(0);
                if (modes.size() > 1) {
                    int fewest = Integer.MAX_VALUE;
                    for (String[] mode : modes) {
                        int unknown = countMarked(apertium(text, mode[0], false));
                        if (unknown < fewest) {
                            fewest = unknown;
                            best = mode;
                        }
                    }
                }
                // Plain text is returned here, while the real service's default html format
                // escapes characters such as &.
                translations.put(new JSONObject()
                        .put("translatedText", apertium(text, best[0], true).trim())
                        .put("detectedSourceLanguage", twoLetterCode(best[1])));
            }
            respond(exchange, 200, new JSONObject().put("data", new JSONObject().put("translations", translations)));
        } catch (JSONException | InterruptedException e) {
            respond(exchange, 500, error(500, e.toString()));
        }
    }

    /** The installed modes into the target language, each as {mode, its source language}. */
    private static List<String[]> modesInto(String target) {
        List<String[]> modes = new ArrayList<>();
        String[] files = MODES.list();
        if (target == null || files == null) {
            return modes;
        }
        String wanted;
        try {
            wanted = new Locale(target).getISO3Language();
        } catch (MissingResourceException e) {
            return modes;
        }
        for (String file : files) {
            String mode = file.replace(".mode", "");
            String[] languages = mode.split("-");
            if (file.endsWith(".mode") && languages.length == 2 && languages[1].split("_")[0].equals(wanted)) {
                modes.add(new String[]{mode, languages[0]});
            }
        }
        return modes;
    }

    private static String apertium(String text, String mode, boolean unmarked) throws IOException, InterruptedException {
        ProcessBuilder builder = unmarked ? new ProcessBuilder("apertium", "-u", mode) : new ProcessBuilder("apertium", mode);
        Process process = builder.redirectError(ProcessBuilder.Redirect.DISCARD).start();
        try (OutputStream in = process.getOutputStream()) {
            in.write(text.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        process.getInputStream().transferTo(out);
        process.waitFor();
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Words Apertium marks as unknown (*), untranslatable in generation (#) or in transfer (@). */
    private static int countMarked(String output) {
        int marked = 0;
        for (String word : output.split("\\s+")) {
            if (!word.isEmpty() && "*#@".indexOf(word.charAt(0)) >= 0) {
                marked++;
            }
        }
        return marked;
    }

    private static String twoLetterCode(String iso3) {
        for (String code : Locale.getISOLanguages()) {
            if (new Locale(code).getISO3Language().equals(iso3)) {
                return code;
            }
        }
        return iso3;
    }

    private static JSONObject error(int code, String message) {
        return new JSONObject(Map.of("error", Map.of("code", code, "message", message)));
    }

    private static void respond(HttpExchange exchange, int status, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
