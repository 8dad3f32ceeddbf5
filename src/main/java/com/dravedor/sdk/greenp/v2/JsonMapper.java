/*
 * Converts between org.json objects and plain classes by reflection. fromJson creates the target
 * with its no-argument constructor and fills each field whose key is present. The key comes from
 * JsonField, or else from the field name. It recurses into nested objects and lists of objects.
 * toJson walks the same fields, turning lists into arrays of nested objects.
 */
package com.dravedor.sdk.greenp.v2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonMapper {

    /**
     * Returns null on any failure, such as a missing no-argument constructor, non-numeric text for
     * an int field, or an array element that is not an object. Keys absent from the JSON leave the
     * field at its default.
     */
    public <T> T fromJson(JSONObject jsonObject, Class<T> clazz) {
        T resultObj = null;
        try{
            resultObj = clazz.newInstance();
            ArrayList<Field> fields = getAllFields(clazz);
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                field.setAccessible(true);
                String fieldName = jsonKeyOf(field);
                if (!jsonObject.has(fieldName)) {
                    continue;
                }
                Object jsonValue = jsonObject.get(fieldName);
                if (jsonValue instanceof JSONObject) {
                    jsonValue = fromJson((JSONObject) jsonValue, field.getType());
                } else if (jsonValue instanceof JSONArray) {
                    Type type = field.getGenericType();
                    if (type instanceof ParameterizedType) {
                        ArrayList<Object> arr = new ArrayList<>();
                        ParameterizedType pt = (ParameterizedType) type;
                        // The element class is the first generic argument; for example,
                        // List<AdBanner> gives AdBanner. Every element must be a JSON object.
                        Class arrayElementsClass = (Class) pt.getActualTypeArguments()[0];
                        JSONArray jsonArray = (JSONArray) jsonValue;
                        for (int j = 0; j < jsonArray.length(); j++) {
                            Object objJson = jsonArray.getJSONObject(j);
                            Object objData = fromJson((JSONObject) objJson, arrayElementsClass);
                            arr.add(objData);
                        }
                        jsonValue = arr;
                    } else {
                        Logger.e("json is array, but class var is " + type);
                        continue;
                    }
                } else {
                    // A field typed String, or a supertype such as Object, gets toString() of the
                    // value. int and Integer fields parse its text, so JSON 5 and "5" both give 5.
                    // Other types receive the raw JSON value, and a mismatch makes field.set
                    // throw.
                    if (field.getType().isAssignableFrom(String.class)) {
                        jsonValue = jsonValue.toString();
                    }else if (field.getType().isAssignableFrom(Integer.class) || field.getType() == int.class) {
                        jsonValue = Integer.parseInt(jsonValue.toString());
                    }
                }
                field.set(resultObj, jsonValue);
            }
        } catch (Exception e) {
            Logger.e(e);
            return null;
        }
        return resultObj;
    }

    public final String jsonKeyOf(final Field field) {
        String jsonFieldName = field.getName();
        Annotation[] annotations = field.getDeclaredAnnotations();
        for (Annotation ann : annotations) {
            if (ann instanceof JsonField) {
                JsonField jsonField = (JsonField) ann;
                jsonFieldName = jsonField.value();
                break;
            }
        }
        return jsonFieldName;
    }

    /**
     * Adds one superclass level only, so grandparent fields are not mapped. Static fields are
     * included, since getDeclaredFields returns them.
     */
    public final ArrayList<Field> getAllFields(Class<?> clazz) {
        ArrayList<Field> totalFields = new ArrayList<Field>();
        Field[] fields = clazz.getDeclaredFields();
        totalFields.addAll(Arrays.asList(fields));
        Class superClass = clazz.getSuperclass();
        if (superClass != null) {
            fields = superClass.getDeclaredFields();
            totalFields.addAll(Arrays.asList(fields));
        }
        return totalFields;
    }

    /**
     * A failing field is logged and skipped, so the result can be partial. A List field must be an
     * ArrayList (the cast). A null value makes put remove the key.
     */
    public JSONObject toJson(Object obj) {
        JSONObject jsonObject = new JSONObject();
        ArrayList<Field> fields = getAllFields(obj.getClass());
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            try {
                field.setAccessible(true);
                String jsonFieldName = jsonKeyOf(field);
                Object fieldValue = field.get(obj);
                Object sendValue;
                if (fieldValue instanceof List) {
                    JSONArray jsonArray = new JSONArray();
                    ArrayList arr = (ArrayList) fieldValue;
                    for (int j = 0; j < arr.size(); j++) {
                        Object o = arr.get(j);
                        JSONObject jsonObject2 = toJson(o);
                        jsonArray.put(jsonObject2);
                    }
                    sendValue = jsonArray;
                } else {
                    sendValue = field.get(obj);
                }
                jsonObject.put(jsonFieldName, sendValue);
            } catch (Exception e) {
                Logger.e(e);
            }
        }
        return jsonObject;
    }
}
