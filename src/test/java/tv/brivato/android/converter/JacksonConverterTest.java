/*
 * Checks JacksonConverter's reading and writing. Unknown fields are skipped. Malformed or null
 * input of every overload gives null instead of throwing. Generic containers are bound to the
 * element classes passed after the container class. Writing null gives a null String but the
 * literal null on a stream.
 */
package tv.brivato.android.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class JacksonConverterTest {

    /**
     * Minimal target type with a single field, so any extra JSON field counts as unknown.
     */
    public static class Item {
        public String name;
    }

    private final JacksonConverter converter = new JacksonConverter();

    @Test
    public void unknownServerFieldsAreSkipped() {
        // "extra" holds a nested object that Item has no field for; it must be ignored rather than
        // fail the read.
        Item item = converter.fromBody("{\"name\":\"a\",\"extra\":{\"x\":1}}", Item.class);

        assertEquals("a", item.name);
    }

    @Test
    public void malformedOrAbsentInputGivesNull() {
        // Truncated or broken JSON is read through the String, byte array and InputStream
        // overloads in turn. The casts on null pick the String and stream overloads.
        assertNull(converter.fromBody("{\"name\":", Item.class));
        assertNull(converter.fromBody("{bad".getBytes(StandardCharsets.UTF_8), Item.class));
        assertNull(converter.fromBody((String) null, Item.class));
        assertNull(converter.fromBody((InputStream) null, Item.class));
    }

    @Test
    public void collectionAndMapElementsAreBoundToTheGivenTypes() {
        // The classes after ArrayList give the element type, so the list holds Item and not maps.
        // For HashMap the key class comes first, then the value class.
        List<Item> list = converter.fromBody("[{\"name\":\"a\"},{\"name\":\"b\"}]", ArrayList.class, Item.class);
        Map<String, Item> map = converter.fromBody(
                new ByteArrayInputStream("{\"k\":{\"name\":\"c\"}}".getBytes(StandardCharsets.UTF_8)),
                HashMap.class, String.class, Item.class);

        assertEquals("b", list.get(1).name);
        assertEquals("c", map.get("k").name);
    }

    @Test
    public void nullBodyIsNullStringButJsonNullOnStream() {
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        // toBody writes the JSON literal null to the stream, while toJsonString below returns a
        // Java null.
        converter.toBody(os, null);

        assertNull(converter.toJsonString(null));
        assertEquals("null", new String(os.toByteArray(), StandardCharsets.UTF_8));
    }
}
