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
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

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

    /** Products per page of a product list. */
    static final int PAGE_SIZE = 6;
    /** A product list's sort orders: key, label; the first is the default. */
    private static final String[][] SORT_ORDERS = {{"position", "Relevance"}, {"name_asc", "Name, A to Z"},
            {"name_desc", "Name, Z to A"}, {"price_asc", "Price, low to high"}, {"price_desc", "Price, high to low"}};

    private final Map<String, Route> routes = new HashMap<>(); // "METHOD path below /api/"
    private final JsonObject config;
    private final JsonArray languages;
    private final JsonArray home;
    private final Map<String, JsonObject> products = new LinkedHashMap<>();
    private final Map<String, JsonObject> categories = new LinkedHashMap<>();
    private final Map<String, JsonObject> brands = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> customers = new LinkedHashMap<>();
    private final Map<String, Integer> accessTokens = new HashMap<>(); // token -> customer id
    private final Map<String, Integer> refreshTokens = new HashMap<>();
    private final Map<String, Cart> carts = new HashMap<>(); // "c<customer id>" or "g<guest id>"
    private final Map<Integer, Set<String>> wishlists = new HashMap<>(); // customer id -> product ids
    private final Map<String, JsonObject> vouchers = new LinkedHashMap<>(); // upper-case code -> voucher
    private final Map<String, JsonObject> socialAccounts = new HashMap<>(); // "provider token" -> account
    private final Map<Integer, String> guestEmails = new HashMap<>(); // guest id -> e-mail
    private final List<String> passwordResets = new java.util.ArrayList<>(); // e-mails sent a reset link
    private final JsonObject scratchToWin; // seconds allowed, prize
    private final Map<Integer, Long> scratchGames = new HashMap<>(); // customer id -> start, while the game runs
    private final Set<Integer> scratchPlayers = new java.util.HashSet<>(); // customers who started a game
    private final HttpServer http;
    private int lastGuestId;
    private int lastCartId;

    private ShopServer(int port, Path dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(dataFile, UTF_8)).getAsJsonObject();
        config = data.getAsJsonObject("config");
        scratchToWin = data.getAsJsonObject("scratch_to_win");
        languages = data.getAsJsonArray("languages");
        home = data.getAsJsonArray("home");
        for (JsonElement product : data.getAsJsonArray("products")) {
            products.put(text(product, "id"), product.getAsJsonObject());
        }
        data.getAsJsonArray("categories").forEach(category -> categories.put(text(category, "id"), category.getAsJsonObject()));
        data.getAsJsonArray("brands").forEach(brand -> brands.put(text(brand, "id"), brand.getAsJsonObject()));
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

        for (JsonElement account : data.getAsJsonArray("social_accounts")) {
            socialAccounts.put(text(account, "provider") + " " + text(account, "token"), account.getAsJsonObject());
        }

        routes.put("GET languages", new Route(false, call -> languages.deepCopy()));
        routes.put("GET setup", new Route(false, this::setup));
        routes.put("GET home", new Route(false, this::home));
        routes.put("GET auth/login", new Route(true, this::login));
        routes.put("POST auth/refresh_token", new Route(true, this::refresh));
        routes.put("POST auth/social_login", new Route(true, this::socialLogin));
        routes.put("GET auth/reset_password", new Route(true, this::resetPassword));
        routes.put("POST login", new Route(false, this::guestLogin));
        routes.put("GET customers/me", new Route(false, this::customer));
        routes.put("GET cart", new Route(false, this::cart));
        routes.put("POST cart/update", new Route(false, this::updateCart));
        routes.put("POST cart/coupon", new Route(false, this::addCoupon));
        routes.put("POST cart/coupon/remove", new Route(false, this::removeCoupon));
        routes.put("GET vouchers", new Route(false, this::vouchers));
        routes.put("GET wishlist", new Route(false, this::wishlist));
        routes.put("GET wishlist/mine", new Route(false, this::wishlist));
        routes.put("POST wishlist/add/product", new Route(false, call -> changeWishlist(call, true)));
        routes.put("POST wishlist/add_product", new Route(false, call -> changeWishlist(call, true)));
        routes.put("POST wishlist/remove/product", new Route(false, call -> changeWishlist(call, false)));
        routes.put("POST wishlist/remove_product", new Route(false, call -> changeWishlist(call, false)));
        routes.put("GET categories", new Route(false, call -> categoryTree("0").get(0)));
        routes.put("GET products", new Route(false, this::categoryProducts));
        routes.put("GET products/by_path", new Route(false, this::pathProducts));
        routes.put("GET products/special_offers", new Route(false, call -> productList(call, null, p -> flag(p, "on_sale"))));
        routes.put("GET products/new", new Route(false, call -> productList(call, null, p -> flag(p, "is_new"))));
        routes.put("GET products/gift", new Route(false, call -> productList(call, null, p -> flag(p, "is_gift"))));
        routes.put("GET products/brand", new Route(false, this::brandProducts));
        routes.put("GET shopify/products", new Route(false, this::shopifyProducts));
        routes.put("GET init_scratch_to_win", new Route(false, this::startScratchToWin));
        routes.put("GET scratch_to_win_completed", new Route(false, this::completeScratchToWin));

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

    /** The e-mails that a password reset was sent to, oldest first. */
    public synchronized List<String> passwordResets() {
        return List.copyOf(passwordResets);
    }

    /** The e-mail that a guest checks out with, or null. */
    public synchronized String guestEmail(int guestId) {
        return guestEmails.get(guestId);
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

    /**
     * The home page's sections as the data gives them, each id list (product_ids, category_ids,
     * brand_ids) replaced by those objects (products, categories, brands); products out of stock
     * are left out.
     */
    private JsonElement home(Call call) {
        JsonArray sections = new JsonArray();
        for (JsonElement element : home) {
            JsonObject section = element.getAsJsonObject().deepCopy();
            section.add("products", resolve(section.remove("product_ids"), products, p -> p.get("quantity").getAsInt() > 0));
            section.add("categories", resolve(section.remove("category_ids"), categories, c -> true));
            section.add("brands", resolve(section.remove("brand_ids"), brands, b -> true));
            sections.add(section);
        }
        JsonObject reply = new JsonObject();
        reply.add("sections", sections);
        return reply;
    }

    private static JsonArray resolve(JsonElement ids, Map<String, JsonObject> objects, Predicate<JsonObject> shown) {
        JsonArray list = new JsonArray();
        if (ids != null) {
            ids.getAsJsonArray().forEach(id -> {
                JsonObject object = objects.get(id.getAsString());
                if (object != null && shown.test(object)) list.add(object.deepCopy());
            });
        }
        return list;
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

    /**
     * A provider's token known to the data logs its customer in; one with no customer yet gets the
     * account's profile under "customer", for the sign-up.
     */
    private JsonElement socialLogin(Call call) {
        JsonElement token = call.body().get("token");
        JsonObject tokens = token != null && token.isJsonObject() ? token.getAsJsonObject() : new JsonObject();
        JsonElement value = tokens.has("access_token") ? tokens.get("access_token") : tokens.get("code");
        JsonElement provider = call.body().get("provider");
        JsonObject account = value == null || value.isJsonNull() || provider == null || provider.isJsonNull() ? null
                : socialAccounts.get(provider.getAsString() + " " + value.getAsString());
        if (account == null) throw new Failure(401, "Unauthorized");
        JsonObject customer = customerByEmail(text(account, "email"));
        if (customer == null) {
            JsonObject profile = new JsonObject();
            profile.addProperty("identifier", text(account, "identifier"));
            profile.addProperty("firstName", text(account, "firstname"));
            profile.addProperty("lastName", text(account, "lastname"));
            profile.addProperty("gender", text(account, "gender"));
            profile.addProperty("email", text(account, "email"));
            JsonObject reply = new JsonObject();
            reply.add("customer", profile);
            reply.add("access_token", value);
            return reply;
        }
        JsonObject reply = session(customer);
        reply.add("token", reply.getAsJsonObject("session").get("token"));
        reply.add("full_name", reply.get("customer_name"));
        JsonObject user = new JsonObject();
        user.addProperty("id", customer.get("id").getAsInt());
        reply.add("user", user);
        return reply;
    }

    private JsonElement resetPassword(Call call) {
        JsonObject customer = customerByEmail(call.query().getOrDefault("email", ""));
        if (customer == null) throw new Failure(400, "No account has this e-mail");
        passwordResets.add(text(customer, "email"));
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        return reply;
    }

    /** A guest checks out with an e-mail, under the guest id of the query or a new one. */
    private JsonElement guestLogin(Call call) {
        JsonElement email = call.body().get("email");
        if (email == null || email.isJsonNull() || !email.getAsString().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Failure(400, "Invalid e-mail");
        }
        int guestId = call.intParam("id_guest");
        guestId = guestId > 0 ? guestId : ++lastGuestId;
        guestEmails.put(guestId, email.getAsString());
        JsonObject reply = new JsonObject();
        reply.addProperty("id_guest", guestId);
        reply.add("email", email);
        return reply;
    }

    private JsonElement customer(Call call) {
        JsonObject customer = call.requireCustomer();
        JsonObject reply = new JsonObject();
        for (String key : new String[] {"id", "email", "firstname", "lastname", "group"}) {
            reply.add(key, customer.get(key));
        }
        return reply;
    }

    private JsonObject customerByEmail(String email) {
        for (JsonObject customer : customers.values()) {
            if (text(customer, "email").equalsIgnoreCase(email)) return customer;
        }
        return null;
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

    /** Adds the body's id_product to the customer's wishlist, or removes it; answers the wishlist. */
    private JsonElement changeWishlist(Call call, boolean add) {
        int customerId = call.requireCustomer().get("id").getAsInt();
        String productId = text(call.body(), "id_product");
        if (!products.containsKey(productId)) throw new Failure(404, "No such product");
        if (add) wishlists.get(customerId).add(productId);
        else wishlists.get(customerId).remove(productId);
        return wishlist(call);
    }

    /** The product ids in the customer's wishlist, in the order they were added. */
    public synchronized List<String> wishlistOf(String email) {
        for (JsonObject customer : customers.values()) {
            if (email.equals(text(customer, "email"))) return new ArrayList<>(wishlists.get(customer.get("id").getAsInt()));
        }
        return List.of();
    }

    /** The categories under the parent, in the data's order, each with its "children". */
    private JsonArray categoryTree(String parentId) {
        JsonArray tree = new JsonArray();
        categories.values().stream().filter(c -> text(c, "id_parent").equals(parentId)).forEach(c -> {
            JsonObject category = c.deepCopy();
            category.add("children", categoryTree(text(c, "id")));
            tree.add(category);
        });
        return tree;
    }

    /** A category's products, its subcategories' included; with no id_category, the whole shop's. */
    private JsonElement categoryProducts(Call call) {
        String id = call.query().getOrDefault("id_category", "");
        if (id.isEmpty()) return productList(call, null, p -> true);
        JsonObject category = categories.get(id);
        if (category == null) throw new Failure(404, "No such category");
        return productList(call, category, p -> inCategory(text(p, "category_id"), id));
    }

    /** The products of the category whose web path is given, e.g. "clothes/shoes". */
    private JsonElement pathProducts(Call call) {
        String path = call.query().getOrDefault("path", "").replaceAll("^/+|/+$", "");
        JsonObject category = categories.values().stream().filter(c -> text(c, "web_path").equals(path))
                .findFirst().orElseThrow(() -> new Failure(404, "No such page"));
        return productList(call, category, p -> inCategory(text(p, "category_id"), text(category, "id")));
    }

    private JsonElement brandProducts(Call call) {
        String id = call.query().getOrDefault("id_brand", "");
        if (!brands.containsKey(id)) throw new Failure(404, "No such brand");
        return productList(call, null, p -> text(p, "brand_id").equals(id));
    }

    /**
     * One page of the products in stock that the list holds, filtered by the encoded facets
     * ("Color-Red-Blue/Size-M": any of a facet's values, every facet) and sorted by "order". The
     * reply counts every match, offers the sort orders and the list's facets, and holds the
     * category when there is one; with count_only=1 it leaves out the page.
     */
    /** A Shopify-style page: the first N products after the cursor (a product id), of a collection or matching a query. */
    private JsonElement shopifyProducts(Call call) {
        String collection = call.query().get("collection");
        String query = call.query().getOrDefault("query", "").toLowerCase();
        Comparator<JsonObject> comparator = switch (call.query().getOrDefault("sort_key", "")) {
            case "TITLE" -> Comparator.comparing(p -> text(p, "name"), String.CASE_INSENSITIVE_ORDER);
            case "PRICE" -> Comparator.comparing(p -> p.get("price").getAsBigDecimal());
            default -> (a, b) -> 0;
        };
        if ("true".equals(call.query().get("reverse"))) comparator = comparator.reversed();
        List<JsonObject> listed = products.values().stream()
                .filter(p -> collection == null || collection.equals(text(p, "category_id")))
                .filter(p -> text(p, "name").toLowerCase().contains(query)).sorted(comparator).toList();
        String after = call.query().get("after");
        int start = 0;
        for (int i = 0; after != null && i < listed.size(); i++) {
            if (after.equals(text(listed.get(i), "id"))) start = i + 1;
        }
        JsonArray page = new JsonArray();
        listed.stream().skip(start).limit(call.intParam("first")).forEach(p -> {
            JsonObject product = p.deepCopy();
            product.addProperty("pagination_key", text(p, "id"));
            page.add(product);
        });
        JsonObject reply = new JsonObject();
        reply.addProperty("id", collection);
        reply.add("products", page);
        return reply;
    }

    private JsonElement productList(Call call, JsonObject category, Predicate<JsonObject> inList) {
        int page = call.query().containsKey("page") ? call.intParam("page") : 1;
        if (page < 1) throw new Failure(400, "Bad page");
        String order = call.query().getOrDefault("order", SORT_ORDERS[0][0]);
        Comparator<JsonObject> byName = Comparator.comparing(p -> text(p, "name"), String.CASE_INSENSITIVE_ORDER);
        Comparator<JsonObject> byPrice = Comparator.comparing(p -> p.get("price").getAsBigDecimal());
        Comparator<JsonObject> comparator = switch (order) {
            case "position" -> (a, b) -> 0;
            case "name_asc" -> byName;
            case "name_desc" -> byName.reversed();
            case "price_asc" -> byPrice;
            case "price_desc" -> byPrice.reversed();
            default -> throw new Failure(400, "Unknown sort order");
        };
        Map<String, Set<String>> chosen = decodeFacets(call.query().get("facets"));
        List<JsonObject> listed = products.values().stream()
                .filter(p -> p.get("quantity").getAsInt() > 0).filter(inList).toList();
        List<JsonObject> matching = listed.stream().filter(p -> chosen.entrySet().stream()
                .allMatch(facet -> facet.getValue().contains(feature(p, facet.getKey())))).sorted(comparator).toList();
        JsonObject reply = new JsonObject();
        if (!"1".equals(call.query().get("count_only"))) {
            JsonArray result = new JsonArray();
            matching.stream().skip((long) (page - 1) * PAGE_SIZE).limit(PAGE_SIZE).forEach(p -> {
                JsonObject product = p.deepCopy();
                product.addProperty("available", true);
                result.add(product);
            });
            reply.add("result", result);
        }
        reply.addProperty("count", matching.size());
        JsonArray sortOrders = new JsonArray();
        for (String[] sortOrder : SORT_ORDERS) {
            JsonObject item = new JsonObject();
            item.addProperty("key", sortOrder[0]);
            item.addProperty("label", sortOrder[1]);
            item.addProperty("selected", sortOrder[0].equals(order));
            sortOrders.add(item);
        }
        reply.add("sort_orders", sortOrders);
        reply.add("facets", facets(listed, chosen));
        reply.add("category", category == null ? null : category.deepCopy());
        return reply;
    }

    /** Each feature of the list's products, with each of its values, how many have it and whether it is chosen. */
    private static JsonArray facets(List<JsonObject> listed, Map<String, Set<String>> chosen) {
        Map<String, Map<String, Integer>> counts = new LinkedHashMap<>();
        for (JsonObject product : listed) {
            product.getAsJsonObject("features").entrySet().forEach(feature -> counts
                    .computeIfAbsent(feature.getKey(), key -> new LinkedHashMap<>())
                    .merge(feature.getValue().getAsString(), 1, Integer::sum));
        }
        JsonArray facets = new JsonArray();
        counts.forEach((name, values) -> {
            JsonObject facet = new JsonObject();
            facet.addProperty("id", name);
            facet.addProperty("name", name);
            facet.addProperty("weight", facets.size());
            facet.addProperty("is_multi_filter", true);
            JsonArray filters = new JsonArray();
            values.forEach((value, count) -> {
                JsonObject filter = new JsonObject();
                filter.addProperty("id", name + "-" + value);
                filter.addProperty("facet_id", name);
                filter.addProperty("weight", filters.size());
                filter.addProperty("name", value);
                filter.addProperty("count", count);
                filter.addProperty("selected", chosen.getOrDefault(name, Set.of()).contains(value));
                filters.add(filter);
            });
            facet.add("filters", filters);
            facets.add(facet);
        });
        return facets;
    }

    private static Map<String, Set<String>> decodeFacets(String encoded) {
        Map<String, Set<String>> chosen = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return chosen;
        for (String group : encoded.split("/")) {
            String[] parts = group.split("-");
            if (parts.length < 2) throw new Failure(400, "Bad facets");
            chosen.computeIfAbsent(parts[0], key -> new LinkedHashSet<>()).addAll(List.of(parts).subList(1, parts.length));
        }
        return chosen;
    }

    private static String feature(JsonObject product, String name) {
        JsonElement value = product.getAsJsonObject("features").get(name);
        return value == null ? null : value.getAsString();
    }

    private static boolean flag(JsonObject product, String key) {
        return product.get(key).getAsBoolean();
    }

    /** The category is the ancestor or the category itself. */
    private boolean inCategory(String categoryId, String ancestorId) {
        for (String id = categoryId; id != null; ) {
            if (id.equals(ancestorId)) return true;
            JsonObject category = categories.get(id);
            id = category == null ? null : text(category, "id_parent");
        }
        return false;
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

    /** Scratch to win: one game per customer, with the seconds it may last. */
    private JsonElement startScratchToWin(Call call) {
        int id = call.requireCustomer().get("id").getAsInt();
        if (!scratchPlayers.add(id)) throw new Failure(409, "You have already played");
        scratchGames.put(id, System.currentTimeMillis());
        JsonObject game = new JsonObject();
        game.add("seconds", scratchToWin.get("seconds"));
        return game;
    }

    /** The scratch-to-win prize, for a game started and scratched in time (a second of grace). */
    private JsonElement completeScratchToWin(Call call) {
        Long start = scratchGames.remove(call.requireCustomer().get("id").getAsInt());
        if (start == null) throw new Failure(409, "No game in progress");
        if (System.currentTimeMillis() - start > (scratchToWin.get("seconds").getAsLong() + 1) * 1000) {
            throw new Failure(409, "Time is up");
        }
        JsonObject reply = new JsonObject();
        reply.add("prize", scratchToWin.get("prize").deepCopy());
        return reply;
    }
}
