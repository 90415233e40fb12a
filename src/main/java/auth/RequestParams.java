package auth;

import java.util.HashMap;
import java.util.Map;

/**
 * The form fields of a live-data request, from the map a request.* builder made; fields without
 * a value are left out, since a form field map may not hold null.
 */
public class RequestParams {

    private final Map<String, String> params;

    public RequestParams(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getParams() {
        Map<String, String> fields = new HashMap<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) {
                fields.put(e.getKey(), e.getValue());
            }
        }
        return fields;
    }
}
