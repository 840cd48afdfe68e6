// Stand-in for the xUtils 2 RequestParams (not served by any registry): an ordered list of
// name/value pairs that HttpUtils sends as form fields (POST) or as the query string (GET).
package com.lidroid.xutils.http;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class RequestParams {

    private final List<Map.Entry<String, String>> bodyParams = new ArrayList<>();

    public RequestParams() {
    }

    /** Adds a field; a name may be added more than once, and order is kept. */
    public void addBodyParameter(String name, String value) {
        bodyParams.add(new AbstractMap.SimpleImmutableEntry<>(name, value));
    }

    /** The fields in the order they were added (read-only). */
    public List<Map.Entry<String, String>> getBodyParams() {
        return Collections.unmodifiableList(bodyParams);
    }
}
