package tv.brivato.android.converter;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Map;

/**
 * 描述：数据转换器，使用Jackson将Json数据转换为对象或集合
 */
public interface Converter {

    /**
     * 通过一个Json的输入流，返回一个对象
     *
     * @param body  Json输入流
     * @param value 需要返回的对象类型
     */
    public <T> T fromBody(InputStream body, Class<T> value);

    /**
     * 通过字节数组，返回一个对象
     *
     * @param body  Json流
     * @param value 需要返回的对象类型
     */
    public <T> T fromBody(byte[] body, Class<T> value);

    /**
     * 通过一个Json的输入流，返回一个Map
     *
     * @param body    Json输入流
     * @param type    需要返回的Map类型
     * @param keyType 键的类型
     * @param value   值的类型
     */
    public <T> T fromBody(InputStream body, Class<? extends Map> type, Class<?> keyType, Class<?> value);

    /**
     * 通过Json字符串和类型引用，返回一个对象
     *
     * @param json          json字符串
     * @param typeReference 复杂类型
     */
    public <T> T fromBody(String json, TypeReference<T> typeReference);

    /**
     * 通过Json字符串，返回一个集合
     *
     * @param json           json字符串
     * @param collectionType 需要转换的集合类型
     * @param value          集合元素的类型
     */
    public <T> T fromBody(String json, Class<? extends Collection> collectionType, Class<?> value);

    /**
     * 通过Json字符串，返回一个Map
     *
     * @param json    json字符串
     * @param mapType 需要转换的Map类型
     * @param keyType 键的类型
     * @param valType 值的类型
     */
    public <T> T fromBody(String json, Class<? extends Map> mapType, Class<?> keyType, Class<?> valType);

    /**
     * 通过Json字符串，返回一个对象
     *
     * @param json  json字符串
     * @param value 需要转换的对象类型
     */
    public <T> T fromBody(String json, Class<T> value);

    /**
     * 将对象以json写入输出流
     *
     * @param os   输出流
     * @param body 对象
     */
    public void toBody(OutputStream os, Object body);

    /**
     * 将对象转为json字符串
     *
     * @param body 对象
     */
    public String toJsonString(Object body);
}
