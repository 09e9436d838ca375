// A plain stand-in for the game server's DLC endpoint that the server manager talks to.
package dlcserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

public final class DlcServerStandIn {
    private static final Gson GSON = new Gson();
    // Connections run in parallel; state.json is read, changed and written under this lock.
    private static final Object LOCK = new Object();

    private DlcServerStandIn() {
    }

    private static final class State {
        String base;
        String dlc;
        Map<String, String> presets = new LinkedHashMap<>();
    }

    private static final class Request {
        String action;
        String password;
        String name;
        long size;
        String base;
        String dlc;
        Map<String, String> presets;
    }

    public static void main(String[] args) throws Exception {
        int port = 25585;
        String password = "";
        String dir = "dlc_server";
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--port" -> port = Integer.parseInt(args[i + 1]);
                case "--password" -> password = args[i + 1];
                case "--dir" -> dir = args[i + 1];
                default -> throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        ServerSocket server = start(port, password, Paths.get(dir));
        System.out.println("DLC server stand-in on 127.0.0.1:" + server.getLocalPort());
        // The accept thread is a daemon, so main keeps the process alive.
        Thread.currentThread().join();
    }

    public static ServerSocket start(int port, String password, Path dir) throws IOException {
        Files.createDirectories(dir);
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    daemon(() -> serve(socket, password, dir));
                } catch (IOException e) {
                    // Closing the socket is how tests stop the server.
                }
            }
        });
        return server;
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task, "dlc-server-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    private static void serve(Socket socket, String password, Path dir) {
        try (socket) {
            InputStream in = socket.getInputStream();
            Request req = GSON.fromJson(readLine(in), Request.class);
            JsonObject res = handle(req, in, password, dir);
            OutputStream out = socket.getOutputStream();
            out.write((res + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (Exception e) {
            System.err.println("DLC server stand-in: " + e);
        }
    }

    private static JsonObject handle(Request req, InputStream in, String password, Path dir) throws IOException {
        Path stateFile = dir.resolve("state.json");
        if ("info".equals(req.action)) {
            synchronized (LOCK) {
                JsonObject res = GSON.toJsonTree(readState(stateFile)).getAsJsonObject();
                res.addProperty("ok", true);
                return res;
            }
        }
        boolean upload = "upload".equals(req.action);
        if (!upload && !"presets".equals(req.action)) {
            return refusal("Unknown action");
        }
        if (!password.equals(req.password)) {
            // Drain the bytes so the client gets the refusal rather than a reset.
            if (upload) {
                copy(in, OutputStream.nullOutputStream(), req.size);
            }
            return refusal("Wrong password");
        }
        synchronized (LOCK) {
            State state = readState(stateFile);
            if (upload) {
                if (req.name.contains("/") || req.name.contains("\\") || req.name.contains("..")) {
                    copy(in, OutputStream.nullOutputStream(), req.size);
                    return refusal("Bad file name");
                }
                try (OutputStream file = Files.newOutputStream(dir.resolve(req.name))) {
                    copy(in, file, req.size);
                }
                state.base = req.base;
                state.dlc = req.dlc;
            } else if (req.presets != null) {
                state.presets.putAll(req.presets);
            }
            Files.writeString(stateFile, GSON.toJson(state));
        }
        JsonObject res = new JsonObject();
        res.addProperty("ok", true);
        return res;
    }

    private static State readState(Path file) throws IOException {
        return Files.exists(file) ? GSON.fromJson(Files.readString(file), State.class) : new State();
    }

    private static JsonObject refusal(String message) {
        JsonObject res = new JsonObject();
        res.addProperty("ok", false);
        res.addProperty("message", message);
        return res;
    }

    /** Reads up to the newline byte by byte, so the upload's raw bytes after it stay in the stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) {
                throw new IOException("Connection closed before a full line");
            }
            line.write(b);
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    private static void copy(InputStream in, OutputStream out, long size) throws IOException {
        byte[] buffer = new byte[8192];
        while (size > 0) {
            int n = in.read(buffer, 0, (int) Math.min(buffer.length, size));
            if (n < 0) {
                throw new IOException("Upload ended early");
            }
            out.write(buffer, 0, n);
            size -= n;
        }
    }
}
