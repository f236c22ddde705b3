// Stands in for the moe.banana jsonapi2 library (JSON:API for Moshi), which no registry serves.
package moe.banana.jsonapi2;

import com.squareup.moshi.JsonAdapter;

import java.io.Serializable;

/**
 * A JSON value kept as read, decoded later by the caller's adapter. Not generic: its users hold it
 * as a plain JsonBuffer and still get the adapter's type back from get.
 */
public class JsonBuffer implements Serializable {

    final Object value;

    JsonBuffer(Object value) {
        this.value = value;
    }

    /** Decodes the kept value; a value that does not fit throws JsonDataException. */
    public <R> R get(JsonAdapter<R> adapter) {
        return adapter.fromJsonValue(value);
    }
}
