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
 * the open (login) routes; a request without one is a guest. A Shopify customer access token names
 * its customer too.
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
        final Map<String, Integer> lines = new LinkedHashMap<>(); // product id, or "product id:combination id" -> quantity
        final Set<String> coupons = new LinkedHashSet<>(); // voucher codes
        final Map<String, JsonElement> fieldValues = new HashMap<>(); // checkout custom field id -> value
        JsonObject carrier; // the chosen carrier, null if none
        JsonObject pickupPoint; // the chosen pickup point of a carrier that needs one
        JsonObject deliveryAddress; // the customer's addresses chosen for the order, null until then
        JsonObject invoiceAddress;

        Cart(int id) {
            this.id = id;
        }
    }

    /** Products per page of a product list. */
    static final int PAGE_SIZE = 6;
    /** Orders per page of the order list. */
    static final int ORDERS_PAGE = 10;
    private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";
    /** The fields of an address that the shop sends, an empty one as "". */
    private static final String[] ADDRESS_FIELDS = {"alias", "firstname", "lastname", "company", "vat_number", "address1", "address2",
            "postcode", "city", "other", "phone", "phone_mobile", "dni"};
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
    private final Map<String, Integer> shopifyTokens = new HashMap<>(); // Shopify customer access token -> customer id
    private final Map<Integer, JsonArray> shopifyAddresses = new HashMap<>(); // customer id -> the Shopify store's addresses
    private final Map<String, JsonObject> shopifyCheckouts = new HashMap<>(); // id -> web checkout, with "id_customer" and, once paid, "order_id"
    private final Map<String, JsonObject> vouchers = new LinkedHashMap<>(); // upper-case code -> voucher
    private final Map<String, JsonObject> socialAccounts = new HashMap<>(); // "provider token" -> account
    private final Map<Integer, String> guestEmails = new HashMap<>(); // guest id -> e-mail
    private final List<String> passwordResets = new java.util.ArrayList<>(); // e-mails sent a reset link
    private final JsonArray checkoutFields; // custom field groups per checkout area
    private final Map<String, JsonObject> carriers = new LinkedHashMap<>();
    private final Map<String, JsonObject> pickupPoints = new LinkedHashMap<>();
    private final Map<String, JsonObject> paymentMethods = new LinkedHashMap<>(); // code -> method
    private final Map<Integer, JsonObject> cartPayments = new HashMap<>(); // cart id -> its last order paid in a web page
    private final Map<Integer, JsonObject> sdkPayments = new HashMap<>(); // cart id -> its last order paid in a payment SDK
    private final List<JsonObject> orders = new ArrayList<>(); // oldest first, each with "id_customer"
    private final List<JsonObject> returns = new ArrayList<>();
    private final Map<String, JsonArray> chats = new HashMap<>(); // order id -> messages, oldest first
    private final JsonArray contacts; // the contact form's subjects
    private final List<JsonObject> contactMessages = new ArrayList<>();
    private final Map<String, JsonObject> countries = new LinkedHashMap<>(); // id -> country with its address format
    private final JsonArray states = new JsonArray();
    private final Map<String, JsonObject> addresses = new LinkedHashMap<>(); // id -> address with id_customer (0 and id_guest for a guest's)
    private JsonArray customerFields = new JsonArray(); // the profile's fields
    private JsonArray signUpFields = new JsonArray(); // the sign-up's own fields (e-mail, password), before the profile's
    private int lastAddressId;
    private final Map<String, BigDecimal> currencyRates = new LinkedHashMap<>(); // code -> price factor; the first is the shop's
    private final JsonObject translations; // language -> product id -> name
    private final Map<String, JsonObject> cmsPages = new LinkedHashMap<>();
    private final Map<String, JsonObject> stores = new LinkedHashMap<>();
    private final JsonObject scratchToWin; // seconds allowed, prize
    private final JsonObject rewards; // value per point, customer id -> points
    private final JsonObject homeShowcase; // the home page's showcase section, if the shop has one
    private final Map<Integer, Long> scratchGames = new HashMap<>(); // customer id -> start, while the game runs
    private final Set<Integer> scratchPlayers = new java.util.HashSet<>(); // customers who started a game
    private final HttpServer http;
    private int lastGuestId;
    private int lastCartId;

    private ShopServer(int port, Path dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(dataFile, UTF_8)).getAsJsonObject();
        config = data.getAsJsonObject("config");
        scratchToWin = data.getAsJsonObject("scratch_to_win");
        rewards = data.getAsJsonObject("rewards");
        homeShowcase = data.has("home_showcase") ? data.getAsJsonObject("home_showcase") : null;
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

        if (data.has("orders")) data.getAsJsonArray("orders").forEach(order -> orders.add(order.getAsJsonObject()));
        contacts = data.has("contacts") ? data.getAsJsonArray("contacts") : new JsonArray();
        for (JsonElement account : data.getAsJsonArray("social_accounts")) {
            socialAccounts.put(text(account, "provider") + " " + text(account, "token"), account.getAsJsonObject());
        }
        if (data.has("countries")) {
            data.getAsJsonArray("countries").forEach(country -> countries.put(text(country, "id"), country.getAsJsonObject()));
            states.addAll(data.getAsJsonArray("states"));
            customerFields = data.getAsJsonArray("customer_fields");
            for (JsonElement address : data.getAsJsonArray("addresses")) {
                addresses.put(text(address, "id"), address.getAsJsonObject());
                lastAddressId = Math.max(lastAddressId, address.getAsJsonObject().get("id").getAsInt());
            }
        }

        data.getAsJsonArray("currencies").forEach(c -> currencyRates.put(text(c, "iso_code"), c.getAsJsonObject().get("rate").getAsBigDecimal()));
        translations = data.getAsJsonObject("translations");
        data.getAsJsonArray("cms_pages").forEach(page -> cmsPages.put(text(page, "id"), page.getAsJsonObject()));
        data.getAsJsonArray("stores").forEach(store -> stores.put(text(store, "id"), store.getAsJsonObject()));

        routes.put("GET languages", new Route(false, call -> languages.deepCopy()));
        routes.put("GET setup", new Route(false, this::setup));
        routes.put("GET home", new Route(false, this::home));
        routes.put("POST auth/login", new Route(true, this::login));
        routes.put("POST auth/refresh_token", new Route(true, this::refresh));
        routes.put("POST auth/social_login", new Route(true, this::socialLogin));
        routes.put("GET auth/reset_password", new Route(true, this::resetPassword));
        routes.put("POST login", new Route(false, this::guestLogin));
        routes.put("GET auth/signup", new Route(true, call -> signUpFields()));
        routes.put("POST auth/signup", new Route(true, this::signUp));
        routes.put("GET customers/me", new Route(false, this::customer));
        routes.put("POST customers/me", new Route(false, this::updateCustomer));
        routes.put("POST auth/edit_password", new Route(false, this::editPassword));
        routes.put("POST gdpr/delete_profile", new Route(false, this::deleteProfile));
        routes.put("GET addresses", new Route(false, this::addresses));
        routes.put("POST addresses", new Route(false, call -> saveAddress(call, null)));
        routes.put("POST addresses/{id}", new Route(false, call -> saveAddress(call, call.query().get("{id}"))));
        routes.put("DELETE addresses/{id}", new Route(false, this::deleteAddress));
        routes.put("GET countries", new Route(false, call -> { JsonArray list = new JsonArray(); countries.values().forEach(list::add); return list; }));
        routes.put("GET states", new Route(false, this::states));
        routes.put("GET cart", new Route(false, this::cart));
        routes.put("POST cart/update", new Route(false, call -> updateCart(call, false)));
        routes.put("POST cart/add", new Route(false, call -> updateCart(call, true)));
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
        routes.put("GET products/{id}", new Route(false, this::product));
        routes.put("GET shopify/products", new Route(false, this::shopifyProducts));
        routes.put("POST shopify/login", new Route(true, this::shopifyLogin));
        routes.put("GET shopify/customer", new Route(true, call -> shopifyCustomer(call).deepCopy()));
        routes.put("DELETE shopify/customer", new Route(true, call -> {
            if (shopifyTokens.remove(call.query().getOrDefault("access_token", "")) == null) throw new Failure(401, "Invalid customer access token");
            return new JsonObject();
        }));
        routes.put("DELETE shopify/addresses", new Route(true, this::shopifyDeleteAddress));
        routes.put("POST shopify/checkout", new Route(true, this::shopifyCreateCheckout));
        routes.put("GET shopify/checkout", new Route(true, call -> shopifyCheckout(call).deepCopy()));
        routes.put("GET shopify/checkout/page", new Route(true, call -> shopifyCheckoutPage(call, false)));
        routes.put("GET shopify/checkout/pay", new Route(true, call -> shopifyCheckoutPage(call, true)));
        data.getAsJsonObject("shopify_addresses").entrySet().forEach(entry ->
                shopifyAddresses.put(Integer.valueOf(entry.getKey()), entry.getValue().getAsJsonArray()));
        routes.put("GET checkout/custom_fields", new Route(false, this::checkoutFields));
        routes.put("POST checkout/custom_fields", new Route(false, this::saveCheckoutFields));
        routes.put("GET checkout/payment_methods", new Route(false, this::paymentMethods));
        routes.put("GET checkout/carriers", new Route(false, this::carriers));
        routes.put("POST checkout/carrier", new Route(false, this::chooseCarrier));
        routes.put("POST checkout/addresses", new Route(false, this::chooseAddresses));
        routes.put("GET checkout/pickup_points", new Route(false, this::pickupPoints));
        routes.put("GET checkout/summary", new Route(false, this::orderSummary));
        routes.put("POST checkout/order", new Route(false, this::placeOrder));
        routes.put("GET checkout/payment_status", new Route(false, this::paymentStatus));
        routes.put("POST checkout/confirm_payment", new Route(false, this::confirmCharge));
        routes.put("POST checkout/stripe/pay", new Route(false, this::stripePay));
        routes.put("POST checkout/stripe/confirm", new Route(false, this::stripeConfirm));
        routes.put("POST checkout/braintree/pay", new Route(false, this::braintreePay));
        routes.put("GET payment/page", new Route(false, call -> paymentPage(call, null, null)));
        routes.put("GET payment/success", new Route(false, call -> paymentPage(call, "Payment accepted", "Your payment is accepted.")));
        routes.put("GET payment/failure", new Route(false, call -> paymentPage(call, "Payment error", "Your payment was refused.")));
        routes.put("GET payment/cancel", new Route(false, call -> paymentPage(call, "Canceled", "Your payment was cancelled.")));

        if (data.has("signup_fields")) signUpFields = data.getAsJsonArray("signup_fields");
        checkoutFields = data.has("checkout_custom_fields") ? data.getAsJsonArray("checkout_custom_fields") : new JsonArray();
        data.getAsJsonArray("carriers").forEach(carrier -> carriers.put(text(carrier, "id"), carrier.getAsJsonObject()));
        data.getAsJsonArray("pickup_points").forEach(point -> pickupPoints.put(text(point, "code"), point.getAsJsonObject()));
        data.getAsJsonArray("payment_methods").forEach(method -> paymentMethods.put(text(method, "code"), method.getAsJsonObject()));
        routes.put("GET orders", new Route(false, this::orders));
        routes.put("GET orders/{id}", new Route(false, call -> inCallCurrency(orderOf(call, call.query().get("id")), call)));
        routes.put("GET returns", new Route(false, this::returns));
        routes.put("GET returns/{id}", new Route(false, call -> inCallCurrency(returnOf(call, call.query().get("id")), call)));
        routes.put("POST returns", new Route(false, this::createReturn));
        routes.put("GET assistance", new Route(false, call -> chat(call, call.query().get("id_order"))));
        routes.put("POST assistance", new Route(false, this::sendChatMessage));
        routes.put("GET contacts", new Route(false, this::contacts));
        routes.put("POST contacts", new Route(false, this::contactForm));
        routes.put("GET content_management_system", new Route(false, this::cmsPages));
        routes.put("GET content_management_system/{id}", new Route(false, call -> found(cmsPages, call, "No such page")));
        routes.put("GET stores", new Route(false, this::storesNear));
        routes.put("GET stores/{id}", new Route(false, call -> found(stores, call, "No such store")));
        routes.put("GET init_scratch_to_win", new Route(false, this::startScratchToWin));
        routes.put("GET scratch_to_win_completed", new Route(false, this::completeScratchToWin));
        routes.put("GET rewards", new Route(false, this::rewards));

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

    /** The cart of the guest, as the app gets it. */
    public synchronized JsonObject guestCart(int guestId) {
        return cartReply(cartOf("g" + guestId), BigDecimal.ONE);
    }

    /** The orders placed so far, oldest first. */
    public synchronized List<JsonObject> orders() {
        List<JsonObject> list = new ArrayList<>();
        orders.forEach(order -> list.add(order.deepCopy()));
        return list;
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
        JsonArray currencies = new JsonArray();
        currencyRates.keySet().forEach(currencies::add);
        reply.add("currencies", currencies);
        return reply;
    }

    /**
     * The home page's sections as the data gives them, each id list (product_ids, category_ids,
     * brand_ids) replaced by those objects (products, as the lists show them, categories, brands);
     * products out of stock are left out.
     */
    private JsonElement home(Call call) {
        JsonArray sections = new JsonArray();
        for (JsonElement element : home) {
            JsonObject section = element.getAsJsonObject().deepCopy();
            section.add("products", shown(resolve(section.remove("product_ids"), products, p -> p.get("quantity").getAsInt() > 0), call));
            section.add("categories", resolve(section.remove("category_ids"), categories, c -> true));
            section.add("brands", resolve(section.remove("brand_ids"), brands, b -> true));
            sections.add(section);
        }
        JsonObject reply = new JsonObject();
        reply.add("sections", sections);
        if (homeShowcase != null) {
            JsonObject showcase = homeShowcase.deepCopy();
            showcase.add("products", shown(resolve(showcase.remove("product_ids"), products, p -> p.get("quantity").getAsInt() > 0), call));
            reply.addProperty("showcase_enabled", true);
            reply.add("showcase", showcase);
        }
        // The wallet's discounts: the signed-in customer's vouchers not yet used.
        if (call.customer() != null) reply.add("discounts", vouchers(call));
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
        String email = String.valueOf(textOrNull(call.body(), "username"));
        for (JsonObject customer : customers.values()) {
            if (text(customer, "email").equalsIgnoreCase(email)
                    && text(customer, "password").equals(textOrNull(call.body(), "password"))) {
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
        JsonArray fields = new JsonArray();
        for (JsonElement element : customerFields) {
            JsonObject field = element.getAsJsonObject().deepCopy();
            field.add("value", customer.get(text(field, "id")));
            fields.add(field);
        }
        reply.add("fields", fields);
        return reply;
    }

    /** The sign-up form's fields: its own, then the profile's. */
    private JsonArray signUpFields() {
        JsonArray fields = signUpFields.deepCopy();
        fields.addAll(customerFields.deepCopy());
        return fields;
    }

    /** A new customer from the multipart form's fields[i][id] and fields[i][value], and its files named "<field id>.<extension>": required ones filled, an unused e-mail. */
    private JsonElement signUp(Call call) {
        Map<String, String> values = new HashMap<>();
        for (int i = 0; call.body().has("fields[" + i + "][id]"); i++) {
            JsonElement value = call.body().get("fields[" + i + "][value]");
            values.put(text(call.body(), "fields[" + i + "][id]"), value == null || !value.isJsonPrimitive() ? "" : value.getAsString().trim());
        }
        Map<String, JsonObject> files = new HashMap<>();
        call.body().entrySet().stream().filter(part -> part.getValue().isJsonObject()).map(part -> part.getValue().getAsJsonObject())
                .forEach(file -> files.put(text(file, "name").replaceAll("\\.[^.]*$", ""), file));
        for (JsonElement field : signUpFields()) {
            if (field.getAsJsonObject().get("required").getAsBoolean() && values.getOrDefault(text(field, "id"), "").isEmpty()
                    && !files.containsKey(text(field, "id"))) {
                throw new Failure(400, text(field, "label") + " is required");
            }
        }
        String email = values.getOrDefault("email", "");
        if (!email.matches(EMAIL)) throw new Failure(400, "Invalid e-mail");
        if (customerByEmail(email) != null) throw new Failure(400, "An account with this e-mail already exists");
        int id = customers.keySet().stream().max(Integer::compare).orElse(0) + 1;
        JsonObject customer = new JsonObject();
        customer.addProperty("id", id);
        customer.addProperty("email", email);
        customer.addProperty("password", values.getOrDefault("password", ""));
        customer.addProperty("group", "3");
        customerFields.forEach(field -> customer.addProperty(text(field, "id"), values.getOrDefault(text(field, "id"), "")));
        files.forEach(customer::add);
        customer.add("cart", new JsonArray());
        customer.add("wishlist", new JsonArray());
        customers.put(id, customer);
        wishlists.put(id, new LinkedHashSet<>());
        return message("Account created");
    }

    /** The profile's fields, as the multipart form's fields[i][id] and fields[i][value] give them; required ones can't be blank. */
    private JsonElement updateCustomer(Call call) {
        JsonObject customer = call.requireCustomer();
        Map<String, String> values = new HashMap<>();
        for (int i = 0; call.body().has("fields[" + i + "][id]"); i++) {
            JsonElement value = call.body().get("fields[" + i + "][value]");
            values.put(text(call.body(), "fields[" + i + "][id]"), value == null ? "" : value.getAsString().trim());
        }
        for (JsonElement field : customerFields) {
            String value = values.get(text(field, "id"));
            if (value != null && value.isEmpty() && field.getAsJsonObject().get("required").getAsBoolean()) {
                throw new Failure(400, text(field, "label") + " is required");
            }
        }
        values.forEach((id, value) -> {
            if (customerFields.asList().stream().anyMatch(field -> text(field, "id").equals(id))) customer.addProperty(id, value);
        });
        return customer(call);
    }

    private JsonElement editPassword(Call call) {
        JsonObject customer = call.requireCustomer();
        if (!text(customer, "password").equals(String.valueOf(textOrNull(call.body(), "old_password")))) {
            throw new Failure(400, "The current password is wrong");
        }
        String password = textOrNull(call.body(), "new_password");
        if (password == null || password.length() < 5) throw new Failure(400, "The new password needs 5 characters or more");
        customer.addProperty("password", password);
        return message("Password changed");
    }

    /** Deletes the customer, its addresses and its sessions. */
    private JsonElement deleteProfile(Call call) {
        int id = call.requireCustomer().get("id").getAsInt();
        customers.remove(id);
        addresses.values().removeIf(address -> address.get("id_customer").getAsInt() == id);
        accessTokens.values().removeIf(customerId -> customerId == id);
        refreshTokens.values().removeIf(customerId -> customerId == id);
        return message("Account deleted");
    }

    private JsonElement addresses(Call call) {
        String owner = owner(call);
        JsonArray list = new JsonArray();
        addresses.values().stream().filter(a -> owner(a).equals(owner)).forEach(a -> list.add(addressReply(a)));
        return list;
    }

    /** The address with its country's and state's names, and every field, an empty one as "". */
    private JsonObject addressReply(JsonObject address) {
        JsonObject reply = address.deepCopy();
        reply.remove("id_customer");
        reply.remove("id_guest");
        for (String key : ADDRESS_FIELDS) {
            if (!reply.has(key)) reply.addProperty(key, "");
        }
        reply.addProperty("country", text(countries.get(text(address, "id_country")), "name"));
        for (JsonElement state : states) {
            if (text(state, "id").equals(textOrNull(address, "id_state"))) reply.add("state", state.getAsJsonObject().get("name"));
        }
        reply.addProperty("is_deletable", true);
        return reply;
    }

    /** A new address (id null) or a change of one of the caller's; its country's format says which fields are required. */
    private JsonElement saveAddress(Call call, String id) {
        String owner = owner(call);
        if (id != null && (!addresses.containsKey(id) || !owner(addresses.get(id)).equals(owner))) {
            throw new Failure(404, "No such address");
        }
        JsonObject country = countries.get(String.valueOf(textOrNull(call.body(), "id_country")));
        if (country == null) throw new Failure(400, "Choose a country");
        JsonObject address = new JsonObject();
        address.addProperty("id", id != null ? id : String.valueOf(lastAddressId + 1));
        address.addProperty("id_customer", call.customer() == null ? 0 : call.customer().get("id").getAsInt());
        if (call.customer() == null) address.addProperty("id_guest", call.intParam("id_guest"));
        address.addProperty("id_country", text(country, "id"));
        for (JsonElement element : country.getAsJsonArray("fields")) {
            JsonObject field = element.getAsJsonObject();
            String name = text(field, "name");
            String key = name.equals("State:name") ? "id_state" : name;
            if (name.equals("Country:name")) continue;
            String value = textOrNull(call.body(), key);
            value = value == null ? "" : value.trim();
            if (name.equals("State:name") && states.asList().stream().noneMatch(state -> text(state, "id").equals(textOrNull(call.body(), "id_state"))
                    && text(state, "id_country").equals(text(country, "id")))) {
                value = "";
            }
            if (value.isEmpty() && field.get("required").getAsBoolean()) throw new Failure(400, text(field, "label") + " is required");
            address.addProperty(key, value);
        }
        if (id == null) lastAddressId++;
        addresses.put(text(address, "id"), address);
        return addressReply(address);
    }

    private JsonElement deleteAddress(Call call) {
        String owner = owner(call);
        JsonObject address = addresses.get(call.query().get("{id}"));
        if (address == null || !owner(address).equals(owner)) throw new Failure(404, "No such address");
        addresses.remove(text(address, "id"));
        return message("Address deleted");
    }

    private JsonElement states(Call call) {
        JsonArray list = new JsonArray();
        states.forEach(state -> {
            if (text(state, "id_country").equals(call.query().get("filter[id_country]"))) list.add(state.deepCopy());
        });
        return list;
    }

    /** The customer's addresses as the server holds them, by id. */
    public synchronized Map<String, JsonObject> addressesOf(String email) {
        JsonObject customer = customerByEmail(email);
        Map<String, JsonObject> list = new LinkedHashMap<>();
        addresses.values().stream().filter(a -> customer != null && a.get("id_customer").getAsInt() == customer.get("id").getAsInt())
                .forEach(a -> list.put(text(a, "id"), a.deepCopy()));
        return list;
    }

    /** The customer with this e-mail, as the server holds it, or null. */
    public synchronized JsonObject customerOf(String email) {
        JsonObject customer = customerByEmail(email);
        return customer == null ? null : customer.deepCopy();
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
        return cartReply(cartOf(call), rate(call));
    }

    /**
     * Sets the quantity of the line of the product and its combination (id_product_attribute, if
     * any), adding the line if need be; 0 deletes it. With add, the quantity (at least 1) goes on
     * top of the line's. More than the stock (the combination's, if any) is refused.
     */
    private JsonElement updateCart(Call call, boolean add) {
        Cart cart = cartOf(call);
        JsonElement productId = call.body().get("id_product");
        JsonObject product = productId == null || productId.isJsonNull() ? null : products.get(productId.getAsString());
        if (product == null) throw new Failure(404, "This product is no longer available");
        String combinationId = string(call.body(), "id_product_attribute");
        JsonObject combination = combinationOf(product, combinationId);
        if (combinationId != null && combination == null) throw new Failure(404, "This combination is no longer available");
        String key = text(product, "id") + (combination == null ? "" : ":" + combinationId);
        JsonElement value = call.body().get("quantity");
        if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber()
                || value.getAsDouble() < (add ? 1 : 0) || value.getAsDouble() != Math.floor(value.getAsDouble())) {
            throw new Failure(400, "Invalid quantity");
        }
        int quantity = value.getAsInt() + (add ? cart.lines.getOrDefault(key, 0) : 0);
        int stock = (combination == null ? product : combination).get("quantity").getAsInt();
        if (quantity > stock) {
            throw new Failure(400, stock == 0 ? text(product, "name") + " is out of stock"
                    : "Only " + stock + " of " + text(product, "name") + " left in stock");
        }
        if (quantity == 0) cart.lines.remove(key);
        else cart.lines.put(key, quantity);
        if (cart.lines.isEmpty()) cart.coupons.clear();
        return cartReply(cart, rate(call));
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
        return cartReply(cart, rate(call));
    }

    private JsonElement removeCoupon(Call call) {
        Cart cart = cartOf(call);
        if (!cart.coupons.remove(code(call))) throw new Failure(404, "This coupon is not in your cart");
        return cartReply(cart, rate(call));
    }

    /** The customer's reward points and what they are worth at the data's value per point. */
    private JsonElement rewards(Call call) {
        String id = call.requireCustomer().get("id").getAsString();
        JsonObject points = rewards.getAsJsonObject("points");
        int count = points.has(id) ? points.get(id).getAsInt() : 0;
        JsonObject reply = new JsonObject();
        reply.addProperty("points", count);
        reply.addProperty("value", currencySign(call) + String.format(java.util.Locale.US, "%.2f",
                rewards.get("point_value").getAsBigDecimal().multiply(java.math.BigDecimal.valueOf(count)).multiply(rate(call))));
        return reply;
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
        wishlists.get(customerId).forEach(productId -> list.add(shown(products.get(productId), call)));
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

    /** The customer's orders, newest first, ORDERS_PAGE of them from the query's offset. */
    private JsonElement orders(Call call) {
        int customerId = call.requireCustomer().get("id").getAsInt();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject order : orders) {
            if (order.get("id_customer").getAsInt() == customerId) mine.add(0, order);
        }
        JsonArray page = new JsonArray();
        for (int i = call.intParam("offset"); i < Math.min(mine.size(), call.intParam("offset") + ORDERS_PAGE); i++) {
            page.add(inCallCurrency(mine.get(i), call));
        }
        return page;
    }

    /**
     * A copy of an order or a return, its amounts (total, the price of each line or product) turned from
     * the currency it was placed in ("currency", the shop's first if none) into the call's.
     */
    private JsonObject inCallCurrency(JsonObject placed, Call call) {
        JsonObject copy = placed.deepCopy();
        String placedIn = string(placed, "currency");
        BigDecimal rate = rate(call).divide(currencyRates.get(placedIn != null ? placedIn : shopCurrency()), 10, RoundingMode.HALF_UP);
        if (copy.has("total")) copy.addProperty("total", copy.get("total").getAsBigDecimal().multiply(rate).setScale(2, RoundingMode.HALF_UP));
        for (String lines : new String[] {"lines", "products"}) {
            if (copy.has(lines)) copy.getAsJsonArray(lines).forEach(line -> line.getAsJsonObject().addProperty("price",
                    line.getAsJsonObject().get("price").getAsBigDecimal().multiply(rate).setScale(2, RoundingMode.HALF_UP)));
        }
        return copy;
    }

    private JsonObject orderOf(Call call, String id) {
        int customerId = call.requireCustomer().get("id").getAsInt();
        for (JsonObject order : orders) {
            if (text(order, "id").equals(id) && order.get("id_customer").getAsInt() == customerId) return order;
        }
        throw new Failure(404, "Order not found");
    }

    private JsonElement returns(Call call) {
        int customerId = call.requireCustomer().get("id").getAsInt();
        JsonArray list = new JsonArray();
        for (JsonObject ret : returns) {
            if (ret.get("id_customer").getAsInt() == customerId) list.add(inCallCurrency(ret, call));
        }
        return list;
    }

    private JsonObject returnOf(Call call, String id) {
        int customerId = call.requireCustomer().get("id").getAsInt();
        for (JsonObject ret : returns) {
            if (text(ret, "id").equals(id) && ret.get("id_customer").getAsInt() == customerId) return ret;
        }
        throw new Failure(404, "Return not found");
    }

    /** Lines of one of the customer's orders sent back: each a product of the order, at most the quantity ordered. */
    private JsonElement createReturn(Call call) {
        JsonObject order = orderOf(call, string(call.body(), "id_order"));
        JsonElement products = call.body().get("products");
        if (products == null || !products.isJsonArray() || products.getAsJsonArray().isEmpty()) {
            throw new Failure(400, "Choose the products to return");
        }
        JsonArray lines = new JsonArray();
        for (JsonElement product : products.getAsJsonArray()) {
            JsonObject line = null;
            for (JsonElement ordered : order.getAsJsonArray("lines")) {
                if (text(ordered, "product_id").equals(string(product.getAsJsonObject(), "id"))) line = ordered.getAsJsonObject();
            }
            JsonElement quantity = product.getAsJsonObject().get("quantity");
            if (line == null || quantity == null || quantity.getAsDouble() <= 0 || quantity.getAsDouble() > line.get("quantity").getAsDouble()) {
                throw new Failure(400, "This product can't be returned");
            }
            JsonObject returned = line.deepCopy();
            returned.addProperty("quantity", quantity.getAsInt());
            lines.add(returned);
        }
        JsonObject ret = new JsonObject();
        ret.addProperty("id", String.valueOf(returns.size() + 1));
        ret.add("id_customer", order.get("id_customer"));
        ret.add("id_order", order.get("id"));
        ret.add("order_ref", order.get("reference"));
        ret.addProperty("date", java.time.LocalDate.now().toString());
        ret.addProperty("state", "Waiting for confirmation");
        ret.addProperty("reason", string(call.body(), "reason"));
        ret.add("products", lines);
        ret.add("currency", order.get("currency"));
        returns.add(ret);
        return inCallCurrency(ret, call);
    }

    /** The messages about one of the customer's orders, newest first. */
    private JsonArray chat(Call call, String orderId) {
        JsonArray messages = chats.computeIfAbsent(text(orderOf(call, orderId), "id"), id -> new JsonArray());
        JsonArray reply = new JsonArray();
        for (int i = messages.size() - 1; i >= 0; i--) reply.add(messages.get(i).deepCopy());
        return reply;
    }

    private JsonElement sendChatMessage(Call call) {
        String orderId = string(call.body(), "id_order");
        JsonArray messages = chats.computeIfAbsent(text(orderOf(call, orderId), "id"), id -> new JsonArray());
        String text = string(call.body(), "message");
        if (text == null || text.isBlank()) throw new Failure(400, "Write a message");
        JsonObject message = new JsonObject();
        message.addProperty("id", messages.size() + 1);
        message.addProperty("message", text);
        message.addProperty("date", java.time.LocalDate.now().toString());
        message.addProperty("from_customer", true);
        messages.add(message);
        return chat(call, orderId);
    }

    private JsonElement contacts(Call call) {
        JsonObject reply = new JsonObject();
        reply.add("contacts", contacts.deepCopy());
        return reply;
    }

    /** A message to the shop: terms accepted, an e-mail, a text, a known subject, and maybe an order of the customer and a file. */
    private JsonElement contactForm(Call call) {
        JsonObject form = call.body();
        if (!"true".equals(string(form, "agree"))) throw new Failure(400, "Accept the terms");
        if (string(form, "email") == null || !string(form, "email").matches(EMAIL)) throw new Failure(400, "Invalid e-mail");
        if (string(form, "message") == null || string(form, "message").isBlank()) throw new Failure(400, "Write a message");
        boolean known = false;
        for (JsonElement contact : contacts) known |= text(contact, "id").equals(string(form, "id_contact"));
        if (!known) throw new Failure(400, "Choose a subject");
        if (form.has("id_order")) orderOf(call, string(form, "id_order"));
        contactMessages.add(form.deepCopy());
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        return reply;
    }

    /** The contact form's messages as sent (a file as {"name", "size"}), oldest first. */
    public synchronized List<JsonObject> contactMessages() {
        List<JsonObject> list = new ArrayList<>();
        contactMessages.forEach(message -> list.add(message.deepCopy()));
        return list;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** A multipart form as an object: each text part a string, a file part {"name", "size"}. */
    private static JsonObject multipart(byte[] raw, String type) {
        JsonObject form = new JsonObject();
        String text = new String(raw, java.nio.charset.StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
            int start = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile(" name=\"([^\"]*)\"").matcher(part);
            if (start < 0 || !name.find() || name.start() > start) continue;
            String value = part.substring(start + 4, Math.max(start + 4, part.length() - 2));
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, start));
            if (file.find()) {
                JsonObject upload = new JsonObject();
                upload.addProperty("name", file.group(1));
                upload.addProperty("size", value.length());
                form.add(name.group(1), upload);
            } else {
                form.addProperty(name.group(1), new String(value.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1), UTF_8));
            }
        }
        return form;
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

    /**
     * The products of the category whose web path is given, e.g. "clothes/shoes", or of the search
     * page "search?s=WORDS": those whose name holds the words.
     */
    private JsonElement pathProducts(Call call) {
        String path = call.query().getOrDefault("path", "").replaceAll("^/+|/+$", "");
        if (path.startsWith("search?s=")) {
            String words = URLDecoder.decode(path.substring(9), UTF_8).trim().toLowerCase();
            return productList(call, null, p -> text(p, "name").toLowerCase().contains(words));
        }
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
        JsonArray edges = new JsonArray();
        listed.stream().skip(start).limit(call.intParam("first")).forEach(p -> {
            JsonObject edge = new JsonObject();
            edge.addProperty("cursor", text(p, "id"));
            edge.add("node", storefrontProduct(p));
            edges.add(edge);
        });
        JsonObject page = new JsonObject();
        page.add("edges", edges);
        JsonObject reply = new JsonObject();
        reply.addProperty("id", collection);
        reply.add("products", page);
        return reply;
    }

    /** A product as the Shopify store gives it: one variant priced in euros, its image, and whether it is in stock. */
    private static JsonObject storefrontProduct(JsonObject p) {
        JsonObject price = new JsonObject();
        price.add("amount", p.get("price"));
        price.addProperty("currency_code", "EUR");
        JsonObject variant = new JsonObject();
        variant.addProperty("id", text(p, "id") + "-1");
        variant.addProperty("title", "Default");
        variant.addProperty("sku", text(p, "reference"));
        variant.add("price", price);
        variant.add("unit_price", p.get("price"));
        JsonObject node = new JsonObject();
        node.addProperty("id", text(p, "id"));
        node.addProperty("name", text(p, "name"));
        node.addProperty("slug", text(p, "name").toLowerCase().replace(' ', '-'));
        node.addProperty("description", p.has("description") ? text(p, "description") : "");
        node.addProperty("available_for_sale", p.get("quantity").getAsInt() > 0);
        node.add("variants", edges(variant));
        JsonObject image = new JsonObject();
        image.add("url", p.get("image_url"));
        node.add("images", p.has("image_url") ? edges(image) : edges());
        return node;
    }

    private static JsonObject edges(JsonObject... nodes) {
        JsonArray edges = new JsonArray();
        for (JsonObject node : nodes) {
            JsonObject edge = new JsonObject();
            edge.add("node", node);
            edges.add(edge);
        }
        JsonObject connection = new JsonObject();
        connection.add("edges", edges);
        return connection;
    }

    /** The Shopify store's sign-in: a customer access token for the e-mail and password. */
    private JsonElement shopifyLogin(Call call) {
        JsonObject customer = call.body().has("password") ? customerByEmail(text(call.body(), "email")) : null;
        if (customer == null || !text(customer, "password").equals(text(call.body(), "password"))) {
            throw new Failure(401, "Unidentified customer");
        }
        String token = UUID.randomUUID().toString();
        shopifyTokens.put(token, customer.get("id").getAsInt());
        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", token);
        reply.addProperty("expires_at", "2099-01-01T00:00:00Z");
        return reply;
    }

    /** The customer of the access token, with the store's addresses. */
    private JsonObject shopifyCustomer(Call call) {
        Integer id = shopifyTokens.get(call.query().getOrDefault("access_token", ""));
        if (id == null) throw new Failure(401, "Invalid customer access token");
        JsonObject customer = customers.get(id);
        JsonObject reply = new JsonObject();
        reply.addProperty("id", id.toString());
        reply.addProperty("email", text(customer, "email"));
        reply.addProperty("first_name", text(customer, "firstname"));
        reply.addProperty("last_name", text(customer, "lastname"));
        reply.add("addresses", shopifyAddresses.computeIfAbsent(id, key -> new JsonArray()));
        return reply;
    }

    /** A web checkout of the Shopify customer's cart: its id and page. */
    private JsonElement shopifyCreateCheckout(Call call) {
        int customerId = Integer.parseInt(text(shopifyCustomer(call), "id"));
        if (cartOf("c" + customerId).lines.isEmpty()) throw new Failure(400, "Your cart is empty");
        JsonObject checkout = new JsonObject();
        checkout.addProperty("id", "checkout" + (shopifyCheckouts.size() + 1));
        checkout.addProperty("checkout_id", text(checkout, "id"));
        checkout.addProperty("web_url", baseUrl() + "shopify/checkout/page?id=" + text(checkout, "id"));
        checkout.addProperty("id_customer", customerId);
        checkout.add("order_id", null);
        shopifyCheckouts.put(text(checkout, "id"), checkout);
        return checkout.deepCopy();
    }

    /** The customer's checkout that the query names; paid, with the order that it made. */
    private JsonObject shopifyCheckout(Call call) {
        JsonObject checkout = shopifyCheckouts.get(call.query().getOrDefault("id", ""));
        if (checkout == null || !text(shopifyCustomer(call), "id").equals(text(checkout, "id_customer"))) throw new Failure(404, "No such checkout");
        return checkout;
    }

    /** A checkout's web page; [pay], its payment: the cart becomes a paid order of the shop. */
    private JsonElement shopifyCheckoutPage(Call call, boolean pay) {
        JsonObject checkout = shopifyCheckouts.get(call.query().getOrDefault("id", ""));
        if (checkout == null) throw new Failure(404, "No such checkout");
        Cart cart = cartOf("c" + text(checkout, "id_customer"));
        JsonObject summary = cartReply(cart, BigDecimal.ONE);
        if (pay && checkout.get("order_id").isJsonNull()) {
            if (cart.lines.isEmpty()) throw new Failure(400, "Your cart is empty");
            int id = nextOrderId();
            JsonObject order = new JsonObject();
            order.addProperty("id", String.valueOf(id));
            order.addProperty("reference", reference());
            order.addProperty("date", java.time.LocalDate.now().toString());
            order.addProperty("state", "Payment accepted");
            order.add("total", summary.getAsJsonObject("extra").get("total"));
            order.add("lines", summary.get("items"));
            order.add("id_customer", checkout.get("id_customer"));
            order.addProperty("payment", "Shopify checkout");
            orders.add(order);
            cartPayments.put(cart.id, order);
            cart.lines.clear();
            cart.coupons.clear();
            checkout.add("order_id", order.get("id"));
        }
        JsonObject page = new JsonObject();
        page.addProperty("message", checkout.get("order_id").isJsonNull()
                ? "Pay " + summary.getAsJsonObject("extra").get("total").getAsString() : "Your payment is accepted.");
        return page;
    }

    private JsonElement shopifyDeleteAddress(Call call) {
        JsonArray addresses = shopifyCustomer(call).getAsJsonArray("addresses");
        String id = call.query().getOrDefault("id", "");
        for (int i = 0; i < addresses.size(); i++) {
            if (id.equals(text(addresses.get(i), "id"))) {
                addresses.remove(i);
                return new JsonObject();
            }
        }
        throw new Failure(404, "No such address");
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
            matching.stream().skip((long) (page - 1) * PAGE_SIZE).limit(PAGE_SIZE).forEach(p -> result.add(shown(p, call)));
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

    // Checkout

    /** The checkout's custom-field groups, each field's default_value the value that the cart holds. */
    private JsonElement checkoutFields(Call call) {
        Cart cart = cartOf(call);
        JsonArray groups = checkoutFields.deepCopy();
        for (JsonElement group : groups) {
            for (JsonElement field : group.getAsJsonObject().getAsJsonArray("fields")) {
                JsonElement value = cart.fieldValues.get(text(field, "id"));
                if (value != null && !value.isJsonNull()) field.getAsJsonObject().add("default_value", value);
            }
        }
        return groups;
    }

    /** Keeps an area's values in the cart; a required field left empty is refused. */
    private JsonElement saveCheckoutFields(Call call) {
        Cart cart = cartOf(call);
        JsonElement area = call.body().get("area");
        JsonObject group = null;
        for (JsonElement element : checkoutFields) {
            if (area != null && !area.isJsonNull() && text(element, "area").equalsIgnoreCase(area.getAsString())) group = element.getAsJsonObject();
        }
        if (group == null) throw new Failure(400, "Unknown checkout step");
        Map<String, JsonElement> given = new HashMap<>();
        JsonElement fields = call.body().get("fields");
        if (fields != null && fields.isJsonArray()) fields.getAsJsonArray().forEach(f -> given.put(text(f, "id"), f.getAsJsonObject().get("value")));
        for (JsonElement field : group.getAsJsonArray("fields")) {
            JsonElement value = given.get(text(field, "id"));
            if (field.getAsJsonObject().has("required") && field.getAsJsonObject().get("required").getAsBoolean() && blank(value)) {
                throw new Failure(400, text(field, "label") + " is required");
            }
            if (value != null) cart.fieldValues.put(text(field, "id"), value);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        return reply;
    }

    private static boolean blank(JsonElement value) {
        return value == null || value.isJsonNull() || (value.isJsonPrimitive() && value.getAsString().isBlank());
    }

    private Cart checkoutCart(Call call) {
        Cart cart = cartOf(call);
        if (cart.lines.isEmpty()) throw new Failure(400, "Your cart is empty");
        return cart;
    }

    private JsonElement paymentMethods(Call call) {
        checkoutCart(call);
        JsonArray list = new JsonArray();
        paymentMethods.values().stream().filter(method -> !method.has("shopify") || config.has("isShopify") && config.get("isShopify").getAsBoolean())
                .forEach(method -> list.add(method.deepCopy()));
        return list;
    }

    /** The carriers, each with its price in the call's currency, and the code of the one that the cart has (null if none). */
    private JsonElement carriers(Call call) {
        Cart cart = checkoutCart(call);
        JsonArray list = new JsonArray();
        carriers.values().forEach(carrier -> {
            JsonObject copy = carrier.deepCopy();
            copy.addProperty("price", price(carrier, call));
            list.add(copy);
        });
        JsonObject reply = new JsonObject();
        reply.add("carriers", list);
        reply.add("selected", cart.carrier == null ? null : cart.carrier.get("code"));
        return reply;
    }

    /** A carrier for the cart: id_carrier, and id_pickup_point (its code) when the carrier delivers to pickup points. */
    private JsonElement chooseCarrier(Call call) {
        Cart cart = checkoutCart(call);
        JsonElement id = call.body().get("id_carrier");
        JsonObject carrier = id == null || id.isJsonNull() ? null : carriers.get(id.getAsString());
        if (carrier == null) throw new Failure(404, "This carrier is not available");
        JsonObject point = null;
        if (carrier.get("address_required").getAsBoolean()) {
            JsonElement pointId = call.body().get("id_pickup_point");
            point = pointId == null || pointId.isJsonNull() ? null : pickupPoints.get(pointId.getAsString());
            if (point == null) throw new Failure(400, "Please choose a pickup point");
        }
        cart.carrier = carrier;
        cart.pickupPoint = point;
        return orderSummary(call);
    }

    /** The caller's delivery and invoice addresses for the cart (id_address_delivery, id_address_invoice). */
    private JsonElement chooseAddresses(Call call) {
        Cart cart = checkoutCart(call);
        String owner = owner(call);
        JsonObject[] chosen = new JsonObject[2];
        String[] keys = {"id_address_delivery", "id_address_invoice"};
        for (int k = 0; k < 2; k++) {
            JsonElement id = call.body().get(keys[k]);
            JsonObject address = id == null || id.isJsonNull() ? null : addresses.get(id.getAsString());
            if (address == null || !owner(address).equals(owner)) throw new Failure(400, "Please choose an address");
            chosen[k] = address;
        }
        cart.deliveryAddress = chosen[0];
        cart.invoiceAddress = chosen[1];
        return orderSummary(call);
    }

    /** The pickup points within radius km of lat, lng, nearest first, each with its distance in km. */
    private JsonElement pickupPoints(Call call) {
        double lat = Double.parseDouble(call.query().getOrDefault("lat", "0"));
        double lng = Double.parseDouble(call.query().getOrDefault("lng", "0"));
        double radius = Double.parseDouble(call.query().getOrDefault("radius", "30"));
        List<JsonObject> near = new ArrayList<>();
        for (JsonObject point : pickupPoints.values()) {
            double distance = distanceKm(lat, lng, point.get("latitude").getAsDouble(), point.get("longitude").getAsDouble());
            if (distance <= radius) {
                JsonObject copy = point.deepCopy();
                copy.addProperty("distance", BigDecimal.valueOf(distance).setScale(1, RoundingMode.HALF_UP));
                near.add(copy);
            }
        }
        near.sort(Comparator.comparingDouble(p -> p.get("distance").getAsDouble()));
        JsonArray list = new JsonArray();
        near.forEach(list::add);
        return list;
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** The cart with its carrier, pickup point, shipping cost and the total that the order will have. */
    private JsonObject orderSummary(Call call) {
        Cart cart = checkoutCart(call);
        JsonObject reply = cartReply(cart, rate(call));
        JsonObject extra = reply.getAsJsonObject("extra");
        BigDecimal shipping = cart.carrier == null ? BigDecimal.ZERO : price(cart.carrier, call);
        extra.add("carrier", cart.carrier == null ? null : cart.carrier.deepCopy());
        if (cart.carrier != null) extra.getAsJsonObject("carrier").addProperty("price", shipping);
        extra.add("pickup_point", cart.pickupPoint == null ? null : cart.pickupPoint.deepCopy());
        extra.addProperty("total_shipping", shipping);
        extra.addProperty("total", extra.get("total").getAsBigDecimal().add(shipping));
        String method = call.query().get("payment_method");
        if (method != null) {
            if (!paymentMethods.containsKey(method)) throw new Failure(404, "This payment method is not available");
            extra.add("payment_method", paymentMethods.get(method).deepCopy());
        }
        JsonObject currency = new JsonObject();
        currency.addProperty("iso_code", currencyCode(call));
        currency.addProperty("sign", currencySign(call));
        extra.add("currency", currency);
        return reply;
    }

    /**
     * Places the cart's order: the cart must have a carrier and every required checkout field. The
     * order joins the customer's orders; the cart becomes the order (fulfil) at once, or, for a
     * payment SDK's order, once it is paid, so that a cancelled payment can be placed again.
     */
    private JsonElement placeOrder(Call call) {
        Cart cart = checkoutCart(call);
        JsonObject summary = orderSummary(call);
        JsonElement code = call.body().get("payment_method");
        JsonObject method = code == null || code.isJsonNull() ? null : paymentMethods.get(code.getAsString());
        if (method == null) throw new Failure(400, "Please choose a payment method");
        boolean sdk = method.has("needs_sdk") && method.get("needs_sdk").getAsBoolean();
        JsonElement info = call.body().get("payment_info");
        if (sdk && text(method, "code").equals("satispay") && (info == null || !info.isJsonObject() || blank(info.getAsJsonObject().get("phone_number")))) {
            throw new Failure(400, "Please give the phone number of your Satispay account");
        }
        if (cart.carrier == null) throw new Failure(400, "Please choose a shipping method");
        if (call.customer() != null && cart.deliveryAddress == null) throw new Failure(400, "Please choose an address");
        for (JsonElement group : checkoutFields) {
            for (JsonElement field : group.getAsJsonObject().getAsJsonArray("fields")) {
                if (field.getAsJsonObject().has("required") && field.getAsJsonObject().get("required").getAsBoolean()
                        && blank(cart.fieldValues.get(text(field, "id")))) {
                    throw new Failure(400, text(field, "label") + " is required");
                }
            }
        }
        JsonObject extra = summary.getAsJsonObject("extra");
        JsonArray lines = new JsonArray();
        for (JsonElement item : summary.getAsJsonArray("items")) {
            JsonObject line = new JsonObject();
            line.add("product_id", item.getAsJsonObject().get("product_id"));
            line.add("name", item.getAsJsonObject().get("name"));
            line.add("quantity", item.getAsJsonObject().get("quantity"));
            line.add("price", item.getAsJsonObject().get("price"));
            lines.add(line);
        }
        int id = nextOrderId();
        JsonObject order = new JsonObject();
        order.addProperty("id", String.valueOf(id));
        order.addProperty("reference", reference());
        order.addProperty("date", java.time.LocalDate.now().toString());
        order.addProperty("state", method.has("order_state") ? text(method, "order_state") : "Awaiting payment");
        order.add("total", extra.get("total"));
        order.addProperty("currency", currencyCode(call));
        order.add("lines", lines);
        order.addProperty("id_customer", call.customer() == null ? 0 : call.customer().get("id").getAsInt());
        order.addProperty("payment", text(method, "name"));
        order.addProperty("carrier", text(cart.carrier, "name"));
        order.add("pickup_point", cart.pickupPoint == null ? null : cart.pickupPoint.get("code"));
        order.add("id_address_delivery", cart.deliveryAddress == null ? null : cart.deliveryAddress.get("id"));
        order.add("id_address_invoice", cart.invoiceAddress == null ? null : cart.invoiceAddress.get("id"));
        order.add("note", call.body().get("note"));
        order.add("custom_fields", new com.google.gson.Gson().toJsonTree(cart.fieldValues));
        orders.add(order);
        if (!sdk) fulfil(cart, call.customer());
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("id_order", order.get("id"));
        reply.add("reference", order.get("reference"));
        reply.addProperty("message", "Your order " + text(order, "reference") + " is confirmed.");
        if (method.has("web_payment") && method.get("web_payment").getAsBoolean()) {
            // Paid in a web page on this server: the page, and the URL patterns that end it.
            cartPayments.put(cart.id, order);
            JsonObject payment = new JsonObject();
            payment.addProperty("url", baseUrl() + "payment/page?id_order=" + text(order, "id"));
            payment.addProperty("method", "GET");
            endUrls(payment, "success", "success");
            endUrls(payment, "error", "failure");
            endUrls(payment, "cancel", "cancel");
            payment.add("id_order", order.get("id"));
            reply.add("payment_order", payment);
        }
        if (method.has("amazon_pay")) {
            // Paid on Amazon Pay's pages (this server's payment pages): the cart that names them.
            cartPayments.put(cart.id, order);
            JsonObject amazonPay = new JsonObject();
            amazonPay.addProperty("return_url", baseUrl() + "payment/page?id_order=" + text(order, "id"));
            amazonPay.addProperty("http_method", "GET");
            for (String end : new String[] {"success", "failure", "cancel"}) endUrls(amazonPay, end, end);
            JsonObject amazonCart = cartReply(cart, rate(call));
            amazonCart.add("amazon_pay", amazonPay);
            reply.add("cart", amazonCart);
        }
        if (sdk) {
            // Paid in the payment SDK's screen: the order waits for its payment, which a confirmation brings.
            sdkPayments.put(cart.id, order);
            JsonObject payment = new JsonObject();
            payment.add("amount", order.get("total"));
            if (text(method, "code").startsWith("stripe")) {
                // Stripe: the order's payment intent, waiting for a payment method.
                JsonObject intent = new JsonObject();
                intent.addProperty("clientSecret", "pi_" + text(order, "id") + "_secret_" + UUID.randomUUID().toString().replace("-", ""));
                intent.addProperty("ephemeralKey", "ek_" + UUID.randomUUID().toString().replace("-", ""));
                intent.addProperty("customerId", "cus_" + text(order, "id_customer"));
                order.addProperty("payment_intent_status", "requires_payment_method");
                order.add("payment_intent_secret", intent.get("clientSecret"));
                payment.add("paymentIntent", intent);
            } else if (text(method, "code").equals("satispay")) {
                // Satispay: a charge to the account of the phone number, which its app pays.
                order.addProperty("charge_id", "ch_" + text(order, "id") + "_" + UUID.randomUUID().toString().replace("-", ""));
                order.add("satispay_phone", info.getAsJsonObject().get("phone_number"));
                payment.add("token", order.get("charge_id"));
            } else {
                // Braintree (drop-in, PayPal): the client token that its screens need, and the customer.
                payment.addProperty("token", "client_token_" + UUID.randomUUID().toString().replace("-", ""));
                payment.addProperty("customer", call.customer() == null ? null : text(call.customer(), "email"));
            }
            payment.add("id_address_invoice", order.get("id_address_invoice"));
            reply.add("sdk_payment", payment);
        }
        return reply;
    }

    /** The cart becomes its order: the stock goes down, the coupons count as used and the cart empties. */
    private void fulfil(Cart cart, JsonObject customer) {
        cart.lines.forEach((key, quantity) -> {
            String[] ids = key.split(":");
            JsonObject product = products.get(ids[0]);
            product.addProperty("quantity", Math.max(0, product.get("quantity").getAsInt() - quantity));
            JsonObject combination = combinationOf(product, ids.length > 1 ? ids[1] : null);
            if (combination != null) combination.addProperty("quantity", Math.max(0, combination.get("quantity").getAsInt() - quantity));
        });
        if (customer != null) {
            if (!customer.has("used_vouchers")) customer.add("used_vouchers", new JsonArray());
            cart.coupons.forEach(c -> customer.getAsJsonArray("used_vouchers").add(text(vouchers.get(c), "code")));
        }
        cart.lines.clear();
        cart.coupons.clear();
        cart.fieldValues.clear();
        cart.carrier = null;
        cart.pickupPoint = null;
        cart.deliveryAddress = null;
        cart.invoiceAddress = null;
    }

    /** The web payment page of an order; a state given, the page that the payment ends on sets it. */
    private JsonElement paymentPage(Call call, String state, String message) {
        JsonObject order = orders.stream().filter(o -> text(o, "id").equals(call.query().get("id_order"))).findFirst()
                .orElseThrow(() -> new Failure(404, "No such order"));
        if (!cartPayments.containsValue(order)) throw new Failure(400, "This order is not paid on the web");
        if (state != null) order.addProperty("state", state);
        JsonObject page = new JsonObject();
        page.addProperty("message", message != null ? message : "Pay " + order.get("total").getAsString() + " for order " + text(order, "reference"));
        return page;
    }

    /** Under "[end]_urls", the URL pattern of this server's payment page [page] that ends a payment there. */
    private static void endUrls(JsonObject payment, String end, String page) {
        JsonArray patterns = new JsonArray();
        patterns.add("/api\\/payment\\/" + page + "/i");
        payment.add(end + "_urls", patterns);
    }

    /** The caller's last order paid in a payment SDK, while it waits for its payment. */
    private JsonObject sdkOrder(Call call) {
        JsonObject order = sdkPayments.get(cartOf(call).id);
        if (order == null || !"Awaiting payment".equals(text(order, "state"))) throw new Failure(404, "No payment is waiting for this cart");
        return order;
    }

    /** The caller's SDK order is paid: its cart becomes the order; the message that the thanks screen shows. */
    private JsonElement paid(Call call, JsonObject order) {
        order.addProperty("state", "Payment accepted");
        fulfil(cartOf(call), call.customer());
        JsonObject reply = new JsonObject();
        reply.addProperty("message", "Your order " + text(order, "reference") + " is paid.");
        reply.add("reference", order.get("reference"));
        return reply;
    }

    /** A charge that the payment app (Satispay) paid: it must be the order's. */
    private JsonElement confirmCharge(Call call) {
        JsonObject order = sdkOrder(call);
        if (!order.has("charge_id") || !text(order, "charge_id").equals(textOrNull(call.body(), "charge_id"))) {
            throw new Failure(400, "This charge is not the order's");
        }
        return paid(call, order);
    }

    /**
     * Stripe's card picked for the order's payment intent. A card that asks for 3-D Secure (as
     * Stripe's test cards named threeDSecure do) leaves the intent to the app's next action, which
     * answers the intent's secret and id; any other card pays the order.
     */
    private JsonElement stripePay(Call call) {
        JsonObject order = sdkOrder(call);
        String card = textOrNull(call.body(), "payment_method_id");
        if (card == null || card.isBlank()) throw new Failure(400, "Please choose a card");
        if (!"requires_payment_method".equals(textOrNull(order, "payment_intent_status"))) throw new Failure(400, "This order is not paid by card");
        if (card.contains("threeDSecure")) {
            order.addProperty("payment_intent_status", "requires_action");
            JsonObject reply = new JsonObject();
            reply.add("payment_intent_client_secret", order.get("payment_intent_secret"));
            reply.addProperty("payment_intent_id", "pi_" + text(order, "id"));
            return reply;
        }
        order.addProperty("payment_intent_status", "succeeded");
        return paid(call, order);
    }

    /** The payment intent that the app's 3-D Secure step left to confirm. */
    private JsonElement stripeConfirm(Call call) {
        JsonObject order = sdkOrder(call);
        if (!"requires_action".equals(textOrNull(order, "payment_intent_status"))
                || !("pi_" + text(order, "id")).equals(textOrNull(call.body(), "payment_intent_id"))) {
            throw new Failure(400, "This payment intent is not the order's");
        }
        order.addProperty("payment_intent_status", "succeeded");
        return paid(call, order);
    }

    /** Braintree's nonce (drop-in or PayPal) for the order's payment. */
    private JsonElement braintreePay(Call call) {
        JsonObject order = sdkOrder(call);
        if (blank(call.body().get("nonce"))) throw new Failure(400, "The payment was not authorised");
        return paid(call, order);
    }

    /** The web payment of the caller's cart: its message once paid, else the refusal. */
    private JsonElement paymentStatus(Call call) {
        Cart cart = cartOf(call);
        JsonObject order = cartPayments.get(cart.id);
        if (order == null || !String.valueOf(cart.id).equals(call.query().get("id_cart"))) throw new Failure(404, "No payment for this cart");
        if (!"Payment accepted".equals(text(order, "state"))) throw new Failure(402, "The payment of order " + text(order, "reference") + " is not complete");
        JsonObject reply = new JsonObject();
        reply.addProperty("message", "Your order " + text(order, "reference") + " is paid.");
        reply.add("reference", order.get("reference"));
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
     * The cart as the app stores it: {"items": [...], "extra": {...}}, its amounts at the rate of a
     * currency to the shop's. Line totals are price x quantity; each coupon takes its percent or its
     * amount off what the products total leaves.
     */
    private JsonObject cartReply(Cart cart, BigDecimal rate) {
        JsonArray items = new JsonArray();
        JsonArray errors = new JsonArray();
        BigDecimal totalProducts = BigDecimal.ZERO;
        for (Map.Entry<String, Integer> line : cart.lines.entrySet()) {
            String[] ids = line.getKey().split(":");
            JsonObject product = products.get(ids[0]);
            JsonObject combination = combinationOf(product, ids.length > 1 ? ids[1] : null);
            BigDecimal price = product.get("price").getAsBigDecimal();
            if (combination != null) price = price.add(combination.get("price").getAsBigDecimal());
            price = price.multiply(rate).setScale(2, RoundingMode.HALF_UP);
            BigDecimal lineTotal = price.multiply(BigDecimal.valueOf(line.getValue()));
            totalProducts = totalProducts.add(lineTotal);
            int stock = (combination == null ? product : combination).get("quantity").getAsInt();
            if (line.getValue() > stock) errors.add("Only " + stock + " of " + text(product, "name") + " left in stock");
            JsonObject item = new JsonObject();
            item.addProperty("product_id", ids[0]);
            item.addProperty("variant_id", combination == null ? null : ids[1]);
            item.addProperty("name", text(product, "name") + (combination == null ? "" : " - " + text(combination, "value")));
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
                    : voucher.get("reduction_amount").getAsBigDecimal().multiply(rate);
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

    /** A new order's id: one past the highest. */
    private int nextOrderId() {
        int id = 1;
        for (JsonObject placed : orders) id = Math.max(id, placed.get("id").getAsInt() + 1);
        return id;
    }

    /** A new order's reference: nine random capital letters. */
    private static String reference() {
        return new java.util.Random().ints(9, 'A', 'Z' + 1).collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append).toString();
    }

    /** One product, for its page. */
    private JsonElement product(Call call) {
        JsonObject product = products.get(call.query().get("id"));
        if (product == null) throw new Failure(404, "No such product");
        return shown(product, call);
    }

    /**
     * A product as a list, a page or the wishlist shows it: in the chosen language and currency, in
     * stock when its quantity is above zero, in the signed-in customer's wishlist or not.
     */
    private JsonObject shown(JsonObject product, Call call) {
        JsonObject shown = localized(product, call);
        shown.addProperty("available", product.get("quantity").getAsInt() > 0);
        shown.add("related_products", related(product, call));
        shown.addProperty("wishlist", call.customer() != null
                && wishlists.get(call.customer().get("id").getAsInt()).contains(text(product, "id")));
        return shown;
    }

    /** The products in stock that the product's related_ids name, in the call's language and currency. */
    private JsonArray related(JsonObject product, Call call) {
        JsonArray list = new JsonArray();
        if (product.has("related_ids")) {
            resolve(product.get("related_ids"), products, p -> p.get("quantity").getAsInt() > 0).forEach(p -> list.add(localized(p.getAsJsonObject(), call)));
        }
        return list;
    }

    /**
     * The product's combination (an entry of its attribute_list: its id, its attribute values in
     * the order of the attribute groups as "value, value", its stock and its price impact) with
     * this id, or null.
     */
    private static JsonObject combinationOf(JsonObject product, String id) {
        if (id != null && product.has("attribute_list")) {
            for (JsonElement combination : product.getAsJsonArray("attribute_list")) {
                if (text(combination, "id").equals(id)) return combination.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * A copy of the product in the call's language ("lang"; the shop's own name where it has no
     * translation) and currency ("currency", the shop's first if none; 400 if unknown).
     */
    private JsonObject localized(JsonObject product, Call call) {
        JsonObject copy = product.deepCopy();
        JsonObject names = translations.getAsJsonObject(call.query().getOrDefault("lang", ""));
        if (names != null && names.has(text(product, "id"))) copy.add("name", names.get(text(product, "id")));
        copy.addProperty("price", price(product, call));
        if (copy.has("attribute_list")) copy.getAsJsonArray("attribute_list").forEach(c -> c.getAsJsonObject()
                .addProperty("price", price(c.getAsJsonObject(), call)));
        return copy;
    }

    private JsonArray shown(JsonArray products, Call call) {
        JsonArray list = new JsonArray();
        products.forEach(product -> list.add(shown(product.getAsJsonObject(), call)));
        return list;
    }

    /** The information pages: id and title. */
    private JsonElement cmsPages(Call call) {
        JsonArray list = new JsonArray();
        cmsPages.values().forEach(page -> {
            JsonObject item = new JsonObject();
            item.add("id", page.get("id"));
            item.add("title", page.get("title"));
            list.add(item);
        });
        return list;
    }

    private static JsonElement found(Map<String, JsonObject> objects, Call call, String missing) {
        JsonObject object = objects.get(call.query().get("id"));
        if (object == null) throw new Failure(404, missing);
        return object.deepCopy();
    }

    /**
     * The stores nearest first, each with its "distance" from lat/lng in the unit ("km", else
     * "mi"); with a radius, only those within it.
     */
    private JsonElement storesNear(Call call) {
        double lat, lng, radius;
        try {
            lat = Double.parseDouble(call.query().getOrDefault("lat", ""));
            lng = Double.parseDouble(call.query().getOrDefault("lng", ""));
            radius = Double.parseDouble(call.query().getOrDefault("radius", "Infinity"));
        } catch (NumberFormatException e) {
            throw new Failure(400, "Bad position");
        }
        double unit = "mi".equals(call.query().get("unit")) ? 1.609344 : 1;
        JsonArray list = new JsonArray();
        stores.values().stream()
                .map(store -> {
                    JsonObject copy = store.deepCopy();
                    copy.addProperty("distance", kilometres(lat, lng, store.get("latitude").getAsDouble(),
                            store.get("longitude").getAsDouble()) / unit);
                    return copy;
                })
                .filter(store -> store.get("distance").getAsDouble() <= radius)
                .sorted(Comparator.comparingDouble(store -> store.get("distance").getAsDouble()))
                .forEach(list::add);
        return list;
    }

    /** The great-circle distance between two points. */
    private static double kilometres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    private Cart cartOf(String owner) {
        return carts.computeIfAbsent(owner, key -> new Cart(++lastCartId));
    }

    private static String text(JsonElement object, String key) {
        return object.getAsJsonObject().get(key).getAsString();
    }

    private static String textOrNull(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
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
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (route == null && path.startsWith("/api/")) { // a path ending in an id: "orders/{id}"
            route = routes.get(exchange.getRequestMethod() + " " + path.substring(5, path.lastIndexOf('/') + 1) + "{id}");
            query.put("id", path.substring(path.lastIndexOf('/') + 1));
            query.put("{id}", path.substring(path.lastIndexOf('/') + 1));
        }
        if (route == null) throw new Failure(404, "Not found");
        JsonObject customer = null;
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (!route.open() && authorization != null && authorization.startsWith("Bearer ")
                && !authorization.substring(7).isBlank()) {
            String token = authorization.substring(7).trim();
            Integer customerId = accessTokens.getOrDefault(token, shopifyTokens.get(token));
            if (customerId == null) throw new Failure(401, "Unauthorized");
            customer = customers.get(customerId);
        }
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String text = new String(raw, UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        JsonObject body;
        try {
            body = type != null && type.startsWith("multipart/form-data") ? multipart(raw, type)
                    : text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            throw new Failure(400, "Bad request");
        }
        return route.handler().handle(new Call(query, body, customer));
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

    /** Whose addresses a call handles: the customer's ("c" and the id), else the guest's of the query ("g" and id_guest). */
    private static String owner(Call call) {
        if (call.customer() != null) return "c" + call.customer().get("id").getAsInt();
        if (call.intParam("id_guest") == 0) throw new Failure(401, "Unauthorized");
        return "g" + call.intParam("id_guest");
    }

    /** The shop's own currency, the first of its currencies. */
    private String shopCurrency() {
        return currencyRates.keySet().iterator().next();
    }

    /** The call's currency ("currency", the shop's first if none; 400 if unknown). */
    private String currencyCode(Call call) {
        String code = call.query().getOrDefault("currency", shopCurrency());
        if (!currencyRates.containsKey(code)) throw new Failure(400, "Unknown currency");
        return code;
    }

    /** The call's currency's sign, e.g. "€" or "$". */
    private String currencySign(Call call) {
        return java.util.Currency.getInstance(currencyCode(call)).getSymbol(java.util.Locale.US);
    }

    /** What one unit of the shop's currency is in the call's currency. */
    private BigDecimal rate(Call call) {
        return currencyRates.get(currencyCode(call));
    }

    /** The price of a product or carrier in the call's currency. */
    private BigDecimal price(JsonObject priced, Call call) {
        return priced.get("price").getAsBigDecimal().multiply(rate(call)).setScale(2, RoundingMode.HALF_UP);
    }

    /** Whose address this is, as owner(call) names it. */
    private static String owner(JsonObject address) {
        return address.has("id_guest") ? "g" + address.get("id_guest").getAsInt() : "c" + address.get("id_customer").getAsInt();
    }
}
