/*
 * Stand-in for the mobile service (MobileService.svc, a WCF service that cannot be had here).
 * A small HTTP server on this machine with only what the app calls: the download of an area
 * manager's lists and the upload of doctor profile requests. Its lists come from a data file.
 */
package mobileservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MobileServiceStub {
    public static final Path DATA = Paths.get("stubs", "mobileservice", "data.json");
    private static final String[][] LISTS = {{"getexpertSpeciality", "expertSpecialities"}, {"getGroups", "groups"},
            {"getIndications", "indications"}, {"getCities", "cities"}, {"getBrands", "brands"}};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject data;
    private final HttpServer server;
    private final Set<String> pending = new HashSet<>();
    private final List<JsonObject> received = new ArrayList<>();

    /** Starts the service on the port, or on a free one when the port is 0. */
    public static MobileServiceStub start(int port, Path dataFile) throws IOException {
        return new MobileServiceStub(port, JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject());
    }

    private MobileServiceStub(int port, JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/MobileService.svc/DownloadFileforAsm/", this::download);
        server.createContext("/MobileService.svc/UploadDoctorData/", this::upload);
        server.start();
    }

    /** The base URL that the app's MobileServiceUrl and BaseUrl point at. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /** The requests kept so far, in the order they came. */
    public synchronized List<JsonObject> received() {
        return new ArrayList<>(received);
    }

    public void stop() {
        server.stop(0);
    }

    private JsonArray list(String name) {
        return data.has(name) ? data.getAsJsonArray(name) : new JsonArray();
    }

    /** Each employee's doctors, by employee id. */
    private JsonObject doctors() {
        return data.has("doctors") ? data.getAsJsonObject("doctors") : new JsonObject();
    }

    private JsonArray doctorsOf(String empid) {
        JsonObject doctors = doctors();
        return doctors.has(empid) ? doctors.getAsJsonArray(empid) : new JsonArray();
    }

    private JsonObject findDoctor(String doctorId) {
        JsonObject doctors = doctors();
        for (String empid : doctors.keySet()) {
            for (JsonElement doctor : doctors.getAsJsonArray(empid)) {
                if (doctor.getAsJsonObject().get("DoctorId").getAsString().equals(doctorId)) {
                    return doctor.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** GET DownloadFileforAsm/<empid>: an XML Data element whose children each hold a JSON list. */
    private synchronized void download(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonArray doctors = new JsonArray();
        for (JsonElement doctor : doctorsOf(path.substring(path.lastIndexOf('/') + 1))) {
            JsonObject copy = doctor.getAsJsonObject().deepCopy();
            if (pending.contains(copy.get("DoctorId").getAsString())) {
                copy.addProperty("Status", "Pending");
            }
            doctors.add(copy);
        }
        JsonObject doctorData = new JsonObject();
        doctorData.add("DoctorData", doctors);
        JsonArray allDoctors = new JsonArray();
        allDoctors.add(doctorData);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><Data>");
        xml.append(element("GetAllDoctorsasm", allDoctors));
        for (String[] list : LISTS) {
            xml.append(element(list[0], list(list[1])));
        }
        respond(exchange, "application/xml", xml.append("</Data>").toString());
    }

    private String element(String name, JsonArray json) {
        String text = gson.toJson(json).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + name + ">" + text + "</" + name + ">";
    }

    /**
     * POST UploadDoctorData/<file>.txt: a JSON array of requests. Each request for a known doctor
     * is kept and makes that doctor "Pending". The answer is a JSON string holding
     * [{"isUpdateSuccessfully", "ResponseMessage", "RecordNo"}].
     */
    private synchronized void upload(HttpExchange exchange) throws IOException {
        boolean success;
        String message;
        try {
            JsonArray requests = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonArray();
            List<String> unknown = new ArrayList<>();
            for (JsonElement element : requests) {
                JsonObject request = element.getAsJsonObject();
                String doctorId = request.has("DoctorId") ? request.get("DoctorId").getAsString() : "";
                if (findDoctor(doctorId) == null) {
                    unknown.add(doctorId);
                } else {
                    received.add(request);
                    pending.add(doctorId);
                }
            }
            success = unknown.isEmpty();
            message = success ? "Doctor profile sent for approval" : "Unknown doctor " + String.join(", ", unknown);
        } catch (RuntimeException e) {
            success = false;
            message = "Request could not be read";
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("isUpdateSuccessfully", success);
        answer.addProperty("ResponseMessage", message);
        answer.addProperty("RecordNo", received.size());
        JsonArray answers = new JsonArray();
        answers.add(answer);
        respond(exchange, "application/json", gson.toJson(gson.toJson(answers)));
    }

    private void respond(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
