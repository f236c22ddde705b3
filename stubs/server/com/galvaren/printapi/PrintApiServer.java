/*
 * Stands in for the print API server (not reachable here): serves print services, client print
 * services, stores and promotion content as JSON:API from stubs/server/print-api-data.json, and
 * searches the stores on each request (distance, print service, products, nearest first).
 * Start it on its own with main; it prints its URL.
 */
package com.galvaren.printapi;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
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
        Map<String, Object> file = (Map<String, Object>) JSON.fromJson(new String(
                Files.readAllBytes(Paths.get("stubs/server/print-api-data.json")), StandardCharsets.UTF_8));
        for (Object resource : (List<Object>) wholeNumbers(file.get("data"))) {
            mResources.put(key((Map<String, Object>) resource), (Map<String, Object>) resource);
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

    /**
     * GET v1/print_services, v1/client_print_services, v1/stores, v2/stores, v1/contents/{id};
     * anything else is 404.
     */
    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String route = path.length > 2 ? path[1] + "/" + path[2] : "";
        Object data = null;
        switch (route) {
            case "v1/print_services":
            case "v1/client_print_services":
                data = ofType(path[2], resource -> true);
                break;
            case "v1/stores": {
                Set<String> productIds = set(query.get("product_ids"));
                String keyword = query.getOrDefault("keyword", "").toLowerCase();
                data = stores("stores", query, store -> String.valueOf(attribute(store, "print_service_id")).equals(query.get("print_service_id"))
                        && (productIds.isEmpty() || !Collections.disjoint(productIds, relatedIds(store, "products")))
                        && String.valueOf(attribute(store, "name")).toLowerCase().contains(keyword));
                break;
            }
            case "v2/stores": {
                Set<String> printServiceIds = set(query.get("print_service_ids"));
                Set<String> retailerIds = set(query.get("retailer_ids"));
                Set<String> productCodes = set(query.get("product_codes"));
                data = stores("v2_stores", query, store -> printServiceIds.contains(((Map<String, Object>) attribute(store, "print_service")).get("id"))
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
            body.put("included", included(data instanceof List ? (List<Map<String, Object>>) data
                    : Collections.singletonList((Map<String, Object>) data)));
        } else {
            body.put("errors", Collections.singletonList(Map.of("status", "404", "title", "Not Found",
                    "detail", "Nothing at " + exchange.getRequestURI().getPath())));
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
        double latitude = Double.parseDouble(query.get("latitude"));
        double longitude = Double.parseDouble(query.get("longitude"));
        ToDoubleFunction<Map<String, Object>> distance = store -> miles(latitude, longitude,
                number(attribute(store, "latitude")), number(attribute(store, "longitude")));
        List<Map<String, Object>> stores = ofType(type, asked.and(store -> distance.applyAsDouble(store) <= SEARCH_RADIUS_MILES));
        stores.sort(Comparator.comparingDouble(distance));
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
    private List<Map<String, Object>> included(List<Map<String, Object>> data) {
        Map<String, Map<String, Object>> included = new LinkedHashMap<>();
        List<Map<String, Object>> pending = new ArrayList<>(data);
        while (!pending.isEmpty()) {
            Map<String, Object> relationships = (Map<String, Object>) pending.remove(0).get("relationships");
            if (relationships == null) continue;
            for (Object relationship : relationships.values()) {
                Object related = ((Map<String, Object>) relationship).get("data");
                for (Object identifier : related instanceof List ? (List<Object>) related : Collections.singletonList(related)) {
                    Map<String, Object> resource = mResources.get(key((Map<String, Object>) identifier));
                    if (resource != null && included.putIfAbsent(key(resource), resource) == null) pending.add(resource);
                }
            }
        }
        data.forEach(resource -> included.remove(key(resource)));
        return new ArrayList<>(included.values());
    }

    private static Set<String> relatedIds(Map<String, Object> resource, String relationship) {
        Set<String> ids = new HashSet<>();
        Map<String, Object> relationships = (Map<String, Object>) resource.get("relationships");
        for (Object identifier : (List<Object>) ((Map<String, Object>) relationships.get(relationship)).get("data")) {
            ids.add((String) ((Map<String, Object>) identifier).get("id"));
        }
        return ids;
    }

    private static Object attribute(Map<String, Object> resource, String name) {
        return ((Map<String, Object>) resource.get("attributes")).get(name);
    }

    private static String key(Map<String, Object> identifier) {
        return identifier.get("type") + "/" + identifier.get("id");
    }

    /** V1 stores give coordinates as text, V2 stores as numbers. */
    private static double number(Object value) {
        return Double.parseDouble(String.valueOf(value));
    }

    /** Great-circle (haversine) distance in miles. */
    private static double miles(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 3958.8 * Math.asin(Math.sqrt(a));
    }

    private static Set<String> set(String commaSeparated) {
        return commaSeparated == null || commaSeparated.isEmpty() ? Collections.emptySet()
                : new HashSet<>(Arrays.asList(commaSeparated.split(",")));
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                    nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    /** Moshi reads every number as a Double: whole ones become Longs so they are written without ".0". */
    private static Object wholeNumbers(Object value) {
        if (value instanceof Map) ((Map<String, Object>) value).replaceAll((name, item) -> wholeNumbers(item));
        if (value instanceof List) ((List<Object>) value).replaceAll(PrintApiServer::wholeNumbers);
        return value instanceof Double && (Double) value % 1 == 0 ? (Object) ((Double) value).longValue() : value;
    }
}
