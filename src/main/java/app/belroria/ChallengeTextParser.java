/*
 * Hands out a single notice at most once per process and pulls notice text out of JSON.
 * takePending returns the stored notice only on the first successful take, after which consumed
 * stays true; disable clears the slot and blocks every later take. parseEntry walks a JSON object
 * depth-first, tries "cn" first and then the remaining keys in iteration order, and builds a
 * Notice from the first non-blank string or usable string array. joinStrings handles the array
 * case.
 */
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
  public static final AtomicReference<Notice> pending = new AtomicReference<>(null);

  /**
   * Returns null when a notice was already taken, notices are disabled, or nothing is pending. If
   * two threads both see a pending notice, the compareAndSet lets only the one that flips consumed
   * from false to true receive it.
   */
  public static Notice takePending() {
    if (consumed.get() || disabled.get()) return null;
    Notice n = pending.get();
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
  public static Notice parseEntry(String act, JSONObject obj) {
    // optString falls back to the inherited act when this object has no "act" key. The value is
    // trimmed and lower-cased, so " OFF " is also treated as off.
    String mode = kotlin.text.StringsKt.trim(obj.optString("act", act)).toString().toLowerCase(Locale.ROOT);
    Object cn = obj.opt("cn");
    if (cn instanceof String) {
      String text = kotlin.text.StringsKt.trim((String) cn).toString();
      if (!kotlin.text.StringsKt.isBlank(text)) {
        // A literal backslash followed by n in the JSON text is turned into a real line break
        // before the Notice is built.
        return new Notice(kotlin.text.StringsKt.replace(text, "\\n", "\n", false), !mode.equals("off"));
      }
    } else if (cn instanceof JSONArray) {
      String joined = joinStrings((JSONArray) cn);
      if (joined != null) return new Notice(joined, !mode.equals("off"));
    } else if (cn instanceof JSONObject) {
      // If the nested object yields nothing, control falls through to the scan of the other keys
      // instead of returning null right away.
      Notice nested = parseEntry(mode, (JSONObject) cn);
      if (nested != null) return nested;
    }
    Iterator<String> keys = obj.keys();
    while (keys.hasNext()) {
      String k = keys.next();
      // Skipped because "cn" was already tried above and "act" carries the mode, not text.
      if (k.equals("cn") || k.equals("act")) continue;
      Object v = obj.opt(k);
      if (v instanceof String) {
        String text = kotlin.text.StringsKt.trim((String) v).toString();
        if (!kotlin.text.StringsKt.isBlank(text)) {
          return new Notice(kotlin.text.StringsKt.replace(text, "\\n", "\n", false), !mode.equals("off"));
        }
      } else if (v instanceof JSONArray) {
        String joined = joinStrings((JSONArray) v);
        if (joined != null) return new Notice(joined, !mode.equals("off"));
      } else if (v instanceof JSONObject) {
        Notice nested = parseEntry(mode, (JSONObject) v);
        if (nested != null) return nested;
      }
    }
    return null;
  }

  /**
   * Keeps only string elements that are non-blank after trimming and joins them with newlines; the
   * limit of -1 means nothing is truncated. For ["a ", 3, " ", "b"] the result is "a\nb". An array
   * with no usable strings returns null, so the caller moves on to the next candidate.
   */
  public static String joinStrings(JSONArray arr) {
    List<String> parts = new ArrayList<>();
    for (int i = 0; i < arr.length(); i++) {
      Object v = arr.opt(i);
      if (v instanceof String) {
        String p = kotlin.text.StringsKt.trim((String) v).toString();
        if (!kotlin.text.StringsKt.isBlank(p)) parts.add(p);
      }
    }
    return parts.isEmpty() ? null : kotlin.collections.CollectionsKt.joinToString(parts, "\n", "", "", -1, "...", null);
  }
}
