// Stand-in for com.huishi.auxc's helperSharedPreferences (not served by any registry): static
// get/put helpers over one SharedPreferences file, with the method names the callers use.
// Strings default to "", ints to 0, booleans to false. Values that are not String, Integer,
// Long, Float or Boolean (the played-episode lists) are serialized into a second file, so a
// list and an int may live under the same key (CjtvMovieContentActivity keeps both under the
// movie name).
package com.huishi.auxc.assist;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class helperSharedPreferences {
    private static final String FILE = "helper_shared_preferences";
    private static final String OBJECT_FILE = "helper_shared_objects";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static SharedPreferences objects(Context context) {
        return context.getSharedPreferences(OBJECT_FILE, Context.MODE_PRIVATE);
    }

    public static String getString(String key, Context context) {
        return prefs(context).getString(key, "");
    }

    /** Same as {@link #getString}. */
    public static String readString(String key, Context context) {
        return getString(key, context);
    }

    public static int getInt(String key, Context context) {
        return prefs(context).getInt(key, 0);
    }

    public static boolean getBoolean(String key, Context context) {
        return prefs(context).getBoolean(key, false);
    }

    /** Same as {@link #getBoolean}: false when the flag was never stored. */
    public static boolean getBooleanOrDefault(String key, Context context) {
        return getBoolean(key, context);
    }

    /** Same as {@link #getBoolean}. */
    public static boolean getFlag(String key, Context context) {
        return getBoolean(key, context);
    }

    public static void putString(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value, Context context) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putBoolean(String key, boolean value, Context context) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** Same as {@link #putInt}. */
    public static void putValue(String key, int value, Context context) {
        putInt(key, value, context);
    }

    /**
     * Stores a String, Integer, Long, Float or Boolean under its type; any other (serializable)
     * value is kept serialized and read back with {@link #getObject}.
     */
    public static void put(String key, Object value, Context context) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            objects(context).edit().putString(key, serialize(value)).apply();
            return;
        }
        editor.apply();
    }

    /** The object stored with {@link #put} or {@link #saveList}, or null. */
    public static Object getObject(String key, Context context) {
        String data = objects(context).getString(key, null);
        return data == null ? null : deserialize(data);
    }

    /** Same as {@link #getObject}. */
    public static Object readValue(String key, Context context) {
        return getObject(key, context);
    }

    public static void saveList(String key, List<?> list, Context context) {
        put(key, list, context);
    }

    public static Object readList(String key, Context context) {
        return getObject(key, context);
    }

    /** Removes the key, whatever its type. */
    public static void remove(String key, Context context) {
        prefs(context).edit().remove(key).apply();
        objects(context).edit().remove(key).apply();
    }

    private static String serialize(Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject((Serializable) value);
            out.close();
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot store " + value, e);
        }
    }

    private static Object deserialize(String data) {
        try {
            ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(data, Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }
}
