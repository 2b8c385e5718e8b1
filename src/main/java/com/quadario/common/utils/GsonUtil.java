/*
 * Converts between JSON text and Java objects through one shared Gson instance whose number
 * adapters accept empty strings. Every public method reads or writes through that instance, so the
 * int, long, float and double adapters apply to fields of those types during bean, list and map
 * conversion. The int adapter wraps the general number adapter and then requires an exact integer,
 * while the double adapter parses on its own. Malformed numbers come out of the adapters as
 * JsonSyntaxException.
 */
package com.quadario.common.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class GsonUtil {
    public static final GsonUtil INSTANCE=new GsonUtil();
    /**
     * Built once at class load and shared by all methods. The registrations target the primitive
     * types, so boxed Integer or Double fields are not covered by them.
     */
    private static final Gson gson=new GsonBuilder().registerTypeAdapter(int.class, exactInt(new EmptyStringToNumberTypeAdapter())).registerTypeAdapter(long.class, new EmptyStringToNumberTypeAdapter()).registerTypeAdapter(double.class, new EmptyStringToDoubleTypeAdapter()).registerTypeAdapter(float.class, new EmptyStringToNumberTypeAdapter()).create();
    private GsonUtil()
    {
    }

    /**
     * Reads through the delegate, then converts through BigDecimal, so the value must be a whole
     * number within int range. For example "3.0" gives 3, while "3.5" or "3000000000" throws
     * ArithmeticException, which is rethrown as JsonSyntaxException. Writing passes straight to
     * the delegate.
     */
    private static TypeAdapter<Number> exactInt(final TypeAdapter<Number> delegate) {
        return new TypeAdapter<Number>() {
            @Override
            public void write(JsonWriter writer, Number value) throws IOException {
                delegate.write(writer, value);
            }

            @Override
            public Number read(JsonReader reader) throws IOException {
                Number number = delegate.read(reader);
                try {
                    // A null from the delegate, meaning JSON null, passes through unchanged. An
                    // empty string has already become 0 by this point.
                    return number == null ? null : Integer.valueOf(new BigDecimal(number.toString()).intValueExact());
                } catch (ArithmeticException | NumberFormatException e) {
                    throw new JsonSyntaxException(e);
                }
            }
        };
    }

public static final String  GsonString (Object any)
{
    // Serializes with the shared instance, so Gson's default of leaving out null fields applies.
    String s=gson.toJson(any);
    return s;
}

public static final <T> T  GsonToBean (String json, Class<T> clazz )
{
    T t=gson.fromJson(json,clazz);
    return t;
}
    /**
     * Parses the text into a tree first and converts each element separately with the shared
     * instance, so the class token supplies the element type that a generic list type would lose.
     * Input that is not an array makes getAsJsonArray throw IllegalStateException.
     */
    public final  static <T>  ArrayList<T>  jsonToList(String json,Class<T> cls) {
        ArrayList<T> mList=new ArrayList<>();
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for(final JsonElement elem : array){
            mList.add(gson.fromJson(elem, cls));
        }
        // Returns a new list filled from the working list.
        return new ArrayList<T> (mList);
    }

    /**
     * T cannot be resolved at run time, so map values come from Gson's generic handling of the
     * type variable and are not checked against the T the caller names.
     */
    public final static <T> ArrayList<Map<String, T>> GsonToListMaps(String json) {
        Object result = gson.fromJson(json, (new TypeToken<ArrayList<Map<String, T>>>() {
    }).getType());
        return (ArrayList)result;
    }

    //json转换成Map<String , T>
    public final  static <T>  Map<String, T> jsonToMap(String json, Class<T> cls) {
        Map<String, T> mMap=new HashMap<String, T>();
        // Null or empty text yields an empty map instead of a parse error. Any other text must be
        // a JSON object, or getAsJsonObject throws IllegalStateException.
        if(!TextUtils.isEmpty(json)) {
            JsonObject obj = new JsonParser().parse(json).getAsJsonObject();
            for (String key : obj.keySet()) {
                JsonElement elem = obj.get(key);
                T value =gson.fromJson(elem, cls);
                mMap.put(key, value);
            }
        }
        return (Map)mMap;
    }




    /**
     * Reads a JSON number or string as text and turns it into a Number, treating "" as Integer 0.
     * Commons Lang createNumber picks the type from the text, so "12" gives an Integer and
     * "12345678901" gives a Long. Unparseable text such as "abc" becomes JsonSyntaxException.
     */
    public  final static class  EmptyStringToNumberTypeAdapter extends TypeAdapter<Number> {

        public EmptyStringToNumberTypeAdapter() {
        }

        @Override
        public Number read(JsonReader reader) throws IOException {
            Number number = null;
            try {
                // JSON null must be consumed with nextNull so the reader moves past it; the method
                // then returns null.
                if(JsonToken.NULL == (reader != null?reader.peek(): null)){
                    reader.nextNull();
                }else{
                    String value = reader != null? reader.nextString():null;
                    number = "".equals(value)?(Number) Integer.valueOf(0): org.apache.commons.lang3.math.NumberUtils.createNumber(value);
                }
            }catch (NumberFormatException e)
            {
                throw new JsonSyntaxException(e);
            }
            return number;
        }

        @Override
        public void write(JsonWriter writer, Number value) throws IOException {
            // Null is written as JSON null so the output stays well formed.
            if(value == null){
                if(writer != null){
                    writer.nullValue();
                }
            }else if(writer!=null){
                writer.value(value);
            }
        }
    }


    /**
     * Follows the same empty-string rule as the number adapter but always yields a Double: ""
     * gives 0.0 and "2" gives 2.0.
     */
    public final static class EmptyStringToDoubleTypeAdapter extends TypeAdapter<Double> {

        public EmptyStringToDoubleTypeAdapter() {
        }

        @Override
        public Double read(JsonReader reader) throws IOException {
            Double number = null;
            try {
                if(JsonToken.NULL == (reader != null?reader.peek(): null)){
                    reader.nextNull();
                }else{
                    String value = reader != null? reader.nextString():null;
                    number = "".equals(value)?(Double)0.0D: org.apache.commons.lang3.math.NumberUtils.createDouble(value);
                }

            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
            return number;
        }

        @Override
        public void write(JsonWriter writer, Double value) throws IOException {
            if(value == null){
                if(writer != null){
                    writer.nullValue();
                }
            }else if(writer != null){
                writer.value(value.doubleValue());
            }
        }
    }
}
