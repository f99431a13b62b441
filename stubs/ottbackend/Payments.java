package ottbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * The stand-in backend's packages (data/packages.json) and orders. An order stays pending ("P")
 * until a test's own call pays it (pay; the payment page GET /backend/pay pays nothing); paying grants the package to the
 * account, which then has access to all content.
 */
final class Payments {
    private final JsonArray offers;
    private final Users users;
    private final String baseUrl;
    private final Map<String, Order> orders = new ConcurrentHashMap<>();

    private static final class Order {
        final int userId;
        final JsonObject pack;
        final String gateway;
        volatile String status = "P";

        Order(int userId, JsonObject pack, String gateway) {
            this.userId = userId;
            this.pack = pack;
            this.gateway = gateway;
        }
    }

    Payments(JsonArray offers, Users users, String baseUrl) {
        this.offers = offers;
        this.users = users;
        this.baseUrl = baseUrl;
    }

    JsonElement handle(String path, JsonObject body, Users.Session session, Map<String, String> query) {
        switch (path) {
            case "packages":
                return packages(session);
            case "packages/active":
                return active(session);
            case "order":
                return openOrder(body, session);
            case "order/status":
                return status(order(query.get("order_id")));
            default:
                return null;
        }
    }

    /** Pays the order: it turns "S" and its package is granted to the account that opened it. */
    void pay(String orderId) {
        Order order = order(orderId);
        if (!"P".equals(order.status)) {
            throw new OttBackend.ApiError(400, "Order " + orderId + " is not pending");
        }
        long now = System.currentTimeMillis();
        JsonObject held = new JsonObject();
        held.addProperty("id", order.pack.get("id").getAsInt());
        held.addProperty("name", order.pack.get("name").getAsString());
        held.addProperty("packageTitle", order.pack.get("name").getAsString());
        held.addProperty("masterPackId", order.pack.get("packageMasterId").getAsString());
        held.addProperty("code", order.pack.get("id").getAsString());
        held.addProperty("gateway", order.gateway);
        held.addProperty("recurrenceStatus", "active");
        held.addProperty("effectiveFrom", now);
        held.addProperty("expiryDate", now + TimeUnit.DAYS.toMillis("year".equals(order.pack.get("durationCode").getAsString()) ? 365 : 30));
        users.grant(order.userId, held);
        order.status = "S";
    }

    private Order order(String orderId) {
        Order order = orderId == null ? null : orders.get(orderId);
        if (order == null) {
            throw new OttBackend.ApiError(404, "Unknown order " + orderId);
        }
        return order;
    }

    private JsonElement packages(Users.Session session) {
        JsonArray held = users.packages(session);
        JsonArray responses = new JsonArray();
        for (JsonElement offer : offers) {
            JsonObject copy = offer.deepCopy().getAsJsonObject();
            for (JsonElement pack : copy.getAsJsonArray("packages")) {
                boolean subscribed = false;
                for (JsonElement h : held) {
                    subscribed |= h.getAsJsonObject().get("id").getAsInt() == pack.getAsJsonObject().get("id").getAsInt();
                }
                pack.getAsJsonObject().addProperty("isSubscribed", subscribed);
            }
            JsonObject info = new JsonObject();
            info.add("master", copy.get("master"));
            info.add("packages", copy.get("packages"));
            JsonObject response = new JsonObject();
            response.add("packageInfo", info);
            response.add("supportedGateway", copy.get("gateways"));
            responses.add(response);
        }
        JsonObject generic = new JsonObject();
        generic.add("packageResponse", responses);
        return generic;
    }

    private JsonElement active(Users.Session session) {
        JsonArray list = new JsonArray();
        for (JsonElement element : users.packages(session)) {
            JsonObject held = element.getAsJsonObject();
            JsonObject active = new JsonObject();
            active.add("code", held.get("code"));
            active.add("name", held.get("name"));
            active.add("gateway", held.get("gateway"));
            active.add("gatewayName", held.get("gateway"));
            active.addProperty("isRecurring", true);
            active.addProperty("isUnSubscribed", false);
            active.add("purchaseDate", held.get("effectiveFrom"));
            active.add("expiryDate", held.get("expiryDate"));
            list.add(active);
        }
        return list;
    }

    private JsonElement openOrder(JsonObject body, Users.Session session) {
        if (session.userId == null) {
            throw new OttBackend.ApiError(Users.NOT_SIGNED_IN, "Please sign in");
        }
        String packageId = Users.stringOf(body, body.has("packages") ? "packages" : "package_id");
        JsonObject pack = null;
        for (JsonElement offer : offers) {
            for (JsonElement candidate : offer.getAsJsonObject().getAsJsonArray("packages")) {
                if (candidate.getAsJsonObject().get("id").getAsString().equals(packageId)) {
                    pack = candidate.getAsJsonObject();
                }
            }
        }
        if (pack == null) {
            throw new OttBackend.ApiError(400, "Unknown package " + packageId);
        }
        String orderId = UUID.randomUUID().toString();
        String gateway = Users.stringOf(body, "gateway");
        orders.put(orderId, new Order(session.userId, pack, gateway == null ? "card" : gateway));
        JsonObject params = new JsonObject();
        params.addProperty("redirectionUrl", baseUrl + "backend/pay?order_id=" + orderId);
        JsonObject response = new JsonObject();
        response.addProperty("orderId", orderId);
        response.add("targetParams", params);
        return response;
    }

    private JsonElement status(Order order) {
        JsonObject params = new JsonObject();
        JsonObject response = new JsonObject();
        response.addProperty("status", order.status);
        if ("S".equals(order.status)) {
            response.addProperty("message", "Payment successful");
            params.addProperty("msg1", "You are subscribed to " + order.pack.get("name").getAsString());
            params.addProperty("msg2", "Enjoy watching");
        } else {
            response.addProperty("message", "Payment pending");
            params.addProperty("msg1", "Waiting for your payment");
            params.addProperty("msg2", "");
        }
        response.add("targetParams", params);
        return response;
    }
}
