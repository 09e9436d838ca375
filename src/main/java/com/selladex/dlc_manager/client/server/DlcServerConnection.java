/*
 * Speaks a line-based JSON protocol to a DLC server over TCP. Each public call builds one request
 * object with an action field and hands it to request. request opens a fresh socket, sends the
 * JSON followed by a newline and, for uploads, the raw file bytes, then reads a single reply line.
 * Only a reply whose ok field is true counts as success; any other reply becomes an IOException
 * carrying the server's message. No connection is kept between calls.
 */
package com.selladex.dlc_manager.client.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selladex.dlc_manager.client.preset.DlcPresetStatus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

public final class DlcServerConnection {
    private static final Gson GSON = new Gson();

    private DlcServerConnection() {
    }

    /**
     * The info request carries the player name and uuid but no password; the whole reply object,
     * its ok field included, is mapped onto DlcServerInfo.
     */
    public static DlcServerInfo fetchServerInfo(DlcServerEntry entry, int timeoutMs, String player, String uuid) throws IOException {
        JsonObject req = new JsonObject();
        req.addProperty("action", "info");
        req.addProperty("player", player);
        req.addProperty("uuid", uuid);
        return GSON.fromJson(request(entry, timeoutMs, req, null), DlcServerInfo.class);
    }

    public static void pushPresets(DlcServerEntry entry, int timeoutMs, Map<String, DlcPresetStatus> presets) throws IOException {
        JsonObject req = new JsonObject();
        req.addProperty("action", "presets");
        // presets and upload both send entry.password, and a refusal such as a wrong password
        // comes back as the IOException thrown by request.
        req.addProperty("password", entry.password);
        req.add("presets", GSON.toJsonTree(presets));
        request(entry, timeoutMs, req, null);
    }

    public static void upload(DlcServerEntry entry, int timeoutMs, Path file, String base, String dlc) throws IOException {
        JsonObject req = new JsonObject();
        req.addProperty("action", "upload");
        req.addProperty("password", entry.password);
        req.addProperty("name", file.getFileName().toString());
        // size tells the receiver how many raw bytes follow the JSON line; it is read before
        // sending, so the file must not change until request has copied it.
        req.addProperty("size", Files.size(file));
        req.addProperty("base", base);
        req.addProperty("dlc", dlc);
        request(entry, timeoutMs, req, file);
    }

    /** Sends one line (and the file's bytes when given), reads one line back; a refusal becomes the exception. */
    private static JsonObject request(DlcServerEntry entry, int timeoutMs, JsonObject req, Path file) throws IOException {
        try (Socket socket = new Socket()) {
            // The same timeoutMs bounds both the connect and each later read, so a server that
            // accepts but never answers fails with a socket timeout instead of hanging.
            socket.connect(new InetSocketAddress(entry.host, entry.port), timeoutMs);
            socket.setSoTimeout(timeoutMs);
            OutputStream out = socket.getOutputStream();
            // The trailing newline ends the header line that the server reads before any file
            // bytes.
            out.write((req + "\n").getBytes(StandardCharsets.UTF_8));
            if (file != null) {
                Files.copy(file, out);
            }
            out.flush();
            // Only the first reply line is read; the socket is closed on leaving the try block
            // whatever the outcome.
            String line = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
            if (line == null) {
                throw new IOException("No answer from " + entry.getKey());
            }
            JsonObject res = JsonParser.parseString(line).getAsJsonObject();
            JsonElement ok = res.get("ok");
            // A reply lacking ok counts as a refusal just like ok false; with no message, or a
            // JSON null one, the text is Refused.
            if (ok == null || !ok.getAsBoolean()) {
                JsonElement message = res.get("message");
                throw new IOException(message == null || message.isJsonNull() ? "Refused" : message.getAsString());
            }
            return res;
        }
    }
}
