package com.melritix.mytts.database;

import androidx.room.TypeConverter;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.melritix.mytts.utils.Logger;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * A Room converter for {@code List<Long>} objects.
 *
 * This uses the Jackson JSON parser to serialize the list to a string and deserialize from a string.
 */
public class LongListConverter {

    /**
     * A null list is stored as a null column, kept apart from an empty list, which is written as
     * "[]".
     */
    @TypeConverter
    public static String toLong(List<Long> list) {
        if (list == null) {
            return null;
        }
        try {
            return new ObjectMapper().writeValueAsString(list);
        } catch (JsonProcessingException e) {
            Logger.e(e);
            return null;
        }
    }

    @TypeConverter
    public static List<Long> toList(String string) {
        // A null column reads back as null, so the null and empty cases stay apart on a round
        // trip.
        if (string == null) {
            return null;
        }
        try {
            return new ObjectMapper().readValue(string, new TypeReference<List<Long>>() {
            });
        } catch (IOException e) {
            // Unparseable JSON reads back as an empty immutable list; callers must not add to what
            // this returns.
            Logger.e(e);
            return Collections.emptyList();
        }
    }
}
