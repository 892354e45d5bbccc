/*
 * Stand-in for the shop's backend, which can't be had here: one server for all the host names
 * that the app's URLs use, https on 443, answering each endpoint that the app
 * calls (../shared/backend.md) from state in memory, seeded from stubs/backend/seed.json. The
 * build points those names at this machine (target/hosts) and makes the certificate
 * (target/stubs.jks, the JVM's trust store). Image URLs are answered with small plain PNGs.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Backend {
    private static final File SEED = new File("stubs/backend/seed.json");
    /** Pushes and feedback that the app sent, each as its parameters. */
    public static final List<Map<String, String>> pushes = new ArrayList<>();
    public static final List<Map<String, String>> feedback = new ArrayList<>();
    /** A test's own reply body for a path, such as "/JSON/Customer/total_amount.php"; "" answers 500. */
    public static final Map<String, String> replies = new ConcurrentHashMap<>();
    private static final Map<String, JSONArray> carts = new HashMap<>();
    private static JSONObject data;
    private static int nextId;
    private static boolean started;

    private Backend() {
    }

    /** Starts the servers once, on the seed data. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        reset();
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance(new File(System.getProperty("javax.net.ssl.trustStore")), password);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", Backend::handle);
        https.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r);
            thread.setDaemon(true);
            return thread;
        }));
        https.start();
        started = true;
    }

    /** Puts the state back to the seed data: carts empty, nothing sent. */
    public static synchronized void reset() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(SEED.toPath()), StandardCharsets.UTF_8));
        carts.clear();
        pushes.clear();
        feedback.clear();
        replies.clear();
        nextId = 2000;
    }

    /** A shop of the seed data by its logId, as the app's login row holds it; null if none. */
    public static synchronized JSONObject shop(String user) throws JSONException {
        return find(data.getJSONArray("shops"), "logId", user);
    }

    /** The order with this id; null if none. */
    public static synchronized JSONObject order(String id) throws JSONException {
        return find(data.getJSONArray("orders"), "ksno", id);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        if (path.startsWith("/img/")) {
            BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 16; y++) {
                    image.setRGB(x, y, Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.8f));
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            body = png.toByteArray();
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else if (replies.containsKey(path)) {
            body = replies.get(path).getBytes(StandardCharsets.UTF_8);
            status = body.length == 0 ? 500 : 200;
        } else {
            Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
            if (exchange.getRequestMethod().equals("POST")) {
                params.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            String reply;
            try {
                reply = reply(path.replaceFirst("^/JSON/", ""), params);
            } catch (JSONException e) {
                throw new IOException(e);
            }
            if (reply == null) {
                status = 404;
                reply = "Not found";
            }
            body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static Map<String, String> params(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private static synchronized String reply(String path, Map<String, String> p) throws JSONException {
        JSONObject shop = shop(p.containsKey("user") ? p.get("user") : p.get("kuser"));
        JSONArray cart = shop == null ? null : cart(shop.getString("logId"));
        switch (path) {
            case "Customer/sub_category.php":
                return posts(data.getJSONObject("subcategories").optJSONArray(p.get("pet")));
            case "Customer/get-pet-grooming.php":
                return posts(data.getJSONObject("grooming").optJSONArray(p.get("pet")));
            case "Customer/product_brand.php": {
                JSONArray brands = new JSONArray();
                for (JSONObject brand : each(data.getJSONArray("brands"))) {
                    if (brand.getString("code").equals(p.get("code")) && brand.getString("value").equals(p.get("value"))) {
                        brands.put(brand);
                    }
                }
                return posts(brands);
            }
            case "Customer/product_item.php": {
                if (cart == null) {
                    return posts(null);
                }
                JSONArray items = new JSONArray();
                for (JSONObject item : each(data.getJSONArray("items"))) {
                    if (item.getString("brand_id").equals(p.get("id"))) {
                        JSONObject line = find(cart, "item_id", item.getString("id"));
                        items.put(new JSONObject(item.toString())
                                .put("button", line == null ? "Add" : "Remove")
                                .put("qtyC", line == null ? "0" : line.getString("qty")));
                    }
                }
                return posts(items);
            }
            case "Customer/total_show_cart.php":
                return cart == null ? failure("No such shop")
                        : success("Cart").put("item", cart.length()).put("amount", total(cart)).toString();
            case "Customer/total_amount.php":
                return cart == null ? failure("No such shop")
                        : success("Cart").put("count", cart.length()).put("total", total(cart)).toString();
            case "Customer/insert_cart_item.php": {
                JSONObject item = find(data.getJSONArray("items"), "id", p.get("pro_id"));
                if (cart == null || item == null) {
                    return failure("No such item");
                }
                if (find(cart, "item_id", p.get("pro_id")) != null) {
                    return failure("Already added");
                }
                if (quantity(p) < 1) {
                    return failure("Select the quantity");
                }
                cart.put(new JSONObject().put("ksno", String.valueOf(nextId++)).put("item_id", p.get("pro_id"))
                        .put("qty", String.valueOf(quantity(p))));
                return success("Item added to cart").toString();
            }
            case "Customer/upload_cart_list.php":
            case "Customer/update_cart_order.php": {
                JSONObject line = cartLine(cart, path, p);
                if (line == null) {
                    return failure("This item is not in your cart");
                }
                if (quantity(p) < 1) {
                    return failure("Select the quantity");
                }
                line.put("qty", String.valueOf(quantity(p)));
                return success("Cart updated").toString();
            }
            case "Customer/delete_cart_item.php":
            case "Customer/delete_cart_order.php": {
                JSONObject line = cartLine(cart, path, p);
                if (line == null) {
                    return failure("This item is not in your cart");
                }
                remove(cart, line);
                return success("Item removed from cart").toString();
            }
            case "Customer/get_order_list.php":
                return posts(cart == null ? null : lines(cart));
            case "Customer/single_payment.php":
                return shop == null ? failure("No such shop") : success("Payment").put("payment", shop.getString("payment"))
                        .put("paid", shop.getString("paid")).put("limit", shop.getString("limit")).toString();
            case "Customer/insert_order_item.php": {
                if (cart == null || cart.length() == 0) {
                    return failure("Your cart is empty");
                }
                data.getJSONArray("orders").put(new JSONObject().put("ksno", String.valueOf(nextId++))
                        .put("user", shop.getString("logId")).put("invoice", "").put("Total", String.valueOf(total(cart)))
                        .put("invoiceDate", "").put("status", "Pending").put("repid", p.get("salesid"))
                        .put("repname", p.get("salename")).put("date", LocalDate.now().toString()).put("process", "0")
                        .put("image", "").put("lines", cart).put("attachments", new JSONArray()));
                carts.remove(shop.getString("logId"));
                return success("Your order is placed").toString();
            }
            case "Admin/FcmExample/sendMultiplePush.php":
                pushes.add(p);
                return success("Sent").toString();
            case "Customer/get_history_order.php":
            case "Customer/payment/get_payment_tracker.php": {
                JSONArray orders = new JSONArray();
                for (JSONObject order : each(data.getJSONArray("orders"))) {
                    if (shop != null && order.getString("user").equals(shop.getString("logId"))
                            && (!p.containsKey("invoice") || order.getString("invoice").equals(p.get("invoice")))) {
                        orders.put(new JSONObject(order.toString()).put("attachment",
                                order.getJSONArray("attachments").length() == 0 ? "no" : "yes"));
                    }
                }
                return posts(orders);
            }
            case "Customer/get_track_order_list.php": {
                JSONObject order = order(p.get("orderid"));
                return posts(order == null ? null : lines(order.getJSONArray("lines")));
            }
            case "Customer/update_cancel_order.php": {
                JSONObject order = order(p.get("korder"));
                if (order == null) {
                    return failure("No such order");
                }
                order.put("status", p.get("status")).put("process", p.get("process"));
                return success("Your order is " + p.get("status")).toString();
            }
            case "Customer/update_feedback.php":
                if (order(p.get("orderid")) == null) {
                    return failure("No such order");
                }
                feedback.add(p);
                return success("Thank you for your feedback").toString();
            case "Customer/get_attachment_tracker_id.php": {
                JSONObject order = order(p.get("id"));
                boolean own = order != null && shop != null && order.getString("user").equals(shop.getString("logId"));
                return posts(own ? order.getJSONArray("attachments") : null);
            }
            case "Customer/delete_attachment.php":
                for (JSONObject order : each(data.getJSONArray("orders"))) {
                    JSONObject attachment = find(order.getJSONArray("attachments"), "ksno", p.get("kid"));
                    if (attachment != null) {
                        remove(order.getJSONArray("attachments"), attachment);
                        return "success";
                    }
                }
                return "No such attachment";
            case "Customer/payment/get_payment_history.php": {
                JSONArray payments = new JSONArray();
                for (JSONObject payment : each(data.getJSONArray("payments"))) {
                    if (shop != null && payment.getString("user").equals(shop.getString("logId"))) {
                        payments.put(new JSONObject(payment.toString()).put("shopname", shop.getString("shopname"))
                                .put("address", shop.getString("shopaddress")).put("mobile", shop.getString("mobile")));
                    }
                }
                return posts(payments);
            }
            default:
                return null;
        }
    }

    private static JSONArray cart(String user) {
        return carts.computeIfAbsent(user, u -> new JSONArray());
    }

    /** The cart line that a POST names: by its item (ItemProduct) or by its own id (CartActivity). */
    private static JSONObject cartLine(JSONArray cart, String path, Map<String, String> p) throws JSONException {
        if (cart == null) {
            return null;
        }
        return path.endsWith("_cart_order.php") ? find(cart, "ksno", p.get("id")) : find(cart, "item_id", p.get("pro_id"));
    }

    private static int quantity(Map<String, String> p) {
        try {
            return Integer.parseInt(p.get("qty"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int total(JSONArray lines) throws JSONException {
        int total = 0;
        for (JSONObject line : each(lines)) {
            JSONObject item = find(data.getJSONArray("items"), "id", line.getString("item_id"));
            total += Integer.parseInt(item.getString("price")) * Integer.parseInt(line.getString("qty"));
        }
        return total;
    }

    /** Cart or order lines with the fields that the app reads. */
    private static JSONArray lines(JSONArray lines) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject line : each(lines)) {
            JSONObject item = find(data.getJSONArray("items"), "id", line.getString("item_id"));
            int qty = Integer.parseInt(line.getString("qty"));
            out.put(new JSONObject().put("ksno", line.getString("ksno")).put("kitem_id", item.getString("id"))
                    .put("kname", item.getString("name")).put("kprice", item.getString("price"))
                    .put("ktotal", String.valueOf(Integer.parseInt(item.getString("price")) * qty))
                    .put("kqity", String.valueOf(qty)).put("kimage", item.getString("image"))
                    .put("kcode", item.getString("code")).put("koffer_details", item.getString("offer_details"))
                    .put("kmrp", item.getString("mrp")).put("kgst", item.getString("gst"))
                    .put("kstock", item.getString("stock")).put("kdiscount", item.getString("discount"))
                    .put("kbrand", item.getString("brand")).put("ktype", item.getString("type"))
                    .put("kstock_detail", item.getString("stock_detail"))
                    .put("koutofstock", Integer.parseInt(item.getString("stock")) < 1 ? "yes" : "no"));
        }
        return out;
    }

    /** A list reply; without entries it has no "posts", as the app expects of no data. */
    private static String posts(JSONArray posts) throws JSONException {
        if (posts == null || posts.length() == 0) {
            return new JSONObject().put("success", 0).put("message", "No data").toString();
        }
        return new JSONObject().put("posts", posts).toString();
    }

    private static JSONObject success(String message) throws JSONException {
        return new JSONObject().put("success", "1").put("message", message);
    }

    private static String failure(String message) throws JSONException {
        return new JSONObject().put("success", "0").put("message", message).toString();
    }

    private static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        for (JSONObject object : each(array)) {
            if (object.getString(key).equals(value)) {
                return object;
            }
        }
        return null;
    }

    private static void remove(JSONArray array, JSONObject object) {
        for (int i = 0; i < array.length(); i++) {
            if (array.opt(i) == object) {
                array.remove(i);
                return;
            }
        }
    }

    private static List<JSONObject> each(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }
}
