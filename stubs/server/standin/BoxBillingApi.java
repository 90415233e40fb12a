// Stand-in server (replaces the app's backend, which no registry serves): billing, devices and account settings of /api/box/v1.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Billing, devices and account settings of /api/box/v1 (the "me" screen and the subscription page), from
 * data/boxbilling.json. Cards, orders and the codes mailed to addresses live in {@link BoxApi#data} ("cards", "orders",
 * "email_codes") so that a test can add a card, pay an order or read a mail; the shipped data has no card and the server
 * never pays an order.
 */
final class BoxBillingApi {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final BoxApi api;
    private final JsonObject billing;
    /** When the last verification code went to each address (ms). */
    private final Map<String, Long> codesSent = new ConcurrentHashMap<>();

    private BoxBillingApi(BoxApi api) {
        this.api = api;
        try {
            this.billing = api.load("boxbilling.json");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        api.data.add("cards", billing.getAsJsonArray("cards").deepCopy());
        api.data.add("orders", new JsonArray());
        api.data.add("email_codes", new JsonObject());
    }

    static void register(BoxApi api) {
        BoxBillingApi b = new BoxBillingApi(api);
        api.on("GET", "payment/info", b::paymentInfo);
        api.on("GET", "orders", b::orders);
        api.on("POST", "payment/order", b::createOrder);
        api.on("GET", "payment/order", b::order);
        api.on("GET", "payment/page", b::page);
        api.on("POST", "recharge", b::recharge);
        api.on("POST", "verify-code", b::sendCode);
        api.on("POST", "email/verify", b::verifyEmail);
        api.on("POST", "account/params", b::params);
        api.on("GET", "devices", b::devices);
        api.on("POST", "devices/remove", b::removeDevice);
    }

    private Object paymentInfo(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        api.signedIn(req);
        JsonObject o = new JsonObject();
        o.add("plans", billing.get("plans"));
        o.add("channels", billing.get("channels"));
        o.addProperty("webUrl", "http://" + req.query.get("_host") + BoxApi.PREFIX + "payment/page");
        return o;
    }

    private Object orders(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        String user = BoxApi.str(api.signedIn(req), "username");
        JsonArray out = new JsonArray();
        JsonArray all = api.data.getAsJsonArray("orders");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i).getAsJsonObject();
            if (user.equals(BoxApi.str(o, "username"))) {
                out.add(view(o));
            }
        }
        return out;
    }

    private Object createOrder(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        JsonObject account = api.signedIn(req);
        JsonObject plan = plan(req.field("plan_id"));
        if (plan == null) {
            throw new BoxApi.BoxError(4004, "no such plan");
        }
        JsonObject o = new JsonObject();
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        o.addProperty("orderId", id);
        o.addProperty("username", BoxApi.str(account, "username"));
        o.addProperty("planId", BoxApi.str(plan, "id"));
        o.addProperty("planName", BoxApi.str(plan, "name"));
        o.addProperty("amount", BoxApi.str(plan, "price") + " " + BoxApi.str(plan, "currency"));
        o.addProperty("status", "pending");
        o.addProperty("createdAt", LocalDateTime.now().format(TIME));
        o.addProperty("payUrl", "http://" + req.query.get("_host") + BoxApi.PREFIX + "payment/page?order_id=" + id);
        api.data.getAsJsonArray("orders").add(o);
        return view(o);
    }

    private Object order(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        String user = BoxApi.str(api.signedIn(req), "username");
        for (JsonElement e : api.data.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (BoxApi.str(o, "orderId").equals(req.field("order_id")) && user.equals(BoxApi.str(o, "username"))) {
                return view(o);
            }
        }
        throw new BoxApi.BoxError(4004, "no such order");
    }

    /** The web page of an order: this stand-in takes no payment, so it only says so. */
    private Object page(BoxApi.BoxRequest req) {
        String html = "<html><body><h1>Payment</h1><p>Order " + escape(req.field("order_id"))
                + ": this development server takes no payment.</p></body></html>";
        return new BoxApi.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A card adds its days to the subscription (from its end, or from now when it has ended); a card is used once. */
    private Object recharge(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        JsonObject account = api.signedIn(req);
        String key = req.field("card_key");
        String secret = req.field("card_secret");
        for (JsonElement e : api.data.getAsJsonArray("cards")) {
            JsonObject card = e.getAsJsonObject();
            if (BoxApi.str(card, "key").equals(key) && BoxApi.str(card, "secret").equals(secret)) {
                if (BoxApi.bool(card, "used")) {
                    throw new BoxApi.BoxError(4001, "card already used");
                }
                card.addProperty("used", true);
                int days = card.get("days").getAsInt();
                Long end = BoxApi.endMillis(account);
                LocalDateTime from = end != null && end > System.currentTimeMillis()
                        ? LocalDateTime.parse(BoxApi.str(account, "subscription_end"), TIME) : LocalDateTime.now();
                account.addProperty("subscription_end", from.plusDays(days).format(TIME));
                JsonObject o = new JsonObject();
                o.addProperty("days", days);
                o.addProperty("expiry", BoxApi.str(account, "subscription_end"));
                return o;
            }
        }
        throw new BoxApi.BoxError(4001, "wrong card number or secret");
    }

    /** One code a minute per address: a second request within it gets 5030 with the seconds left. */
    private Object sendCode(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        String target = req.field("target");
        if (target == null || target.isBlank()) {
            throw new BoxApi.BoxError(4001, "no address");
        }
        long now = System.currentTimeMillis();
        Long last = codesSent.get(target.trim());
        if (last != null && now - last < 60_000) {
            long wait = (60_000 - (now - last) + 999) / 1000;
            throw new BoxApi.BoxError(5030, "code sent recently", 503, wait);
        }
        codesSent.put(target.trim(), now);
        api.data.getAsJsonObject("email_codes").addProperty(target.trim(), String.format(java.util.Locale.ROOT, "%06d", (int) (Math.random() * 1_000_000)));
        JsonObject o = new JsonObject();
        o.addProperty("sent", true);
        o.addProperty("retryAfter", 60);
        return o;
    }

    /** Binds the address to the account with the code last mailed to it. */
    private Object verifyEmail(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        JsonObject account = api.signedIn(req);
        String email = req.field("email");
        String sent = email == null ? "" : BoxApi.str(api.data.getAsJsonObject("email_codes"), email.trim());
        if (sent.isEmpty() || !sent.equals(String.valueOf(req.field("code")).trim())) {
            throw new BoxApi.BoxError(4001, "wrong code for this address");
        }
        api.data.getAsJsonObject("email_codes").remove(email.trim());
        account.addProperty("email", email.trim());
        account.addProperty("email_verified", true);
        JsonObject o = new JsonObject();
        o.addProperty("username", BoxApi.str(account, "username"));
        o.addProperty("email", email.trim());
        return o;
    }

    private Object params(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        JsonObject account = api.signedIn(req);
        JsonElement params = req.body.get("params");
        if (params != null && params.isJsonObject()) {
            account.add("params", params);
        }
        return null;
    }

    /** The devices signed in to the account (sessions not pushed out); the caller's own is current and locked. */
    private Object devices(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        String user = BoxApi.str(api.signedIn(req), "username");
        JsonArray out = new JsonArray();
        for (BoxApi.Session s : api.sessions.values()) {
            if (!s.username.equals(user) || s.kicked) {
                continue;
            }
            JsonObject d = new JsonObject();
            boolean current = s.deviceId.equals(req.deviceId);
            d.addProperty("id", s.deviceId);
            d.addProperty("name", deviceName(s.deviceId));
            d.addProperty("status", current ? "current" : "online");
            d.addProperty("locked", current);
            d.addProperty("followed", false);
            d.addProperty("current", current);
            out.add(d);
        }
        return out;
    }

    private Object removeDevice(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        String user = BoxApi.str(api.signedIn(req), "username");
        String id = req.field("id");
        if (id == null || id.equals(req.deviceId)) {
            throw new BoxApi.BoxError(4001, "cannot remove this device");
        }
        api.sessions.values().removeIf(s -> s.username.equals(user) && s.deviceId.equals(id));
        return null;
    }

    private String deviceName(String deviceId) {
        for (JsonElement e : api.data.getAsJsonArray("devices")) {
            if (deviceId.equals(BoxApi.str(e.getAsJsonObject(), "device_id"))) {
                return BoxApi.str(e.getAsJsonObject(), "name");
            }
        }
        return deviceId;
    }

    private JsonObject plan(String id) {
        for (JsonElement e : billing.getAsJsonArray("plans")) {
            if (BoxApi.str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject view(JsonObject order) {
        JsonObject o = order.deepCopy();
        o.remove("username");
        return o;
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
