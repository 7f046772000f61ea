package tv.brivato.android.converter;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

/**
 * 描述：自定义Json反序列化方式，与MetadataSerializer配对：把任意Json值（对象、数组、字符串等）
 * 原样保存为Json文本字符串，以便存库后再用Converter解析。
 */
public class MetadataDeserializer extends JsonDeserializer<String> {
    /**
     * The value is kept as JSON text so MetadataSerializer can write it back raw. A JSON string
     * that itself holds an object or array ("{...}" or "[...]") is unwrapped to that text; any other
     * string keeps its quotes ("abc" is stored as "\"abc\""). A JSON null binds as null.
     */
    @Override
    public String deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        // Reads the whole value as a tree, whatever its type, so nested objects and arrays are
        // taken in full.
        JsonNode node = ctxt.readTree(p);
        if (node == null || node.isNull() || node.isMissingNode()) {
            return null;
        }
        if (node.isTextual()) {
            // The trimmed text is what is stored, so surrounding whitespace is dropped.
            String text = node.textValue().trim();
            if (text.startsWith("{") || text.startsWith("[")) {
                return text;
            }
        }
        // Compact JSON text: numbers and booleans as literals, strings quoted and escaped, objects
        // and arrays as written.
        return node.toString();
    }
}
