// Stands in for the moe.banana jsonapi2 library (JSON:API for Moshi), which no registry serves.
package moe.banana.jsonapi2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A to-many relationship: identifiers, plus the resources added by hand. */
public class HasMany<T extends Resource> implements Serializable {

    final List<ResourceIdentifier> linkage = new ArrayList<>();
    private final List<T> resources = new ArrayList<>();
    /** The resource this relationship was parsed into; its document resolves the linkage. */
    transient Resource owner;

    public void add(T resource) {
        linkage.add(new ResourceIdentifier(resource.getType(), resource.getId()));
        resources.add(resource);
    }

    /** The linked resources found in the document (or the added ones when there is none). */
    @SuppressWarnings("unchecked")
    public List<T> get(Document document) {
        if (document == null) {
            return new ArrayList<>(resources);
        }
        List<T> list = new ArrayList<>();
        for (ResourceIdentifier id : linkage) {
            Resource resource = document.find(id.getType(), id.getId());
            if (resource != null) {
                list.add((T) resource);
            }
        }
        return list;
    }

    public Iterator<T> iteratorResource() {
        return get(owner == null ? null : owner.getDocument()).iterator();
    }
}
