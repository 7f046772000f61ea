/*
 * Serializes a String field by writing it verbatim into the output with writeRawValue, so a string
 * that already holds JSON is embedded as JSON structure instead of a quoted, escaped string.
 */
package tv.brivato.android.converter;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

/**
 * 描述：自定义Json序列化方式（不加转义符的序列化）
 */
public class MetadataSerializer extends JsonSerializer<String> {
    @Override
    public void serialize(String value, JsonGenerator jgen,
                          SerializerProvider provider) throws IOException {
        jgen.writeRawValue(value);
    }
}
