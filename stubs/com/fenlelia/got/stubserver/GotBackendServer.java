// Stand-in of the servers the ad SDK com.fenlelia.got calls, on one loopback HTTP server:
// - mobile tenant settings (POST /mobile/<tenant>/v2/settings/android): the tenant's settings from got-tenants.json,
//   each page variant of an experiment kept only for the group chosen for the caller: the group the request names in
//   experimentGroups, else the one its deviceId falls in (a stable hash of device and experiment over the
//   experiment's groups, as Houston assigns), else the first group; the answer names the chosen groups and echoes
//   the dynamic conditions;
// - Houston (POST /houston/<tenant>/v1/activate): keeps each activation;
// - reporting (POST /reporting/<tenant>/v1/reporting): keeps each report.
// Point the SDK at it with the system properties named by backendUrlProperties(environment) and so on.
package com.fenlelia.got.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GotBackendServer {
    /** The seed data, relative to the project's root (the working directory of the build). */
    public static final Path DATA_FILE = Paths.get("stubs", "com", "fenlelia", "got", "stubserver", "got-tenants.json");

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final JsonObject tenants;
    private final List<JsonObject> activations = new CopyOnWriteArrayList<>();
    private final List<JsonObject> reports = new CopyOnWriteArrayList<>();

    private GotBackendServer(int port, Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            tenants = gson.fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on 127.0.0.1 with the seed data; port 0 takes any free port. */
    public static GotBackendServer start(int port) throws IOException {
        return new GotBackendServer(port, DATA_FILE);
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The system properties that point the SDK's environment (PROD or NON_PROD) at this server. */
    public Map<String, String> settings(String environment) {
        Map<String, String> settings = new LinkedHashMap<>();
        settings.put("got." + environment + ".backendUrl", getBaseUrl() + "/mobile");
        settings.put("got." + environment + ".houstonUrl", getBaseUrl() + "/houston");
        settings.put("got.reporting." + environment + ".url", getBaseUrl() + "/reporting");
        return settings;
    }

    /** Each activation received, with the tenant it came for under "tenant". */
    public List<JsonObject> getActivations() {
        return Collections.unmodifiableList(activations);
    }

    /** Each report received, with the tenant it came for under "tenant". */
    public List<JsonObject> getReports() {
        return Collections.unmodifiableList(reports);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String[] path = exchange.getRequestURI().getPath().split("/");
            if (!"POST".equals(exchange.getRequestMethod()) || path.length < 4) {
                respond(exchange, 404, null);
                return;
            }
            String service = path[1];
            String tenant = path[2];
            String endpoint = String.join("/", java.util.Arrays.copyOfRange(path, 3, path.length));
            JsonObject body;
            try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                body = gson.fromJson(reader, JsonObject.class);
            }
            if (body == null) {
                respond(exchange, 400, null);
            } else if (service.equals("mobile") && endpoint.equals("v2/settings/android")) {
                JsonObject settings = tenants.getAsJsonObject(tenant);
                if (settings == null) respond(exchange, 404, null);
                else respond(exchange, 200, tenantSettingsFor(settings, body));
            } else if (service.equals("houston") && endpoint.equals("v1/activate")) {
                body.addProperty("tenant", tenant);
                activations.add(body);
                respond(exchange, 200, null);
            } else if (service.equals("reporting") && endpoint.equals("v1/reporting")) {
                body.addProperty("tenant", tenant);
                reports.add(body);
                respond(exchange, 200, null);
            } else {
                respond(exchange, 404, null);
            }
        } catch (RuntimeException e) {
            respond(exchange, 400, null);
        }
    }

    private JsonObject tenantSettingsFor(JsonObject settings, JsonObject request) {
        JsonArray pages = settings.has("pageSettings") ? settings.getAsJsonArray("pageSettings") : new JsonArray();
        Map<String, List<String>> groupsByExperiment = new LinkedHashMap<>();
        for (JsonElement page : pages) {
            String experiment = string(page.getAsJsonObject(), "experiment");
            String group = string(page.getAsJsonObject(), "group");
            if (experiment == null || group == null) continue;
            List<String> groups = groupsByExperiment.computeIfAbsent(experiment, e -> new ArrayList<>());
            if (!groups.contains(group)) groups.add(group);
        }
        JsonObject requested = request.has("experimentGroups") && request.get("experimentGroups").isJsonObject()
                ? request.getAsJsonObject("experimentGroups") : new JsonObject();
        String deviceId = string(request, "deviceId");
        JsonObject chosen = new JsonObject();
        for (Map.Entry<String, List<String>> experiment : groupsByExperiment.entrySet()) {
            String name = experiment.getKey();
            List<String> groups = experiment.getValue();
            String group;
            if (requested.has(name)) group = requested.get(name).getAsString();
            else if (deviceId != null) group = groups.get(Math.floorMod((deviceId + ":" + name).hashCode(), groups.size()));
            else group = groups.get(0);
            chosen.addProperty(name, group);
        }
        JsonArray keptPages = new JsonArray();
        for (JsonElement page : pages) {
            String experiment = string(page.getAsJsonObject(), "experiment");
            if (experiment == null || string(chosen, experiment).equals(string(page.getAsJsonObject(), "group"))) {
                keptPages.add(page);
            }
        }
        JsonObject answer = settings.deepCopy();
        answer.add("pageSettings", keptPages);
        answer.add("experimentGroups", chosen);
        answer.add("dynamicConditions", request.has("dynamicConditions") ? request.get("dynamicConditions") : new JsonObject());
        return answer;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private void respond(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
