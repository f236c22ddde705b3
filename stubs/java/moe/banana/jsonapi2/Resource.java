// Stands in for the moe.banana jsonapi2 library (JSON:API for Moshi), which no registry serves.
package moe.banana.jsonapi2;

import java.io.Serializable;

/**
 * A JSON:API resource: id, type and the document it was read from. The fields are transient so
 * Moshi leaves them to ResourceAdapterFactory, which reads them beside the attributes.
 */
public abstract class Resource implements Serializable {

    private transient String id;
    private transient String type;
    transient Document document;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** The document this resource was parsed from, or null. */
    public Document getDocument() {
        return document;
    }
}
