/*
 * A String field marked with MetadataSerializer must be written by a plain ObjectMapper as the
 * JSON it holds, nested as an object, not as a quoted string with escaped quotes.
 */
package tv.brivato.android.converter;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import org.junit.Test;

public class MetadataSerializerTest {

    public static class Holder {
        @JsonSerialize(using = MetadataSerializer.class)
        public String meta = "{\"a\":[1,\"x\"]}";
    }

    @Test
    public void writesTheStringAsRawJsonWithoutQuotingOrEscaping() throws Exception {
        assertEquals("{\"meta\":{\"a\":[1,\"x\"]}}", new ObjectMapper().writeValueAsString(new Holder()));
    }
}
