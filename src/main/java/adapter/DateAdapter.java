package adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Gson adapter for the server's dates: a number is a Unix time in seconds (or milliseconds when
 * it is that large), a text is "yyyy-MM-dd HH:mm:ss". Dates are written as seconds.
 */
public class DateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {

    private static final long MILLIS_THRESHOLD = 100000000000L;

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        String text = json.getAsString();
        if (text.isEmpty()) {
            return null;
        }
        if (text.matches("\\d+")) {
            long value = Long.parseLong(text);
            return new Date(value < MILLIS_THRESHOLD ? value * 1000 : value);
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text);
        } catch (ParseException e) {
            throw new JsonParseException(e);
        }
    }

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.getTime() / 1000);
    }
}
