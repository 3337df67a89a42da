// Stand-in for the app's backend (the API server behind URLConstants): users, one-time codes, sessions, catalogue
// (catalogue.json), cart, transactions and orders, in-process on 127.0.0.1; shares its HttpServer with PaymentGateway,
// and tunnels the JVM's proxied https (CONNECT) to an HttpsServer that serves the gateway as https://shop.example.
package backend;

import app.naturals.naturalshome.constants.URLConstants;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

public class BackendServer {

    static final String[] SERVICE = {"service_id", "name", "amount", "min_duration", "max_duration", "description_short", "description_long", "recommended_products"};
    static final String[] PRODUCT = {"product_id", "name", "qty", "product_for", "cost", "image_url"};
    static final String[] PACKAGE = {"package_id", "title", "details", "duration", "amount", "recommended_products"};
    static final String[] OFFER = {"name", "description", "promo_code", "valid_till"};
    /** Id of the first feedback reason; the catalogue's reasons are numbered on from it (0 is no reason). */
    static final int FEEDBACK_ID = 11;

    static class Cart {
        List<JsonObject> services = new ArrayList<>(), packages = new ArrayList<>(), products = new ArrayList<>();
        String promo;

        boolean isEmpty() {
            return services.isEmpty() && packages.isEmpty() && products.isEmpty();
        }
    }

    static class User {
        int id, gender;
        String number, name, email, session, code, deviceid, deviceDetails;
        long codeUntil;
        boolean active;
        Double lat, lng;
        List<JsonObject> addresses = new ArrayList<>();
        Cart cart = new Cart();
    }

    static class Txn {
        String id, orderId;
        User user;
        int type;
        JsonObject address;
        LocalDateTime dateTime;
        Cart cart;
        double[] totals;
        boolean confirmed, told;
        Order order;
    }

    static class Order {
        int id, spStatus, order = -1, rating, reason;
        Txn txn;
        JsonObject provider;
        boolean rated;
    }

    public final PaymentGateway gateway = new PaymentGateway();
    private final JsonObject data;
    private final List<User> users = new ArrayList<>();
    private final List<Txn> txns = new ArrayList<>();
    private final Map<Integer, Order> orders = new TreeMap<>();
    private final Random random = new SecureRandom();
    private int nextUser = 1, nextAddress = 1, nextOrder = 1001;
    private HttpServer server;
    private HttpsServer tls;
    private ServerSocket tunnel;
    private String baseUrl;

    public BackendServer() {
        data = new Gson().fromJson(new InputStreamReader(BackendServer.class.getResourceAsStream("/backend/catalogue.json"),
                StandardCharsets.UTF_8), JsonObject.class);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Backend stand-in at " + new BackendServer().start());
    }

    /** Starts on a free loopback port and returns the base URL, http://127.0.0.1:PORT/ */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        gateway.register(server);
        server.start();
        tls = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(PaymentGateway.tls()));
        gateway.register(tls);
        tls.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            try {
                while (true) {
                    Socket client = tunnel.accept();
                    daemon(() -> connect(client));
                }
            } catch (IOException e) {
                // closed by stop()
            }
        });
        return baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        tls.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
        }
    }

    /** Reads a CONNECT request up to the blank line after its headers, answers 200, then pipes bytes both ways with tls. */
    private void connect(Socket client) {
        try (client; Socket target = new Socket(InetAddress.getLoopbackAddress(), tls.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            for (int b, last = 0; last != 0x0d0a0d0a; last = last << 8 | b)
                if ((b = in.read()) < 0) return;
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            daemon(() -> {
                try (client) {
                    target.getInputStream().transferTo(client.getOutputStream());
                } catch (IOException e) {
                    // a side closed
                }
            });
            in.transferTo(target.getOutputStream());
        } catch (IOException e) {
            // a side closed
        }
    }

    private static void daemon(Runnable task) {
        Thread t = new Thread(task, "backend-tunnel");
        t.setDaemon(true);
        t.start();
    }

    /** Points URLConstants' non-final URLs at baseUrl, keeping their paths. */
    public static void pointApp(String baseUrl) throws IllegalAccessException {
        for (Field f : URLConstants.class.getFields()) {
            int m = f.getModifiers();
            if (Modifier.isStatic(m) && !Modifier.isFinal(m) && f.getType() == String.class)
                f.set(null, ((String) f.get(null)).replaceFirst("^https?://[^/]+/", baseUrl));
        }
    }

    /**
     * Sends the JVM's plain-http requests (the payment pages on http://shop.example) through this server, and its https
     * requests (the RSA key on https://shop.example) through the tunnel to the gateway's https server; loopback ones go direct.
     */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        System.clearProperty("http.nonProxyHosts");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
    }

    /** The one-time code last sent to this number (the SMS the user would get), or null. */
    public synchronized String lastCode(String number) {
        User u = byNumber(number);
        return u == null ? null : u.code;
    }

    /** Moves an active order to its next provider state (0 to 4); at 4 it completes it, making feedback due. */
    public synchronized void advanceOrder(int orderId) {
        Order o = orders.get(orderId);
        if (o == null || o.order >= 0) throw new IllegalArgumentException("No active order " + orderId);
        if (o.spStatus == 4) {
            o.order = 1;
        } else if (o.spStatus++ == 0) {
            JsonArray p = data.getAsJsonArray("providers");
            o.provider = p.get(o.id % p.size()).getAsJsonObject();
        }
        System.out.println("[backend] order " + orderId + (o.order == 1 ? " completed" : " sp_status " + o.spStatus));
    }

    private synchronized void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath(), body = read(x);
        if (path.startsWith("/images/")) {
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            int rgb = 0x404040 | path.hashCode() & 0xBFBFBF;
            for (int i = 0; i < 96 * 96; i++) img.setRGB(i % 96, i / 96, rgb);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            send(x, "image/png", png.toByteArray());
        } else if (path.equals("/termsandconditions")) {
            send(x, "text/html; charset=utf-8", "<html><body><h1>Terms and conditions</h1><p>Bookings are for home visits"
                    + " between 7 AM and 6 PM. Cancel before a provider is on the way.</p></body></html>");
        } else if (path.equals("/v1/ccavcallback")) {
            send(x, "text/html; charset=utf-8", callback(PaymentGateway.form(body).get("order_id")));
        } else if (path.startsWith("/v1/")) {
            JsonObject r;
            try {
                JsonObject q = body.isEmpty() ? new JsonObject() : new Gson().fromJson(body, JsonObject.class);
                r = api(path.substring(4), x.getRequestMethod(), q);
            } catch (RuntimeException e) {
                r = ans(4, "Bad request: " + e);
            }
            send(x, "application/json; charset=utf-8", r.toString());
        } else {
            x.sendResponseHeaders(404, -1);
            x.close();
        }
    }

    private JsonObject api(String name, String method, JsonObject q) {
        switch (name) {
            case "registration": return register(q);
            case "signup": return signup(q);
            case "login": return login(q);
        }
        User u = null;
        for (User v : users)
            if (q.has("userID") && v.id == q.get("userID").getAsInt() && v.session != null && v.session.equals(str(q, "session_id")))
                u = v;
        if (u == null) return ans(3, "Your session has ended, please log in again");
        switch (name) {
            case "logout":
                u.session = null;
                return ans(2, "Logged out");
            case "setlocation":
                u.lat = num(q, "lat");
                u.lng = num(q, "lng");
                if (q.has("deviceID")) u.deviceid = str(q, "deviceID");
                return ans(2, "Location saved");
            case "initializeuser": return initialize(u);
            case "products": return list(data.getAsJsonArray("products"), PRODUCT, -1, "No products right now");
            case "packages": return list(data.getAsJsonArray("packages"), PACKAGE, -1, "No packages right now");
            case "servicefromsub":
                return list(data.getAsJsonArray("services"), SERVICE, (int) num(q, "sub_category_id"), "No services in this category yet");
            case "offers":
                JsonArray valid = new JsonArray();
                for (JsonElement p : data.getAsJsonArray("promo_codes"))
                    if (promo(p.getAsJsonObject().get("promo_code").getAsString()) != null) valid.add(p);
                return list(valid, OFFER, -1, "No offers right now");
            case "updatecart": return updateCart(u, q);
            case "promocode":
                JsonObject p = promo(str(q, "promocode"));
                if (p == null) return ans(4, "This promo code is not valid");
                if (u.cart.isEmpty()) return ans(4, "Your cart is empty");
                u.cart.promo = p.get("promo_code").getAsString();
                return totals(u.cart, ans(2, "Promo code applied"));
            case "deletepromocode":
                u.cart.promo = null;
                return totals(u.cart, ans(2, "Promo code removed"));
            case "clearpromocode":
                u.cart.promo = null;
                return ans(2, "");
            case "addresses":
                if (u.addresses.isEmpty()) return ans(6, "Please add an address in your profile");
                return with(ans(2, ""), "data", array(u.addresses));
            case "modifyaddress":
                JsonObject a = "PUT".equals(method) ? address(u, (int) num(q, "address_id")) : newAddress(u);
                if (a == null) return ans(4, "Address not found");
                setAddress(a, q, "address_line", "lat", "lng");
                return ans(2, "Address saved");
            case "userprofile":
                if ("PUT".equals(method)) {
                    u.name = str(q, "name");
                    u.email = str(q, "email");
                    u.gender = (int) num(q, "gender");
                }
                JsonObject d = new JsonObject();
                d.addProperty("name", u.name);
                d.addProperty("email", u.email);
                d.addProperty("gender", u.gender);
                d.add("user_address", array(u.addresses));
                return with(ans(2, "PUT".equals(method) ? "Profile has been updated" : ""), "data", d);
            case "initiatetransaction": return initiate(u, q);
            case "placeorder": return placeOrder(u, str(q, "transaction_id"));
            case "currentorder":
            case "previousorder":
                boolean active = name.equals("currentorder");
                JsonArray list = new JsonArray();
                for (Order o : orders.values())
                    if (o.txn.user == u && (o.order < 0) == active) list.add(appointment(o));
                if (list.size() == 0) return ans(6, active ? "You have no active appointments" : "You have no order history");
                return with(ans(2, ""), "data", list);
            case "orderdetails": return details(own(u, q));
            case "cancelbooking":
                Order c = own(u, q);
                if (c == null || c.order >= 0 || c.spStatus >= 2) return ans(4, "This booking can no longer be cancelled");
                c.order = 0;
                return ans(2, "Your booking has been cancelled");
            case "sendfeedback":
                Order f = own(u, q);
                if (f == null || f.order != 1 || f.rated) return ans(4, "Feedback can't be sent for this order");
                int reason = (int) num(q, "feedback_id");
                if (reason != 0 && (reason < FEEDBACK_ID || reason >= FEEDBACK_ID + data.getAsJsonArray("feedback_options").size()))
                    return ans(4, "Please choose one of the reasons offered");
                f.rated = true;
                f.rating = (int) num(q, "rating");
                f.reason = reason;
                return ans(2, "Thanks for your feedback");
        }
        return ans(4, "Unknown call " + name);
    }

    private JsonObject register(JsonObject q) {
        String number = str(q, "number");
        if (number == null || !number.matches("\\d{10}")) return ans(4, "Please enter a valid 10 digit mobile number");
        User u = byNumber(number);
        JsonObject r = ans(2, "A one-time code has been sent to " + number);
        r.addProperty("user_type", u == null ? 0 : 1);
        r.addProperty("user_status", u != null && u.active ? "active" : "inactive");
        if (u == null) {
            users.add(u = new User());
            u.id = nextUser++;
            u.number = number;
        }
        if (q.has("deviceid")) u.deviceid = str(q, "deviceid");
        u.deviceDetails = str(q, "deviceDetails");
        u.code = String.format("%04d", random.nextInt(10000));
        u.codeUntil = System.currentTimeMillis() + 10 * 60 * 1000;
        System.out.println("[backend] SMS to " + number + ": your one-time code is " + u.code);
        return r;
    }

    private JsonObject signup(JsonObject q) {
        User u = byNumber(str(q, "number"));
        if (u != null && u.active) return ans(4, "This number is already registered, please log in");
        if (!codeOk(u, str(q, "otp"))) return ans(4, "Invalid OTP");
        u.name = str(q, "name");
        u.email = str(q, "email");
        u.gender = (int) num(q, "gender");
        if (q.has("addresses"))
            for (JsonElement e : q.getAsJsonArray("addresses")) setAddress(newAddress(u), e.getAsJsonObject(), "address", "latitude", "longitude");
        u.active = true;
        return session(u);
    }

    private JsonObject login(JsonObject q) {
        User u = byNumber(str(q, "number"));
        if (u == null || !u.active) return ans(4, "This number is not registered, please sign up");
        if (!codeOk(u, str(q, "otp"))) return ans(4, "Invalid OTP");
        return session(u);
    }

    private boolean codeOk(User u, String otp) {
        boolean ok = u != null && u.code != null && u.code.equals(otp) && System.currentTimeMillis() < u.codeUntil;
        if (ok) u.code = null;
        return ok;
    }

    private JsonObject session(User u) {
        u.session = UUID.randomUUID().toString();
        JsonObject r = ans(2, "Welcome");
        r.addProperty("sessionID", u.session);
        r.addProperty("userID", u.id);
        return r;
    }

    private JsonObject initialize(User u) {
        JsonObject r = ans(2, "");
        Txn pending = null, last = null;
        for (Txn t : txns) {
            if (t.user == u && t.type == 1 && t.confirmed && t.order == null) pending = t;
            if (t.user == u) last = t;
        }
        // A card attempt last made and never paid (declined or left) is told once, with no transaction id.
        boolean failed = pending == null && last != null && last.type == 1 && !last.confirmed && !last.told;
        if (failed) last.told = true;
        r.addProperty("pending_order", pending == null && !failed ? 0 : 1);
        if (pending != null) r.addProperty("transaction_id", pending.id);
        Order due = null;
        for (Order o : orders.values())
            if (due == null && o.txn.user == u && o.order == 1 && !o.rated) due = o;
        r.addProperty("feedback_status", due == null ? 0 : 1);
        if (due != null) {
            r.addProperty("feedback_order_id", due.id);
            JsonArray options = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("feedback_options")) {
                JsonObject o = new JsonObject();
                o.addProperty("id", FEEDBACK_ID + options.size());
                o.add("display_text", e);
                options.add(o);
            }
            r.add("feedback_option", options);
        }
        r.addProperty("cart_status", u.cart.isEmpty() ? 0 : 1);
        JsonObject cart = new JsonObject();
        cart.add("services", pick(u.cart.services, SERVICE));
        cart.add("products", pick(u.cart.products, PRODUCT));
        return with(r, "cart_detail", cart);
    }

    private JsonObject updateCart(User u, JsonObject q) {
        Cart c = new Cart();
        c.promo = u.cart.promo;
        for (String id : ids(str(q, "service_requested"))) c.services.add(item("services", "service_id", id));
        for (String id : ids(str(q, "package_requested"))) c.packages.add(item("packages", "package_id", id));
        if (q.has("products"))
            for (JsonElement e : q.getAsJsonArray("products"))
                for (int i = 0; i < e.getAsJsonObject().get("product_qty").getAsInt(); i++)
                    c.products.add(item("products", "product_id", e.getAsJsonObject().get("product_id").getAsString()));
        if (c.services.contains(null) || c.packages.contains(null) || c.products.contains(null))
            return ans(4, "Some items in your cart are no longer offered");
        if (c.services.isEmpty() && c.packages.isEmpty()) return ans(4, "Please add a service or a package to your cart");
        double lat = num(q, "latitude"), lng = num(q, "longitude");
        if (lat != 0 || lng != 0) {
            u.lat = lat;
            u.lng = lng;
        }
        if (u.lat == null) return ans(4, "We could not find your location, please turn on location");
        JsonObject area = data.getAsJsonObject("served_area");
        double la1 = Math.toRadians(u.lat), la2 = Math.toRadians(area.get("latitude").getAsDouble());
        double dLng = Math.toRadians(u.lng - area.get("longitude").getAsDouble());
        double km = 6371 * Math.acos(Math.min(1, Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dLng)));
        if (km > area.get("radius_km").getAsDouble())
            return ans(5, "We're not open in your city yet, we serve " + area.get("city").getAsString() + " only");
        u.cart = c;
        return totals(c, ans(2, ""));
    }

    /** total, taxes, vat, discount, grand_total of a cart (tax on services and packages, VAT on products). */
    private double[] totals(Cart c) {
        double sp = 0, pr = 0, discount = 0;
        for (JsonObject s : c.services) sp += s.get("amount").getAsDouble();
        for (JsonObject p : c.packages) sp += p.get("amount").getAsDouble();
        for (JsonObject p : c.products) pr += p.get("cost").getAsDouble();
        JsonObject promo = promo(c.promo);
        if (promo != null)
            discount = Math.min((sp + pr) * promo.get("percent").getAsDouble() / 100, promo.get("max_discount").getAsDouble());
        double taxes = round(sp * data.get("tax_rate").getAsDouble()), vat = round(pr * data.get("vat_rate").getAsDouble());
        return new double[]{sp + pr, taxes, vat, round(discount), round(sp + pr - round(discount) + taxes + vat)};
    }

    private JsonObject totals(Cart c, JsonObject r) {
        double[] t = totals(c);
        String[] keys = {"total", "taxes", "vat", "discount", "grand_total"};
        for (int i = 0; i < 5; i++) r.addProperty(keys[i], t[i]);
        return r;
    }

    private JsonObject initiate(User u, JsonObject q) {
        JsonObject a = address(u, (int) num(q, "address_id"));
        if (a == null) return ans(4, "Please choose one of your addresses");
        if (u.cart.isEmpty()) return ans(4, "Your cart is empty");
        int type = (int) num(q, "transaction_type");
        if (type != 0 && type != 1) return ans(4, "Please choose a payment mode");
        LocalDateTime t = LocalDateTime.parse(str(q, "date_time"), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        if (t.isBefore(LocalDateTime.now().plusHours(4).truncatedTo(ChronoUnit.HOURS))
                || t.toLocalTime().isBefore(LocalTime.of(7, 0)) || t.toLocalTime().isAfter(LocalTime.of(18, 0)))
            return ans(4, "Please choose a slot between 7 AM and 6 PM, at least 4 hours from now");
        Txn x = new Txn();
        x.id = "TXN" + UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase();
        x.orderId = String.valueOf(nextOrder++);
        x.user = u;
        x.type = type;
        x.address = a.deepCopy();
        x.dateTime = t;
        x.cart = u.cart;
        x.totals = totals(u.cart);
        txns.add(x);
        JsonObject r = ans(2, "");
        r.addProperty("order_id", x.orderId);
        r.addProperty("transaction_id", x.id);
        r.addProperty("RSA_Key", gateway.publicKey());
        r.addProperty("callback_url", baseUrl + "v1/ccavcallback");
        return r;
    }

    private JsonObject placeOrder(User u, String transactionId) {
        Txn x = null;
        for (Txn t : txns)
            if (t.user == u && t.id.equals(transactionId)) x = t;
        if (x == null) return ans(4, "Transaction not found");
        if (x.order != null) return ans(2, "Order has been placed");
        if (x.type == 1 && !x.confirmed) return ans(4, "Payment not received");
        Order o = new Order();
        o.id = Integer.parseInt(x.orderId);
        o.txn = x;
        orders.put(o.id, o);
        x.order = o;
        u.cart = new Cart();
        System.out.println("[backend] order " + o.id + " placed for user " + u.id);
        return ans(2, "Order has been placed");
    }

    /** The app's redirect page after the gateway: "Success" only when the gateway took this transaction's amount. */
    private String callback(String orderId) {
        Txn x = null;
        for (Txn t : txns)
            if (t.type == 1 && t.orderId.equals(orderId)) x = t;
        if (x != null && gateway.paid(orderId, x.totals[4])) x.confirmed = true;
        return "<html><body><h2>Payment " + (x != null && x.confirmed ? "Success" : "Failure") + "</h2><p>Order "
                + orderId + "</p></body></html>";
    }

    private JsonObject appointment(Order o) {
        JsonObject r = new JsonObject();
        r.addProperty("order_id", o.id);
        if (o.order >= 0) r.addProperty("order", o.order);
        r.addProperty("booking_date", o.txn.dateTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        r.addProperty("total_amount", o.txn.totals[4]);
        r.addProperty("payment_status", paymentStatus(o));
        r.addProperty("payment_method", o.txn.type);
        r.addProperty("order_status", o.order < 0 ? "active" : o.order == 1 ? "completed" : "cancelled");
        r.addProperty("sp_status", o.spStatus);
        if (o.provider != null) r.add("sp_data", pick(o.provider, "name"));
        return r;
    }

    private JsonObject details(Order o) {
        if (o == null) return ans(4, "Order not found");
        JsonObject d = appointment(o);
        d.remove("order_id");
        d.remove("order_status");
        d.remove("sp_data");
        if (o.provider != null) {
            d.add("name", o.provider.get("name"));
            d.add("rating", o.provider.get("rating"));
        }
        d.addProperty("service_string", names(o.txn.cart.services, "name"));
        d.addProperty("product_string", names(o.txn.cart.products, "name"));
        d.addProperty("package_string", names(o.txn.cart.packages, "title"));
        JsonObject a = o.txn.address;
        d.addProperty("address_string", str(a, "address") + ", " + str(a, "city") + " " + str(a, "zipcode"));
        d.add("tag", a.get("tag"));
        return with(ans(2, ""), "data", d);
    }

    private String paymentStatus(Order o) {
        return o.txn.type == 1 || o.order == 1 ? "paid" : "pending";
    }

    private static String names(List<JsonObject> items, String key) {
        List<String> n = new ArrayList<>();
        for (JsonObject i : items) n.add(i.get(key).getAsString());
        return n.isEmpty() ? null : String.join(", ", n);
    }

    private Order own(User u, JsonObject q) {
        Order o = orders.get((int) num(q, "order_id"));
        return o != null && o.txn.user == u ? o : null;
    }

    private JsonObject newAddress(User u) {
        JsonObject a = new JsonObject();
        a.addProperty("address_id", nextAddress++);
        u.addresses.add(a);
        return a;
    }

    private static void setAddress(JsonObject a, JsonObject q, String line, String lat, String lng) {
        a.addProperty("tag", str(q, "tag"));
        a.addProperty("address", str(q, line));
        a.addProperty("city", str(q, "city"));
        a.addProperty("zipcode", str(q, "zipcode"));
        a.addProperty("latitude", num(q, lat));
        a.addProperty("longitude", num(q, lng));
    }

    private static JsonObject address(User u, int id) {
        for (JsonObject a : u.addresses)
            if (a.get("address_id").getAsInt() == id) return a;
        return null;
    }

    private JsonObject promo(String code) {
        for (JsonElement e : data.getAsJsonArray("promo_codes")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("promo_code").getAsString().equalsIgnoreCase(code)
                    && !LocalDate.parse(p.get("valid_till").getAsString()).isBefore(LocalDate.now())) return p;
        }
        return null;
    }

    private JsonObject list(JsonArray items, String[] keys, int subCategory, String none) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items)
            if (subCategory < 0 || e.getAsJsonObject().get("sub_category_id").getAsInt() == subCategory)
                out.add(pick(e.getAsJsonObject(), keys));
        return out.size() == 0 ? ans(6, none) : with(ans(2, ""), "data", out);
    }

    private JsonObject item(String list, String key, String id) {
        for (JsonElement e : data.getAsJsonArray(list))
            if (e.getAsJsonObject().get(key).getAsInt() == Integer.parseInt(id)) return e.getAsJsonObject();
        return null;
    }

    private static List<String> ids(String s) {
        List<String> ids = new ArrayList<>();
        if (s != null)
            for (String id : s.split(","))
                if (!id.trim().isEmpty()) ids.add(id.trim());
        return ids;
    }

    private User byNumber(String number) {
        for (User u : users)
            if (u.number.equals(number)) return u;
        return null;
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys)
            if (src.has(k)) o.add(k, src.get(k));
        return o;
    }

    private static JsonArray pick(List<JsonObject> items, String[] keys) {
        JsonArray a = new JsonArray();
        for (JsonObject i : items) a.add(pick(i, keys));
        return a;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject i : items) a.add(i);
        return a;
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static JsonObject ans(int status, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("msg", msg);
        return r;
    }

    private static JsonObject with(JsonObject r, String key, JsonElement value) {
        r.add(key, value);
        return r;
    }

    static String str(JsonObject q, String key) {
        return q.has(key) && !q.get(key).isJsonNull() ? q.get(key).getAsString() : null;
    }

    static double num(JsonObject q, String key) {
        return q.has(key) && !q.get(key).isJsonNull() ? q.get(key).getAsDouble() : 0;
    }

    static String read(HttpExchange x) throws IOException {
        return new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    static void send(HttpExchange x, String type, String body) throws IOException {
        send(x, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange x, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.getResponseHeaders().set("Cache-Control", "no-store");
        x.sendResponseHeaders(200, body.length);
        x.getResponseBody().write(body);
        x.close();
    }
}
