// Stands in for the moe.banana jsonapi2 library (JSON:API for Moshi), which no registry serves.
package moe.banana.jsonapi2;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Moshi adapters for JSON:API: Document (data and included, resource types as registered),
 * resources (id, type, attributes into the @Json fields, relationships into HasOne/HasMany
 * fields), relationships and JsonBuffer; reading only, since the app writes no JSON:API. Other types are left to Moshi's own adapters.
 */
public class ResourceAdapterFactory implements JsonAdapter.Factory {

    /**
     * Every toJson below throws UnsupportedOperationException with this message, so these adapters
     * can read a JSON:API document but never write one. The jsonapi2 library's adapters write
     * JSON:API documents as well as read them.
     */
    private static final String READ_ONLY = "the app only reads JSON:API";

    private final Map<String, Class<? extends Resource>> types;

    private ResourceAdapterFactory(Map<String, Class<? extends Resource>> types) {
        this.types = types;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final Map<String, Class<? extends Resource>> types = new HashMap<>();

        @SafeVarargs
        public final Builder add(Class<? extends Resource>... classes) {
            for (Class<? extends Resource> c : classes) {
                types.put(c.getAnnotation(JsonApi.class).type(), c);
            }
            return this;
        }

        public ResourceAdapterFactory build() {
            return new ResourceAdapterFactory(types);
        }
    }

    @Override
    public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
        Class<?> raw = Types.getRawType(type);
        if (!annotations.isEmpty()) {
            return null;
        }
        if (raw == Document.class) {
            return new DocumentAdapter(moshi).nullSafe();
        }
        if (raw == HasOne.class || raw == HasMany.class) {
            return new RelationshipAdapter(raw == HasMany.class).nullSafe();
        }
        if (raw == JsonBuffer.class) {
            return new BufferAdapter().nullSafe();
        }
        if (Resource.class.isAssignableFrom(raw) && raw != Resource.class) {
            return new ResourceAdapter<>(moshi.nextAdapter(this, type, annotations), raw).nullSafe();
        }
        return null;
    }

    private class DocumentAdapter extends JsonAdapter<Document> {
        private final Moshi moshi;

        DocumentAdapter(Moshi moshi) {
            this.moshi = moshi;
        }

        @Override
        public Document fromJson(JsonReader reader) throws IOException {
            Map<?, ?> json = (Map<?, ?>) reader.readJsonValue();
            Object data = json.get("data");
            Document document = new Document();
            read(data, document.getData());
            read(json.get("included"), document.getIncluded());
            for (Resource resource : document.getData()) resource.document = document;
            for (Resource resource : document.getIncluded()) resource.document = document;
            return document;
        }

        private void read(Object json, List<Resource> into) {
            List<?> list = json instanceof List ? (List<?>) json : json == null ? Collections.emptyList() : Collections.singletonList(json);
            for (Object item : list) {
                Class<? extends Resource> c = types.get(((Map<?, ?>) item).get("type"));
                if (c != null) {
                    into.add(moshi.adapter(c).fromJsonValue(item));
                }
            }
        }

        @Override
        public void toJson(JsonWriter writer, Document document) {
            throw new UnsupportedOperationException(READ_ONLY);
        }
    }

    /** One resource object: {"type", "id", "attributes": {...}, "relationships": {...}}. */
    private static class ResourceAdapter<T extends Resource> extends JsonAdapter<T> {
        private final JsonAdapter<T> fields;
        /** The to-many relationship fields, which learn their owner. */
        private final List<Field> hasManyFields = new ArrayList<>();

        ResourceAdapter(JsonAdapter<T> fields, Class<?> c) {
            this.fields = fields;
            for (; c != Resource.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getType() == HasMany.class) {
                        f.setAccessible(true);
                        hasManyFields.add(f);
                    }
                }
            }
        }

        @Override
        public T fromJson(JsonReader reader) throws IOException {
            Map<?, ?> json = (Map<?, ?>) reader.readJsonValue();
            Map<Object, Object> values = new LinkedHashMap<>();
            if (json.get("attributes") != null) values.putAll((Map<?, ?>) json.get("attributes"));
            if (json.get("relationships") != null) values.putAll((Map<?, ?>) json.get("relationships"));
            T resource = fields.fromJsonValue(values);
            resource.setId((String) json.get("id"));
            resource.setType((String) json.get("type"));
            try {
                for (Field f : hasManyFields) {
                    if (f.get(resource) != null) ((HasMany<?>) f.get(resource)).owner = resource;
                }
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            return resource;
        }

        @Override
        public void toJson(JsonWriter writer, T resource) {
            throw new UnsupportedOperationException(READ_ONLY);
        }
    }

    /** {"data": {"type", "id"}} for HasOne, {"data": [...]} for HasMany. */
    private static class RelationshipAdapter extends JsonAdapter<Object> {
        private final boolean many;

        RelationshipAdapter(boolean many) {
            this.many = many;
        }

        @Override
        public Object fromJson(JsonReader reader) throws IOException {
            Object data = ((Map<?, ?>) reader.readJsonValue()).get("data");
            if (!many) {
                HasOne<?> one = new HasOne<>();
                one.linkage = data == null ? null : identifier(data);
                return one;
            }
            HasMany<?> hasMany = new HasMany<>();
            if (data != null) {
                for (Object item : (List<?>) data) hasMany.linkage.add(identifier(item));
            }
            return hasMany;
        }

        private static ResourceIdentifier identifier(Object json) {
            Map<?, ?> map = (Map<?, ?>) json;
            return new ResourceIdentifier((String) map.get("type"), (String) map.get("id"));
        }

        @Override
        public void toJson(JsonWriter writer, Object relationship) {
            throw new UnsupportedOperationException(READ_ONLY);
        }
    }

    private static class BufferAdapter extends JsonAdapter<JsonBuffer> {
        @Override
        public JsonBuffer fromJson(JsonReader reader) throws IOException {
            return new JsonBuffer(reader.readJsonValue());
        }

        @Override
        public void toJson(JsonWriter writer, JsonBuffer buffer) {
            throw new UnsupportedOperationException(READ_ONLY);
        }
    }
}
