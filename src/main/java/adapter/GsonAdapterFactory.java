package adapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Lets number fields take the server's empty strings: "" (and null for primitives) is read as 0,
 * everything else the way Gson reads numbers.
 */
public class GsonAdapterFactory implements TypeAdapterFactory {

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> raw = type.getRawType();
        boolean primitive = raw.isPrimitive();
        Class<?> boxed = primitive ? box(raw) : raw;
        if (boxed != Integer.class && boxed != Long.class && boxed != Double.class && boxed != Float.class) {
            return null;
        }
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        final Object zero = zeroOf(boxed);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return primitive ? (T) zero : null;
                }
                if (in.peek() == JsonToken.STRING) {
                    String text = in.nextString().trim();
                    if (text.isEmpty()) {
                        return (T) zero;
                    }
                    return delegate.fromJsonTree(new com.google.gson.JsonPrimitive(text));
                }
                return delegate.read(in);
            }
        };
    }

    private static Class<?> box(Class<?> primitive) {
        if (primitive == int.class) return Integer.class;
        if (primitive == long.class) return Long.class;
        if (primitive == double.class) return Double.class;
        if (primitive == float.class) return Float.class;
        return primitive;
    }

    private static Object zeroOf(Class<?> boxed) {
        if (boxed == Integer.class) return 0;
        if (boxed == Long.class) return 0L;
        if (boxed == Double.class) return 0d;
        return 0f;
    }
}
