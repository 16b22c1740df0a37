// Stand-in for firebase-encoders-json's JsonValueObjectEncoderContext, used by DispatchHandler's merged
// CctTransportBackend lambda; only the members it calls.
package json;

import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

public class JsonEncoderContext {
    public final JsonWriter jsonWriter;

    public JsonEncoderContext(Writer writer, Map objectEncoders, Map valueEncoders, Object fallbackEncoder, boolean ignoreNullValues) {
        jsonWriter = new JsonWriter(writer);
    }

    /**
     * The constructor ignores the encoders and encode writes nothing, so the writer stays empty;
     * the real context writes the object as JSON through the encoders it gets.
     */
    public JsonEncoderContext encode(Object o) throws IOException {
        return this;
    }

    public void finish() throws IOException {
    }
}
