// Stands in for the moe.banana jsonapi2 library (JSON:API for Moshi), which no registry serves.
package moe.banana.jsonapi2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A JSON:API document: its primary data (one resource or many) and the included resources. */
public class Document {

    private final List<Resource> data = new ArrayList<>();
    private final List<Resource> included = new ArrayList<>();
    /** The primary data; a single-object data gives a one-item list. */
    public List<Resource> getData() {
        return data;
    }

    public List<Resource> getIncluded() {
        return included;
    }

    /** The resource of this type and id among data and included, or null. */
    public Resource find(String type, String id) {
        for (List<Resource> list : Arrays.asList(data, included)) {
            for (Resource resource : list) {
                if (type.equals(resource.getType()) && id.equals(resource.getId())) {
                    return resource;
                }
            }
        }
        return null;
    }
}
