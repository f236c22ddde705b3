// Stands in for the moe.banana jsonapi2 library (JSON:API for Moshi), which no registry serves.
package moe.banana.jsonapi2;

import java.io.Serializable;

/** A to-one relationship: the linked resource's identifier, resolved in a document on demand. */
public class HasOne<T extends Resource> implements Serializable {

    ResourceIdentifier linkage;

    public ResourceIdentifier get() {
        return linkage;
    }

    /** The linked resource among the document's data and included, or null. */
    @SuppressWarnings("unchecked")
    public T get(Document document) {
        return document == null || linkage == null ? null : (T) document.find(linkage.getType(), linkage.getId());
    }
}
