/*
 * Stand-in for the dashboard API behind https://dashboard.example/api, which can't be had here.
 * A small HTTP server on 127.0.0.1 that computes every answer from stubs/dashboard.json (modules,
 * employees and their managers, broadcasts and who has read them or is in progress) and records
 * the reminders it is sent. The app reaches it through ApiClient's dashboard.api.base setting.
 */
package dashboard;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

public class DashboardServer {
    public static final int PAGE_SIZE = 5;

    /** The bodies of the reminders sent, in order. */
    public final List<JsonObject> reminders = new CopyOnWriteArrayList<>();
    private final JsonObject data;
    private final HttpServer server;

    private DashboardServer(JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    /** Starts the server on a free port of 127.0.0.1 with the data of stubs/dashboard.json. */
    public static DashboardServer start() throws IOException {
        return new DashboardServer(JsonParser.parseString(Files.readString(Path.of("stubs/dashboard.json"))).getAsJsonObject());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        int status = 200;
        JsonObject answer = new JsonObject();
        try {
            if (path.length >= 6 && path[3].equals("broadcast-stats")) {
                answer.add("data", broadcastStats(path, query));
            } else if (path.length == 8 && path[3].equals("employee-activity")) {
                answer.add("data", employeeActivity(path, query));
            } else if (path.length == 4 && path[3].equals("send-remainder") && exchange.getRequestMethod().equals("POST")) {
                answer.addProperty("message", remind(JsonParser.parseString(
                        new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()));
            } else {
                throw new Failure(404, "Not found");
            }
        } catch (Failure e) {
            status = e.status;
            answer.addProperty("message", e.getMessage());
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** path: /api/managerdashboard/broadcast-stats/{ModuleID}/{EmployeeID}[/{Timestamp}/{newer|older}] */
    private JsonObject broadcastStats(String[] path, Map<String, String> query) {
        List<JsonObject> reports = reports(path[5], query);
        List<JsonObject> broadcasts = objects("broadcasts").stream()
                .filter(b -> b.get("ModuleID").getAsString().equals(path[4]))
                .filter(b -> path.length < 8 || (path[7].equals("older")
                        ? timestamp(b) < Long.parseLong(path[6]) : timestamp(b) > Long.parseLong(path[6])))
                .sorted(Comparator.comparingLong(DashboardServer::timestamp).reversed())
                .limit(PAGE_SIZE)
                .collect(Collectors.toList());
        JsonArray page = new JsonArray();
        for (JsonObject broadcast : broadcasts) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"BroadcastID", "ModuleID", "Title", "UnixTimestamp"}) {
                row.add(key, broadcast.get(key));
            }
            row.addProperty("ModuleName", moduleName(path[4]));
            for (String state : new String[]{"Read", "InProgress", "Pending"}) {
                row.addProperty(state, reports.stream().filter(e -> state(broadcast, e).equals(state)).count());
            }
            page.add(row);
        }
        JsonObject result = new JsonObject();
        result.add("Broadcasts", page);
        return result;
    }

    /** path: /api/managerdashboard/employee-activity/{ModuleID}/{BroadcastID}/{EmployeeID}/{ActionName} */
    private JsonArray employeeActivity(String[] path, Map<String, String> query) {
        JsonObject broadcast = objects("broadcasts").stream()
                .filter(b -> b.get("BroadcastID").getAsString().equals(path[5]) && b.get("ModuleID").getAsString().equals(path[4]))
                .findFirst().orElseThrow(() -> new Failure(404, "Unknown broadcast"));
        JsonArray users = new JsonArray();
        for (JsonObject employee : reports(path[6], query)) {
            if (state(broadcast, employee).equals(path[7])) {
                JsonObject user = new JsonObject();
                for (String key : new String[]{"EmployeeID", "Name", "Team", "Designation"}) {
                    user.add(key, employee.get(key));
                }
                users.add(user);
            }
        }
        return users;
    }

    private String remind(JsonObject body) {
        JsonArray ids = body.has("EmployeeIDs") ? body.getAsJsonArray("EmployeeIDs") : new JsonArray();
        if (ids.isEmpty()) {
            throw new Failure(400, "No employees to remind");
        }
        reminders.add(body);
        return "Reminder sent to " + ids.size() + " employees";
    }

    /** The employees who report to managerId, narrowed by the non-empty Team and Designation. */
    private List<JsonObject> reports(String managerId, Map<String, String> query) {
        List<JsonObject> employees = objects("employees");
        if (employees.stream().noneMatch(e -> e.get("EmployeeID").getAsString().equals(managerId))) {
            throw new Failure(404, "Unknown employee " + managerId);
        }
        List<JsonObject> reports = new ArrayList<>();
        for (JsonObject employee : employees) {
            if (employee.get("ManagerID").getAsString().equals(managerId)
                    && matches(employee, "Team", query) && matches(employee, "Designation", query)) {
                reports.add(employee);
            }
        }
        return reports;
    }

    private static boolean matches(JsonObject employee, String key, Map<String, String> query) {
        String wanted = query.getOrDefault(key, "");
        return wanted.isEmpty() || employee.get(key).getAsString().equals(wanted);
    }

    /** Read, InProgress, or Pending when neither. */
    private static String state(JsonObject broadcast, JsonObject employee) {
        JsonElement id = employee.get("EmployeeID");
        if (broadcast.getAsJsonArray("Read").contains(id)) {
            return "Read";
        }
        return broadcast.getAsJsonArray("InProgress").contains(id) ? "InProgress" : "Pending";
    }

    private String moduleName(String moduleId) {
        return objects("modules").stream().filter(m -> m.get("ModuleID").getAsString().equals(moduleId))
                .map(m -> m.get("ModuleClientName").getAsString()).findFirst().orElse("");
    }

    private static long timestamp(JsonObject broadcast) {
        return broadcast.get("UnixTimestamp").getAsLong();
    }

    private List<JsonObject> objects(String name) {
        return StreamSupport.stream(data.getAsJsonArray(name).spliterator(), false)
                .map(JsonElement::getAsJsonObject).collect(Collectors.toList());
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static final class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
