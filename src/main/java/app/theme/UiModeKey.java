/*
 * A Glide cache key that joins the app's resource signature with the night-mode bits of the
 * current configuration, so images cached in light mode are kept apart from those cached in dark
 * mode. create builds it from a Context; equality, hashing and the disk key all use both parts.
 */
package app.theme;

import android.content.Context;
import android.content.res.Configuration;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.AndroidResourceSignature;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import com.bumptech.glide.util.Util;

public final class UiModeKey implements Key {
   private final int uiMode;
   private final Key key;

   private UiModeKey(int uiMode, Key key) {
      this.uiMode = uiMode;
      this.key = key;
   }

   public static Key create(Context context) {
      Key baseKey = AndroidResourceSignature.obtain(context);
      int uiMode = context.getResources().getConfiguration().uiMode;
      // keep only the night-mode bits
      return new UiModeKey(uiMode & Configuration.UI_MODE_NIGHT_MASK, baseKey);
   }

   @Override
   public void updateDiskCacheKey(MessageDigest digest) {
      this.key.updateDiskCacheKey(digest);
      // The mode is added as four big-endian bytes after the base key; UI_MODE_NIGHT_YES (0x20)
      // adds 00 00 00 20.
      digest.update(ByteBuffer.allocate(4).putInt(this.uiMode).array());
   }

   @Override
   public boolean equals(Object other) {
      if(other instanceof UiModeKey) {
         UiModeKey otherKey = (UiModeKey)other;
         if(this.uiMode == otherKey.uiMode && this.key.equals(otherKey.key)) {
            return true;
         }
      }

      return false;
   }

   @Override
   public int hashCode() {
      return Util.hashCode(this.key, this.uiMode);
   }
}
