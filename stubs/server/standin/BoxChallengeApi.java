// Stand-in server (replaces the app's backend, which no registry serves): the human verification of /api/box/v1.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Human verification of /api/box/v1: a challenge is four different numbers to tap in order; an identity gets at most
 * {@link #CHALLENGES_PER_HOUR} challenges (past that: 4113 with retryAfter) and {@link #ANSWERS_PER_HOUR} answers
 * (past that: reason hourly_limit) an hour. A challenge is answered once; a right answer gives a verification token,
 * the pass that one code mail takes ({@link BoxApi#passes}).
 */
final class BoxChallengeApi {
    static final int CHALLENGES_PER_HOUR = 10;
    static final int ANSWERS_PER_HOUR = 10;
    private static final long HOUR = 3_600_000L;

    private final SecureRandom random = new SecureRandom();
    /** Open challenges: token -> {identity, numbers}. */
    private final Map<String, String[]> open = new ConcurrentHashMap<>();
    private final Map<String, Deque<Long>> challenges = new ConcurrentHashMap<>();
    private final Map<String, Deque<Long>> answers = new ConcurrentHashMap<>();
    private final java.util.Set<String> passes;

    private BoxChallengeApi(java.util.Set<String> passes) {
        this.passes = passes;
    }

    static void register(BoxApi api) {
        BoxChallengeApi c = new BoxChallengeApi(api.passes);
        api.on("POST", "challenge", c::challenge);
        api.on("POST", "challenge/answer", c::answer);
    }

    private Object challenge(BoxApi.BoxRequest req) throws BoxApi.BoxError {
        String identity = identity(req);
        long wait = take(challenges, identity, CHALLENGES_PER_HOUR);
        if (wait > 0) {
            throw new BoxApi.BoxError(4113, "too many verifications", 200, wait);
        }
        JsonArray numbers = new JsonArray();
        StringBuilder digits = new StringBuilder();
        // Four different digits: the keypad has each of 1-9 once, and a key counts once.
        java.util.List<Integer> keys = new java.util.ArrayList<>(java.util.List.of(1, 2, 3, 4, 5, 6, 7, 8, 9));
        java.util.Collections.shuffle(keys, random);
        for (int n : keys.subList(0, 4)) {
            numbers.add(n);
            digits.append(n).append(',');
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        open.put(token, new String[]{identity, digits.toString()});
        JsonObject o = new JsonObject();
        o.addProperty("challenge", token);
        o.add("numbers", numbers);
        return o;
    }

    private Object answer(BoxApi.BoxRequest req) {
        String identity = identity(req);
        JsonObject o = new JsonObject();
        long wait = take(answers, identity, ANSWERS_PER_HOUR);
        if (wait > 0) {
            o.addProperty("success", false);
            o.addProperty("reason", "hourly_limit");
            o.addProperty("retryAfter", wait);
            return o;
        }
        String[] c = req.field("challenge") == null ? null : open.remove(req.field("challenge"));
        if (c == null || !c[0].equals(identity)) {
            o.addProperty("success", false);
            o.addProperty("reason", "challenge_invalid");
            return o;
        }
        StringBuilder tapped = new StringBuilder();
        JsonElement numbers = req.body.get("numbers");
        if (numbers != null && numbers.isJsonArray()) {
            for (JsonElement n : numbers.getAsJsonArray()) {
                tapped.append(n.getAsString().trim()).append(',');
            }
        }
        if (!tapped.toString().equals(c[1])) {
            o.addProperty("success", false);
            o.addProperty("reason", "mismatch");
            return o;
        }
        String pass = UUID.randomUUID().toString().replace("-", "");
        passes.add(pass);
        o.addProperty("success", true);
        o.addProperty("token", pass);
        return o;
    }

    private static String identity(BoxApi.BoxRequest req) {
        String id = req.field("identity");
        return id == null || id.isBlank() ? String.valueOf(req.deviceId) : id.trim();
    }

    /** Counts one use in the last hour; returns 0, or the seconds until a use falls out of the hour when full. */
    private static long take(Map<String, Deque<Long>> uses, String key, int limit) {
        long now = System.currentTimeMillis();
        Deque<Long> q = uses.computeIfAbsent(key, k -> new ArrayDeque<>());
        synchronized (q) {
            while (!q.isEmpty() && now - q.peekFirst() >= HOUR) {
                q.pollFirst();
            }
            if (q.size() >= limit) {
                return (HOUR - (now - q.peekFirst()) + 999) / 1000;
            }
            q.addLast(now);
            return 0;
        }
    }
}
