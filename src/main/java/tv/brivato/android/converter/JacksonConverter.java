/*
 * Wraps one Jackson ObjectMapper to turn JSON from streams, byte arrays and strings into plain
 * objects, typed collections or typed maps, and to write objects back out as JSON. Both
 * constructors end in the same configuration step, so every instance tolerates unknown properties,
 * ignored properties and invalid subtypes. Collection and map targets are built as JavaType values
 * through the mapper's TypeFactory before reading. No method lets an IOException escape: reads
 * return null and writes do nothing, with the stack trace printed, so callers see the same null
 * for a null input and for bad JSON.
 */
package tv.brivato.android.converter;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Map;

public class JacksonConverter implements Converter {
    /**
     * Shared by every method; the constructor changes its settings in place, so a mapper passed in
     * from outside is changed for any other code that holds it too.
     */
    private final ObjectMapper objectMapper;

    public JacksonConverter() {
        // Delegates rather than assigning directly, so a default mapper gets the same lenient
        // settings as a supplied one.
        this(new ObjectMapper());
    }

    public JacksonConverter(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
        // Unknown JSON fields are skipped instead of throwing, so a payload with fields the target
        // class lacks still maps.
        this.objectMapper.configure(
                DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        this.objectMapper
                .configure(DeserializationFeature.FAIL_ON_IGNORED_PROPERTIES,
                        false);
        this.objectMapper.configure(
                DeserializationFeature.FAIL_ON_INVALID_SUBTYPE, false);
    }

    /**
     * 获取集合类型
     */
    private JavaType getCollectionType(Class<? extends Collection> collectionClass,
                                       Class<?> elementClass) {
        // A bare Class loses the element type to erasure; the JavaType carries it, for example
        // ArrayList with MovieDto elements, so elements are built as that class and not as generic
        // maps.
        return objectMapper.getTypeFactory().constructCollectionType(collectionClass, elementClass);
    }

    /**
     * 获取Map类型
     */
    private JavaType getMapType(Class<? extends Map> type, Class<?> key, Class<?> value) {
        // Same idea as the collection type: key and value classes travel with the map class, so
        // values are built as valType instances.
        return objectMapper.getTypeFactory().constructMapType(type, key, value);
    }

    @Override
    public <T> T fromBody(InputStream body, Class<T> value) {
        // Stays null when body is null or parsing fails, which is what the caller receives in both
        // cases.
        T result = null;
        try {
            if (body != null) {
                result = objectMapper.readValue(body, value);
            }
        } catch (IOException e) {
            // The error is printed and swallowed; the method then returns null.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 通过一个Json的输入流，返回一个Map
     *
     * @param body    Json输入流
     * @param type    需要转换的Map类型
     * @param keyType 键的类型
     * @param value   值的类型
     */
    @Override
    public <T> T fromBody(InputStream body, Class<? extends Map> type, Class<?> keyType,
                          Class<?> value) {
        T result = null;
        try {
            if (body != null) {
                JavaType javaType = getMapType(type, keyType, value);
                result = objectMapper.readValue(body, javaType);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public <T> T fromBody(String json, TypeReference<T> typeReference) {
        T result = null;
        try {
            if (json != null) {
                // The TypeReference's anonymous subclass keeps the full generic type, so nested
                // types such as a list of maps can be read.
                result = objectMapper.readValue(json, typeReference);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 通过Json字符串，返回一个集合
     *
     * @param json           json字符串
     * @param collectionType 需要转换的集合类型
     * @param value          集合元素的类型
     */
    @Override
    public <T> T fromBody(String json, Class<? extends Collection> collectionType, Class<?> value) {
        T result = null;
        try {
            if (json != null) {
                JavaType javaType = getCollectionType(collectionType, value);
                // The input must be a JSON array; any other shape raises an IOException, which
                // leaves the result null.
                result = objectMapper.readValue(json, javaType);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 通过Json字符串，返回一个Map
     *
     * @param json    json字符串
     * @param mapType 需要转换的Map类型
     * @param keyType 键的类型
     * @param valType 值的类型
     */
    @Override
    public <T> T fromBody(String json, Class<? extends Map> mapType, Class<?> keyType, Class<?> valType) {
        T result = null;
        try {
            if (json != null) {
                JavaType javaType = getMapType(mapType, keyType, valType);
                result = objectMapper.readValue(json, javaType);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 通过Json字符串，返回一个对象
     *
     * @param json  json字符串
     * @param value 需要转换的对象类型
     */
    @Override
    public <T> T fromBody(String json, Class<T> value) {
        T result = null;
        try {
            if (json != null) {
                result = objectMapper.readValue(json, value);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public <T> T fromBody(byte[] body, Class<T> value) {
        T result = null;
        try {
            if (body != null) {
                // Same as the stream overload, but the whole document is already in memory.
                result = objectMapper.readValue(body, value);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 将对象以json写入输出流
     */
    @Override
    public void toBody(OutputStream os, Object body) {
        try {
            // Only the stream is checked; body is passed on as it is, unlike toJsonString, which
            // returns early on a null body.
            if (os != null) {
                objectMapper.writeValue(os, body);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将对象转为json字符串
     *
     * @param body 对象
     */
    @Override
    public String toJsonString(Object body) {
        String result = null;
        try {
            if (body != null) {
                // Reached only for a non-null body, so a null object gives a null result here
                // rather than a JSON text.
                result = objectMapper.writeValueAsString(body);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
