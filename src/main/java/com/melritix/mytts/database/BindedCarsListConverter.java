/*
 * Room type converters that store a list of BindedCar as a JSON string through Jackson and read it
 * back. Null maps to null in both directions.
 */
package com.melritix.mytts.database;

import androidx.room.TypeConverter;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.melritix.mytts.models.BindedCar;
import com.melritix.mytts.utils.Logger;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class BindedCarsListConverter {

    @TypeConverter
    public static String toString(List<BindedCar> list) {

        // A fresh ObjectMapper is built on each call, so conversions share no state.
        ObjectMapper mapper = new ObjectMapper();
        String result = null;

        if (list != null) {
            try {
                result = mapper.writeValueAsString(list);
            } catch (JsonProcessingException e) {
                Logger.e(e);
                // A serialization failure is logged and stored as null, the same as a null list.
                return null;
            }
        }

        return result;
    }

    @TypeConverter
    public static List<BindedCar> toList(String string) {

        ObjectMapper mapper = new ObjectMapper();
        List<BindedCar> result = null;

        if (string != null) {
            try {
                result = mapper.readValue(string, new TypeReference<List<BindedCar>>() {
                });
            } catch (IOException e) {
                Logger.e(e);
                // An unreadable stored string is logged and read back as an immutable empty list,
                // whereas a stored null still yields null.
                return Collections.emptyList();
            }
        }

        return result;
    }
}
