package com.selvotia.yuexianglite.factory;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class NullStringToEmptyAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Unchecked cast. It is only relied on after the String check below.
        Class<T> rawType = (Class<T>) type.getRawType();
            // Only String gets the custom adapter. Returning null tells Gson to use its default
            // adapter for every other type.
            if (rawType != String.class) {
                return null;
            }
        return (TypeAdapter<T>) new com.selvotia.yuexianglite.factory.StringAdapter();
    }
}
