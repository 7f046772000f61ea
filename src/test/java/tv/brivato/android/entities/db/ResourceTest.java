/*
 * Reads a Resource from JSON that uses the server's names (ID, code, tag_id, editor_name,
 * editorid) and checks each getter. It then writes the Resource back and checks that ID and code
 * appear in the output, while the Java-side names recommend and defaultEditorName do not.
 */
package tv.brivato.android.entities.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

import tv.brivato.android.converter.JacksonConverter;

public class ResourceTest {

    @Test
    public void wireNamesAreReadAndWrittenThroughTheAnnotatedAccessors() throws Exception {
        JacksonConverter converter = new JacksonConverter();
        Resource resource = converter.fromBody(
                "{\"ID\":\"r1\",\"code\":\"rec\",\"tag_id\":\"t9\",\"editor_name\":\"ed\",\"editorid\":7}",
                Resource.class);

        assertEquals("r1", resource.getId());
        assertEquals("rec", resource.getRecommend());
        assertEquals("t9", resource.getTagId());
        assertEquals("ed", resource.getEditorName());
        // The numeric editorid 7 is read into an int getter.
        assertEquals(7, resource.getEditorId());

        // The output is parsed into a tree, so the checks do not depend on key order.
        JsonNode json = new ObjectMapper().readTree(converter.toJsonString(resource));
        assertEquals("r1", json.get("ID").asText());
        assertEquals("rec", json.get("code").asText());
        assertFalse(json.has("recommend"));
        assertFalse(json.has("defaultEditorName"));
    }
}
