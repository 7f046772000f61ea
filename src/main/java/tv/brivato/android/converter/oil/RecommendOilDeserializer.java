/*
 * Reads a JSON array of mixed resources into a list of Resource, choosing each element's concrete
 * DTO class from the prefix of its "ID" string. deserialize walks the array element by element,
 * reads each one as a tree, picks the class by prefix and hands the tree to parse, which turns it
 * back into text and reads it with a private ObjectMapper. An element is dropped when it has no
 * ID, its prefix matches no channel type, or parse fails.
 */
package tv.brivato.android.converter.oil;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.TextNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import tv.brivato.android.entities.db.ChannelType;
import tv.brivato.android.entities.db.Resource;
import tv.brivato.android.model.ad.AdDto;
import tv.brivato.android.model.app.AppDto;
import tv.brivato.android.model.imageAlbum.ImageAlbumDto;
import tv.brivato.android.model.imageText.ImageTextDto;
import tv.brivato.android.model.movie.MovieDto;
import tv.brivato.android.model.svideo.SVideoDto;

/**
 * 描述：自定义反序列化(使用Jackson反序列化主页推荐中出现的资源列表)
 */
public class RecommendOilDeserializer extends JsonDeserializer<List<Resource>> {

    /**
     * A separate mapper from the one driving this deserializer; its lenient features are set at
     * the start of each deserialize call.
     */
    private ObjectMapper objectMapper = new ObjectMapper();

    /**
     * 将json转为资源
     */
    private Resource parse(JsonNode node, Class<? extends Resource> clas) {
        Resource res = null;
        // The tree is turned back into JSON text so the chosen DTO class can be read with this
        // mapper's settings.
        String json = node.toString();
        if (!StringUtils.isEmpty(json)) {
            try {
                // A parse failure leaves res null, and deserialize then skips the element.
                res = objectMapper.readValue(json, clas);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    @Override
    public List<Resource> deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        objectMapper.configure(DeserializationFeature.FAIL_ON_IGNORED_PROPERTIES, false);
        objectMapper.configure(DeserializationFeature.FAIL_ON_INVALID_SUBTYPE, false);

        List<Resource> resources = new ArrayList<Resource>();
        Resource res;
        String id = null;
        JsonNode obj;
        JsonNode node;
        // Moves from the array's START_ARRAY onto the first element before the loop reads it.
        p.nextToken();
        do {
            res = null;
            // Consumes the whole element, leaving the parser on its closing token, so the
            // nextToken in the loop condition lands on the next element or on END_ARRAY.
            obj = p.readValueAsTree();
            // The cast requires ID to be a JSON string; an element with no ID or a null ID text is
            // skipped.
            if (obj != null && (node = obj.get("ID")) != null && (id = ((TextNode) node).textValue()) != null) {
                // Prefixes are tested in this fixed order and the first match wins, so if one
                // prefix began another, the earlier branch would take those IDs.
                if (id.startsWith(ChannelType.IMAGETEXT.getPrefix())) {
                    res = parse(obj, ImageTextDto.class);
                } else if (id.startsWith(ChannelType.IMAGEALBUM.getPrefix())) {
                    res = parse(obj, ImageAlbumDto.class);
                } else if (id.startsWith(ChannelType.MOVIE.getPrefix())) {
                    res = parse(obj, MovieDto.class);
                } else if (id.startsWith(ChannelType.SHORT.getPrefix())) {
                    res = parse(obj, SVideoDto.class);
                } else if (id.startsWith(ChannelType.APP.getPrefix())) {
                    res = parse(obj, AppDto.class);
                } else if (id.startsWith(ChannelType.AD.getPrefix())) {
                    res = parse(obj, AdDto.class);
                }

                if (res != null) {
                    resources.add(res);
                }
            }
        } while (p.nextToken() != JsonToken.END_ARRAY);
        return resources;
    }
}
