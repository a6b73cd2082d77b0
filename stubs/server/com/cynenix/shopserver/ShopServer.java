// Stand-in for the shop's REST server, which can't be had: in memory on 127.0.0.1, seeded from stubs/shop-data.json.
package com.cynenix.shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The shop's REST API under /api/, JSON in and out. Each endpoint is one line of the route table
 * in the constructor. A request with an unknown "Authorization: Bearer" token gets 401, except on
 * the open (login) routes; a request without one is a guest.
 */
public final class ShopServer {

    /** Answers a call with the body of a 200 reply, or throws Failure. */
    interface Handler {
        JsonElement handle(Call call);
    }

    /** An open route ignores the access token, so a client with an expired one can log in again. */
    record Route(boolean open, Handler handler) {
    }

    /** A request: its query, its JSON body (empty if none) and its customer (null for a guest). */
    record Call(Map<String, String> query, JsonObject body, JsonObject customer) {
        int intParam(String name) {
            String value = query.get(name);
            return value == null || !value.matches("\\d{1,9}") ? 0 : Integer.parseInt(value);
        }

        JsonObject requireCustomer() {
            if (customer == null) throw new Failure(401, "Unauthorized");
            return customer;
        }
    }

    /** An error reply: the status and {"message": ...}. */
    static final class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final class Cart {
        final int id;
        final Map<String, Integer> lines = new LinkedHashMap<>(); // product id -> quantity
        final Set<String> coupons = new LinkedHashSet<>(); // voucher codes

        Cart(int id) {
            this.id = id;
        }
    }

    private final Map<String, Route> routes = new HashMap<>(); // "METHOD path below /api/"
    private final JsonObject config;
    private final JsonArray languages;
    private final Map<String, JsonObject> products = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> customers = new LinkedHashMap<>();
    private final Map<String, Integer> accessTokens = new HashMap<>(); // token -> customer id
    private final Map<String, Integer> refreshTokens = new HashMap<>();
    private final Map<String, Cart> carts = new HashMap<>(); // "c<customer id>" or "g<guest id>"
    private final Map<Integer, Set<String>> wishlists = new HashMap<>(); // customer id -> product ids
    private final Map<String, JsonObject> vouchers = new LinkedHashMap<>(); // upper-case code -> voucher
    private final HttpServer http;
    private int lastGuestId;
    private int lastCartId;

    private ShopServer(int port, Path dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(dataFile, UTF_8)).getAsJsonObject();
        config = data.getAsJsonObject("config");
        languages = data.getAsJsonArray("languages");
        for (JsonElement product : data.getAsJsonArray("products")) {
            products.put(text(product, "id"), product.getAsJsonObject());
        }
        for (JsonElement voucher : data.getAsJsonArray("vouchers")) {
            vouchers.put(text(voucher, "code").toUpperCase(), voucher.getAsJsonObject());
        }
        for (JsonElement element : data.getAsJsonArray("customers")) {
            JsonObject customer = element.getAsJsonObject();
            int id = customer.get("id").getAsInt();
            customers.put(id, customer);
            Cart cart = cartOf("c" + id);
            for (JsonElement line : customer.getAsJsonArray("cart")) {
                cart.lines.put(text(line, "product_id"), line.getAsJsonObject().get("quantity").getAsInt());
            }
            Set<String> wishlist = new LinkedHashSet<>();
            customer.getAsJsonArray("wishlist").forEach(productId -> wishlist.add(productId.getAsString()));
            wishlists.put(id, wishlist);
        }

        routes.put("GET languages", new Route(false, call -> languages.deepCopy()));
        routes.put("GET setup", new Route(false, this::setup));
        routes.put("GET auth/login", new Route(true, this::login));
        routes.put("POST auth/refresh_token", new Route(true, this::refresh));
        routes.put("GET cart", new Route(false, this::cart));
        routes.put("POST cart/update", new Route(false, this::updateCart));
        routes.put("POST cart/coupon", new Route(false, this::addCoupon));
        routes.put("POST cart/coupon/remove", new Route(false, this::removeCoupon));
        routes.put("GET vouchers", new Route(false, this::vouchers));
        routes.put("GET wishlist", new Route(false, this::wishlist));
        routes.put("GET wishlist/mine", new Route(false, this::wishlist));

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public static ShopServer start(int port) {
        return start(port, Path.of("stubs", "shop-data.json"));
    }

    public static ShopServer start(int port, Path dataFile) {
        try {
            return new ShopServer(port, dataFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Every access token issued so far becomes invalid; refresh tokens stay valid. */
    public synchronized void expireTokens() {
        accessTokens.clear();
    }

    public static void main(String[] args) throws InterruptedException {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8787);
        System.out.println("Shop server stand-in at " + server.baseUrl());
        Thread.currentThread().join();
    }

    // Endpoints

    /** The app config, with the guest id that the query gave or a new one. */
    private JsonElement setup(Call call) {
        JsonObject reply = config.deepCopy();
        int guestId = call.intParam("id_guest");
        guestId = guestId > 0 ? guestId : lastGuestId + 1;
        lastGuestId = Math.max(lastGuestId, guestId);
        reply.addProperty("id_guest", guestId);
        return reply;
    }

    private JsonElement login(Call call) {
        String email = call.query().getOrDefault("username", "");
        for (JsonObject customer : customers.values()) {
            if (text(customer, "email").equalsIgnoreCase(email)
                    && text(customer, "password").equals(call.query().get("password"))) {
                return session(customer);
            }
        }
        throw new Failure(400, "Wrong e-mail or password");
    }

    /** A refresh token is good for one use. */
    private JsonElement refresh(Call call) {
        JsonElement token = call.body().get("refresh_token");
        Integer customerId = token == null || token.isJsonNull() ? null : refreshTokens.remove(token.getAsString());
        if (customerId == null) throw new Failure(401, "Unauthorized");
        return session(customers.get(customerId));
    }

    private JsonElement cart(Call call) {
        return cartReply(cartOf(call));
    }

    /** Sets a line's quantity, adding the line if need be; 0 deletes it. More than the stock is refused. */
    private JsonElement updateCart(Call call) {
        Cart cart = cartOf(call);
        JsonElement productId = call.body().get("id_product");
        JsonObject product = productId == null || productId.isJsonNull() ? null : products.get(productId.getAsString());
        if (product == null) throw new Failure(404, "This product is no longer available");
        JsonElement value = call.body().get("quantity");
        if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber()
                || value.getAsDouble() < 0 || value.getAsDouble() != Math.floor(value.getAsDouble())) {
            throw new Failure(400, "Invalid quantity");
        }
        int quantity = value.getAsInt();
        int stock = product.get("quantity").getAsInt();
        if (quantity > stock) {
            throw new Failure(400, stock == 0 ? text(product, "name") + " is out of stock"
                    : "Only " + stock + " of " + text(product, "name") + " left in stock");
        }
        if (quantity == 0) cart.lines.remove(text(product, "id"));
        else cart.lines.put(text(product, "id"), quantity);
        if (cart.lines.isEmpty()) cart.coupons.clear();
        return cartReply(cart);
    }

    /** A coupon from the vouchers in the data: known, not used before by the customer, not in the cart yet. */
    private JsonElement addCoupon(Call call) {
        Cart cart = cartOf(call);
        String code = code(call);
        JsonObject voucher = vouchers.get(code);
        if (voucher == null) throw new Failure(400, "The code " + code + " is not valid");
        if (cart.coupons.contains(code)) throw new Failure(400, "This coupon is already in your cart");
        if (call.customer() != null && call.customer().has("used_vouchers")
                && call.customer().getAsJsonArray("used_vouchers").contains(voucher.get("code"))) {
            throw new Failure(400, "You have already used this coupon");
        }
        if (cart.lines.isEmpty()) throw new Failure(400, "Your cart is empty");
        cart.coupons.add(code);
        return cartReply(cart);
    }

    private JsonElement removeCoupon(Call call) {
        Cart cart = cartOf(call);
        if (!cart.coupons.remove(code(call))) throw new Failure(404, "This coupon is not in your cart");
        return cartReply(cart);
    }

    /** The customer's vouchers: those not used yet. */
    private JsonElement vouchers(Call call) {
        JsonObject customer = call.requireCustomer();
        JsonArray list = new JsonArray();
        for (JsonObject voucher : vouchers.values()) {
            if (!customer.has("used_vouchers") || !customer.getAsJsonArray("used_vouchers").contains(voucher.get("code"))) {
                list.add(voucher.deepCopy());
            }
        }
        return list;
    }

    private JsonElement wishlist(Call call) {
        int customerId = call.requireCustomer().get("id").getAsInt();
        JsonArray list = new JsonArray();
        wishlists.get(customerId).forEach(productId -> list.add(products.get(productId).deepCopy()));
        JsonObject reply = new JsonObject();
        reply.addProperty("id", String.valueOf(customerId));
        reply.add("products", list);
        return reply;
    }

    // Helpers

    /** The login reply, with a new access token and a new refresh token. */
    private JsonObject session(JsonObject customer) {
        int id = customer.get("id").getAsInt();
        String accessToken = UUID.randomUUID().toString();
        String refreshToken = UUID.randomUUID().toString();
        accessTokens.put(accessToken, id);
        refreshTokens.put(refreshToken, id);
        JsonObject session = new JsonObject();
        session.addProperty("token", accessToken);
        JsonObject reply = new JsonObject();
        reply.addProperty("customer_id", id);
        reply.addProperty("customer_name", text(customer, "firstname") + " " + text(customer, "lastname"));
        reply.addProperty("customer_group", text(customer, "group"));
        reply.addProperty("email", text(customer, "email"));
        reply.add("session", session);
        reply.addProperty("refresh_token", refreshToken);
        return reply;
    }

    /** The customer's cart, or the cart of the guest that the query names. */
    private Cart cartOf(Call call) {
        return cartOf(call.customer() != null
                ? "c" + call.customer().get("id").getAsInt() : "g" + call.intParam("id_guest"));
    }

    private static String code(Call call) {
        JsonElement code = call.body().get("code");
        return code == null || code.isJsonNull() ? "" : code.getAsString().trim().toUpperCase();
    }

    /**
     * The cart as the app stores it: {"items": [...], "extra": {...}}. Line totals are price x
     * quantity; each coupon takes its percent or its amount off what the products total leaves.
     */
    private JsonObject cartReply(Cart cart) {
        JsonArray items = new JsonArray();
        JsonArray errors = new JsonArray();
        BigDecimal totalProducts = BigDecimal.ZERO;
        for (Map.Entry<String, Integer> line : cart.lines.entrySet()) {
            JsonObject product = products.get(line.getKey());
            BigDecimal price = product.get("price").getAsBigDecimal();
            BigDecimal lineTotal = price.multiply(BigDecimal.valueOf(line.getValue()));
            totalProducts = totalProducts.add(lineTotal);
            int stock = product.get("quantity").getAsInt();
            if (line.getValue() > stock) errors.add("Only " + stock + " of " + text(product, "name") + " left in stock");
            JsonObject item = new JsonObject();
            item.addProperty("product_id", line.getKey());
            item.addProperty("name", text(product, "name"));
            item.addProperty("reference", text(product, "reference"));
            item.addProperty("price", price);
            item.addProperty("quantity", line.getValue());
            item.addProperty("total", lineTotal);
            item.addProperty("max_quantity", stock);
            item.addProperty("is_removable", true);
            item.addProperty("is_quantity_editable", true);
            items.add(item);
        }
        JsonArray rules = new JsonArray();
        BigDecimal totalDiscounts = BigDecimal.ZERO;
        for (String code : cart.coupons) {
            JsonObject voucher = vouchers.get(code);
            BigDecimal left = totalProducts.subtract(totalDiscounts);
            BigDecimal value = voucher.has("reduction_percent")
                    ? totalProducts.multiply(voucher.get("reduction_percent").getAsBigDecimal()).movePointLeft(2)
                    : voucher.get("reduction_amount").getAsBigDecimal();
            value = value.min(left).setScale(2, RoundingMode.HALF_UP);
            totalDiscounts = totalDiscounts.add(value);
            JsonObject rule = new JsonObject();
            rule.addProperty("name", text(voucher, "name"));
            rule.addProperty("code", text(voucher, "code"));
            rule.addProperty("value", value);
            rules.add(rule);
        }
        JsonObject extra = new JsonObject();
        extra.addProperty("cart_id", String.valueOf(cart.id));
        extra.addProperty("coupon", cart.coupons.isEmpty() ? null : text(vouchers.get(cart.coupons.iterator().next()), "code"));
        extra.add("rules", rules);
        extra.add("errors", errors);
        extra.addProperty("total_products", totalProducts);
        extra.addProperty("total_discounts", totalDiscounts);
        extra.addProperty("total", totalProducts.subtract(totalDiscounts));
        JsonObject reply = new JsonObject();
        reply.add("items", items);
        reply.add("extra", extra);
        return reply;
    }

    private Cart cartOf(String owner) {
        return carts.computeIfAbsent(owner, key -> new Cart(++lastCartId));
    }

    private static String text(JsonElement object, String key) {
        return object.getAsJsonObject().get(key).getAsString();
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement reply;
        try {
            reply = answer(exchange);
        } catch (Failure failure) {
            status = failure.status;
            reply = message(failure.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            reply = message(String.valueOf(e));
        }
        byte[] bytes = reply.toString().getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JsonElement answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+$", "");
        Route route = path.startsWith("/api/") ? routes.get(exchange.getRequestMethod() + " " + path.substring(5)) : null;
        if (route == null) throw new Failure(404, "Not found");
        JsonObject customer = null;
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (!route.open() && authorization != null && authorization.startsWith("Bearer ")
                && !authorization.substring(7).isBlank()) {
            Integer customerId = accessTokens.get(authorization.substring(7).trim());
            if (customerId == null) throw new Failure(401, "Unauthorized");
            customer = customers.get(customerId);
        }
        String text = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        JsonObject body;
        try {
            body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            throw new Failure(400, "Bad request");
        }
        return route.handler().handle(new Call(query(exchange.getRequestURI().getRawQuery()), body, customer));
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            query.put(URLDecoder.decode(name, UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return query;
    }

    private static JsonObject message(String text) {
        JsonObject object = new JsonObject();
        object.addProperty("message", text);
        return object;
    }
}
