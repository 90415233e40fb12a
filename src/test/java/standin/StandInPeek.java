package standin;

/**
 * Test access to the stand-in's state: what a user reads off the screen but a test can't (the code
 * in the captcha image), the version data a test changes to try the forced update, the
 * packages, codes and cards a test gives (the shipped data grants none); and the device's network
 * and the wait for the app's replies that the tests share.
 */
public final class StandInPeek {

    private StandInPeek() {
    }

    /** The code of the captcha the stand-in made last for any session, or null. */
    public static String captcha(StandInServer server) {
        for (StandInServer.Session s : server.sessions.values()) {
            if (s.captcha != null) {
                return s.captcha;
            }
        }
        return null;
    }

    /** How many sessions the account is signed in with. */
    public static long sessions(StandInServer server, String userID) {
        return server.sessions.values().stream().distinct()
                .filter(s -> s.account != null && userID.equals(StandInData.str(s.account, "userID"))).count();
    }

    /** Makes every version below {@code version} get the forced update. */
    public static void requireVersion(StandInServer server, String version) {
        server.data().versions.addProperty("minimum", version);
    }

    /** Points the offered update's download at another address. */
    public static void updateUrl(StandInServer server, String url) {
        server.data().versions.getAsJsonObject("latest").addProperty("appurl", url);
    }

    /** Ties the device with this MAC to an account id in the server's data. */
    public static void tieDevice(StandInServer server, String mac, String userID) {
        server.data().deviceOrNew(mac.replace(":", "").toUpperCase()).addProperty("userID", userID);
    }

    /** Sets one entry of the config (About Us) the server sends. */
    public static void config(StandInServer server, String name, String value) {
        server.data().config.addProperty(name, value);
    }

    /** Renames a package (combo) everywhere the server's data names it. */
    public static void comboName(StandInServer server, int comboId, String name) {
        StandInData data = server.data();
        data.codes.getAsJsonArray("combos").forEach(c -> rename(c.getAsJsonObject(), comboId, name));
        data.accounts.getAsJsonArray("accounts").forEach(a -> a.getAsJsonObject().getAsJsonArray("packages")
                .forEach(p -> rename(p.getAsJsonObject(), comboId, name)));
    }

    private static void rename(com.google.gson.JsonObject combo, int comboId, String name) {
        if (combo.get("comboId").getAsInt() == comboId) {
            combo.addProperty("comboName", name);
        }
    }

    /** Gives the account days of package comboId, as a usable activation code would. */
    public static void addPackage(StandInServer server, String userID, int comboId, int days) {
        server.data().addPackage(userID, comboId, days);
    }

    /** Moves the end of the account's trial to days from today (the shipped one is over). */
    public static void runTrial(StandInServer server, String userID, int days) {
        StandInData data = server.data();
        synchronized (data) {
            data.findAccount(userID).getAsJsonArray("packages").forEach(p -> {
                if (p.getAsJsonObject().has("trial")) {
                    p.getAsJsonObject().addProperty("expires", java.time.LocalDate.now().plusDays(days).toString());
                }
            });
        }
    }

    /** Adds an unused activation code for days of package comboId, usable for a year. */
    public static void addActivationCode(StandInServer server, String code, int comboId, int days) {
        com.google.gson.JsonObject c = new com.google.gson.JsonObject();
        c.addProperty("code", code);
        addUnused(server, "activation_codes", c, comboId, days);
    }

    /** Adds an unused recharge card for days of package comboId, usable for a year. */
    public static void addRechargeCard(StandInServer server, String number, String password, int comboId, int days) {
        com.google.gson.JsonObject c = new com.google.gson.JsonObject();
        c.addProperty("number", number);
        c.addProperty("password", password);
        addUnused(server, "recharge_cards", c, comboId, days);
    }

    private static void addUnused(StandInServer server, String list, com.google.gson.JsonObject c, int comboId, int days) {
        c.addProperty("comboId", comboId);
        c.addProperty("days", days);
        c.addProperty("used", false);
        c.addProperty("expires", java.time.LocalDate.now().plusYears(1).toString());
        synchronized (server.data()) {
            server.data().codes.getAsJsonArray(list).add(c);
        }
    }

    /** Starts the server once port 8480 is free (on a shared machine another run may hold it a while). */
    public static StandInServer startWhenFree() throws Exception {
        for (int i = 0; ; i++) {
            try {
                return StandInServer.start();
            } catch (java.net.BindException e) {
                if (i == 240) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    /** The TV box's network: Ethernet that reaches the internet (here, the stand-in server), as the homes and the launcher check for one. */
    public static void online() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        org.robolectric.Shadows.shadowOf(caps).addTransportType(android.net.NetworkCapabilities.TRANSPORT_ETHERNET);
        org.robolectric.Shadows.shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        org.robolectric.Shadows.shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        org.robolectric.Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /**
     * Runs the main looper until done holds, 50 ms of its clock a step with a real pause of 100 ms
     * (the app's threads and the stand-in run in real time); fails after two minutes.
     */
    public static void waitFor(java.util.function.BooleanSupplier done) {
        long end = uptime() + 120_000;
        while (!done.getAsBoolean()) {
            if (uptime() > end) {
                throw new AssertionError("timed out");
            }
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            java.util.concurrent.locks.LockSupport.parkNanos(100_000_000L);
        }
    }

    /** Runs the main looper for millis of its clock, in steps of 100 ms with as long a real pause. */
    public static void idle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            java.util.concurrent.locks.LockSupport.parkNanos(100_000_000L);
        }
    }

    /** Real time, read from the JVM (the looper's clock is Robolectric's). */
    private static long uptime() {
        return java.lang.management.ManagementFactory.getRuntimeMXBean().getUptime();
    }

    /** Gives a Kotlin-generation account a subscription ending at the time (yyyy-MM-dd HH:mm:ss): the shipped data gives none. */
    /** The code the stand-in "mailed" to an address (login/email-code), or null. */
    public static String mailedCode(StandInServer server, String email) {
        String[] sent = server.box.loginCodes.get(email);
        return sent == null ? null : sent[0];
    }

    public static void giveSubscription(StandInServer server, String username, String end) {
        server.box.account(username).addProperty("subscription_end", end);
    }

    /** Lets a Kotlin-generation trial run for minutes from its registration: the shipped trial has ended at once. */
    public static void trialMinutes(StandInServer server, int minutes) {
        server.box.data.addProperty("trial_minutes", minutes);
    }

    /** Makes a Kotlin-generation account live-only on the channels (live/only answers them): no shipped account is. */
    public static void liveOnly(StandInServer server, String username, long... channelIds) {
        com.google.gson.JsonArray ids = new com.google.gson.JsonArray();
        for (long id : channelIds) {
            ids.add(id);
        }
        server.box.account(username).add("live_only", ids);
    }

    /** Signs the Kotlin-generation account in on another box (device id {@code device}), as a second TV would. */
    public static void signInElsewhere(StandInServer server, String username, String password, String device) throws java.io.IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + server.port()
                + "/api/box/v1/login?username=" + username + "&password=" + password + "&device_id=" + device).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("X-Device-Id", device);
        c.setDoOutput(true);
        c.getOutputStream().close();
        c.getInputStream().readAllBytes();
        c.disconnect();
    }

    /** Gives a Kotlin-generation account a bought KTV song: the shipped data gives none (ktv/state answers 4040). */
    public static void giveSong(StandInServer server, String username, long songId) {
        com.google.gson.JsonObject p = new com.google.gson.JsonObject();
        p.addProperty("username", username);
        p.addProperty("songId", songId);
        synchronized (server.box.data) {
            server.box.data.getAsJsonArray("ktv_purchases").add(p);
        }
    }

    /** Overloads a path of the Kotlin generation's API (e.g. "vod/filters"): its next n requests get 5030, retry in a second. */
    public static void busy(StandInServer server, String path, int n) {
        server.box.busy.put(path, n);
    }

    /** Adds count copies of the catalogue's first title of the type and area (new ids from 9001) to the Kotlin generation's VOD. */
    public static void addVodTitles(StandInServer server, long typeId, String area, int count) {
        com.google.gson.JsonArray videos = server.box.vod.getAsJsonArray("videos");
        com.google.gson.JsonObject model = null;
        for (com.google.gson.JsonElement e : videos) {
            com.google.gson.JsonObject v = e.getAsJsonObject();
            if (model == null && v.get("t_id").getAsLong() == typeId && area.equals(v.get("area").getAsString())) model = v;
        }
        for (int i = 0; i < count; i++) {
            com.google.gson.JsonObject copy = model.deepCopy();
            copy.addProperty("v_id", 9001 + videos.size());
            copy.addProperty("v_name", model.get("v_name").getAsString() + " " + (i + 2));
            videos.add(copy);
        }
    }
}
