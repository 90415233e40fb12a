package auth;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps the parameter map a request builder made (token, data, nonce, timestamp, sign, ...) and
 * gives it as the form fields ApiClient posts. Fields without a value are left out, since a form
 * field map may not hold null.
 */
public class SignedRequest {

    private final Map params;

    public SignedRequest(Map params) {
        this.params = params;
    }

    public Map<String, String> build() {
        Map<String, String> fields = new HashMap<>();
        for (Object entry : params.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            if (e.getValue() != null) {
                fields.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
        return fields;
    }
}
