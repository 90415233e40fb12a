package app.belroria;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;

// Holds a one-shot challenge notice; a pending notice is handed out at most once.
public abstract class ChallengeTextParser {
  public static final AtomicBoolean started = new AtomicBoolean(false);
  public static final AtomicBoolean consumed = new AtomicBoolean(false);
  public static final AtomicBoolean disabled = new AtomicBoolean(false);
  public static final AtomicReference<ChallengeNotice> pending = new AtomicReference<>(null);

  /**
   * Returns the pending notice at most once per process, and null once disabled or consumed. The
   * compareAndSet lets only one of two racing callers win. A call that finds nothing pending
   * leaves consumed false, so a later notice can still be taken.
   */
  public static ChallengeNotice takePending() {
    if (consumed.get() || disabled.get()) return null;
    ChallengeNotice n = pending.get();
    if (n == null) return null;
    return consumed.compareAndSet(false, true) ? n : null;
  }

  // Turns notices off for this process and drops any pending one.
  public static void disable() {
    disabled.set(true);
    pending.set(null);
  }

  // Reads the notice from "cn" (string, string array or nested object), then from any
  // other key. Nested objects inherit the current "act" mode; "off" marks the notice inactive.
  public static ChallengeNotice parseEntry(String act, JSONObject obj) {
    // The object's own "act" overrides the inherited mode. The mode is lower-cased, so "OFF" also
    // marks the notice inactive.
    String mode = e4.h_2.S0(obj.optString("act", act)).toString().toLowerCase(Locale.ROOT);
    Object cn = obj.opt("cn");
    if (cn instanceof String) {
      String text = e4.h_2.S0((String) cn).toString();
      if (!e4.p_2.h0(text)) {
        return new ChallengeNotice(e4.p_2.k0(text, "\\n", "\n"), !mode.equals("off"));
      }
    } else if (cn instanceof JSONArray) {
      String joined = joinStrings((JSONArray) cn);
      if (joined != null) return new ChallengeNotice(joined, !mode.equals("off"));
    } else if (cn instanceof JSONObject) {
      ChallengeNotice nested = parseEntry(mode, (JSONObject) cn);
      if (nested != null) return nested;
    }
    // Fallback: the first other key, in iteration order, that yields a notice wins. "cn" and "act"
    // are skipped because they are handled above.
    Iterator<String> keys = obj.keys();
    while (keys.hasNext()) {
      String k = keys.next();
      if (k.equals("cn") || k.equals("act")) continue;
      Object v = obj.opt(k);
      if (v instanceof String) {
        String text = e4.h_2.S0((String) v).toString();
        if (!e4.p_2.h0(text)) {
          return new ChallengeNotice(e4.p_2.k0(text, "\\n", "\n"), !mode.equals("off"));
        }
      } else if (v instanceof JSONArray) {
        String joined = joinStrings((JSONArray) v);
        if (joined != null) return new ChallengeNotice(joined, !mode.equals("off"));
      } else if (v instanceof JSONObject) {
        ChallengeNotice nested = parseEntry(mode, (JSONObject) v);
        if (nested != null) return nested;
      }
    }
    return null;
  }

  /**
   * Only string elements are considered, and kept parts are joined with "\n". Returns null when
   * nothing is kept, so callers fall through to the next key.
   */
  public static String joinStrings(JSONArray arr) {
    List<String> parts = new ArrayList<>();
    for (int i = 0; i < arr.length(); i++) {
      Object v = arr.opt(i);
      if (v instanceof String) {
        String p = e4.h_2.S0((String) v).toString();
        if (!e4.p_2.h0(p)) parts.add(p);
      }
    }
    return parts.isEmpty() ? null : J3.l_2.F(parts, "\n", null, null, null, 62);
  }
}
