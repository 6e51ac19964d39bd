package stubserver;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the stand-in server (see StubServer): the free-time and order endpoints
 * (db/checkTime.php, order.php). checkTime.php keeps the date it first saw each device hash and
 * answers it with the free-time status (14 days, 28 for user type 3); order.php records the order.
 */
public final class StoreEndpoints {
    /** First-seen date, in epoch seconds, per device hash (md5hash). */
    public static final Map<String, Long> FIRST_SEEN = new ConcurrentHashMap<>();
    /** The order.php requests received, as posted. */
    public static final List<Map<String, Object>> ORDERS = new CopyOnWriteArrayList<>();

    private StoreEndpoints() {
    }

    static String checkTime(Map<String, Object> request) {
        long now = System.currentTimeMillis() / 1000;
        long created = FIRST_SEEN.computeIfAbsent(StubServer.string(request.get("md5hash")), hash -> now);
        Object type = request.get("type");
        int days = type instanceof Number && ((Number) type).intValue() == 3 ? 28 : 14;
        boolean status = now - created <= days * 24 * 3600L;
        return "{\"response\":{\"date_created\":" + created + ",\"status\":" + status + "}}";
    }

    static String order(Map<String, Object> request) {
        ORDERS.add(request);
        return "{\"response\":\"ok\"}";
    }
}
