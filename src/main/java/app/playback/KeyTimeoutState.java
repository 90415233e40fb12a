/*
 * Mutable state for a key wait with a 30000 ms timeout. markMatched sets matched only when the
 * given key equals the stored one.
 */
package app.playback;

public final class KeyTimeoutState {
  public final long timeoutMs;
  public String key;
  public boolean matched;
  public long deadline;
  public boolean active;

  public KeyTimeoutState() {
    timeoutMs = 30_000L;
  }

  public final void markMatched(String key) {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
    if (key.equals(this.key)) {
      this.matched = true;
    }
  }
}
