/*
 * Stands in for the print API server (not reachable here): serves print services, client print
 * services, stores and promotion content as JSON:API from stubs/server/print-api-data.json, and
 * searches the stores on each request (distance, print service, products, nearest first).
 * Start it on its own with main; it prints its URL.
 */
package com.galvaren.printapi;

import com.galvaren.printicularsdk.api.utils.GeneralUtils;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;

@SuppressWarnings("unchecked")
public class PrintApiServer {

    /** Stores farther than this from the searched point are not found. */
    static final double SEARCH_RADIUS_MILES = 30;

    private static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class);

    /** Every resource of the data file under "type/id". */
    private final Map<String, Map<String, Object>> mResources = new LinkedHashMap<>();
    private final HttpServer mServer;

    private PrintApiServer() throws IOException {
        Object file = JSON.fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/print-api-data.json")), StandardCharsets.UTF_8));
        for (Object resource : (List<Object>) wholeNumbers(map(file).get("data"))) {
            mResources.put(key(resource), map(resource));
        }
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
    }

    public static PrintApiServer start() throws IOException {
        PrintApiServer server = new PrintApiServer();
        server.mServer.start();
        return server;
    }

    public String url() {
        return "http://localhost:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start().url());
    }

    /** GET v1/print_services, v1/client_print_services, v1/stores, v2/stores, v1/contents/{id}; else 404. */
    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        Map<String, String> query = new HashMap<>();
        for (String pair : Objects.toString(exchange.getRequestURI().getRawQuery(), "").split("&")) {
            String[] nameValue = (pair + "=").split("=", -1);
            query.put(nameValue[0], URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
        }
        Object data = null;
        switch (path.length > 2 ? path[1] + "/" + path[2] : "") {
            case "v1/print_services":
            case "v1/client_print_services":
                data = ofType(path[2], resource -> true);
                break;
            case "v1/stores": {
                // stores of the print service that stock any of the products (or any store)
                Set<String> productIds = set(query.get("product_ids"));
                String keyword = query.getOrDefault("keyword", "").toLowerCase();
                data = stores("stores", query, store -> attribute(store, "print_service_id").toString().equals(query.get("print_service_id"))
                        && (productIds.isEmpty() || !Collections.disjoint(productIds, relatedIds(store)))
                        && attribute(store, "name").toString().toLowerCase().contains(keyword));
                break;
            }
            case "v2/stores": {
                // stores of these print services (and retailers, when given) that stock all the codes
                Set<String> printServiceIds = set(query.get("print_service_ids"));
                Set<String> retailerIds = set(query.get("retailer_ids"));
                Set<String> productCodes = set(query.get("product_codes"));
                data = stores("v2_stores", query, store -> printServiceIds.contains(map(attribute(store, "print_service")).get("id"))
                        && (retailerIds.isEmpty() || retailerIds.contains(attribute(store, "retailer_id")))
                        && ((List<Object>) attribute(store, "product_codes")).containsAll(productCodes));
                break;
            }
            case "v1/contents":
                data = path.length == 4 ? mResources.get("contents/" + path[3]) : null;
                break;
        }
        Map<String, Object> body = new LinkedHashMap<>();
        if (data != null) {
            body.put("data", data);
            body.put("included", included(data instanceof List ? (List<Object>) data : List.of(data)));
        } else {
            body.put("errors", List.of(Map.of("status", "404", "title", "Not Found", "detail", "Nothing at " + String.join("/", path))));
        }
        byte[] bytes = JSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.api+json");
        exchange.sendResponseHeaders(data != null ? 200 : 404, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The stores of that type that are asked for and within the search radius, nearest first. */
    private List<Map<String, Object>> stores(String type, Map<String, String> query, Predicate<Map<String, Object>> asked) {
        double lat = Double.parseDouble(query.get("latitude")), lng = Double.parseDouble(query.get("longitude"));
        // v1 stores give their coordinates as text, v2 stores as numbers
        ToDoubleFunction<Map<String, Object>> miles = store -> GeneralUtils.distanceMile(lat, lng,
                Double.parseDouble(attribute(store, "latitude").toString()), Double.parseDouble(attribute(store, "longitude").toString()));
        List<Map<String, Object>> stores = ofType(type, asked.and(store -> miles.applyAsDouble(store) <= SEARCH_RADIUS_MILES));
        stores.sort(Comparator.comparingDouble(miles));
        return stores;
    }

    private List<Map<String, Object>> ofType(String type, Predicate<Map<String, Object>> filter) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> resource : mResources.values()) {
            if (type.equals(resource.get("type")) && filter.test(resource)) found.add(resource);
        }
        return found;
    }

    /** The resources the data's relationships lead to, and theirs in turn. */
    private Collection<Map<String, Object>> included(List<Object> data) {
        Map<String, Map<String, Object>> included = new LinkedHashMap<>();
        Deque<Object> pending = new ArrayDeque<>(data);
        while (!pending.isEmpty()) {
            for (Object relationship : map(map(pending.pop()).getOrDefault("relationships", Map.of())).values()) {
                Object related = map(relationship).get("data");
                for (Object identifier : related instanceof List ? (List<Object>) related : List.of(related)) {
                    Map<String, Object> resource = mResources.get(key(identifier));
                    if (resource != null && included.putIfAbsent(key(resource), resource) == null) pending.add(resource);
                }
            }
        }
        data.forEach(resource -> included.remove(key(resource)));
        return included.values();
    }

    private static Set<String> relatedIds(Map<String, Object> store) {
        Set<String> ids = new HashSet<>();
        for (Object product : (List<Object>) map(map(store.get("relationships")).get("products")).get("data")) {
            ids.add((String) map(product).get("id"));
        }
        return ids;
    }

    private static Object attribute(Map<String, Object> resource, String name) {
        return map(resource.get("attributes")).get(name);
    }

    private static Map<String, Object> map(Object json) {
        return (Map<String, Object>) json;
    }

    private static String key(Object identifier) {
        return map(identifier).get("type") + "/" + map(identifier).get("id");
    }

    private static Set<String> set(String commaSeparated) {
        return commaSeparated == null || commaSeparated.isEmpty() ? Set.of() : new HashSet<>(Arrays.asList(commaSeparated.split(",")));
    }

    /** Moshi reads every number as a Double: whole ones become Longs so they are written without ".0". */
    private static Object wholeNumbers(Object value) {
        if (value instanceof Map) map(value).replaceAll((name, item) -> wholeNumbers(item));
        if (value instanceof List) ((List<Object>) value).replaceAll(PrintApiServer::wholeNumbers);
        return value instanceof Double && (Double) value % 1 == 0 ? (Object) ((Double) value).longValue() : value;
    }
}
