/*
 * Room type converter that stores a list of ServiceBrandsList as one JSON string using Jackson,
 * and parses that string back into a list.
 */
package com.melritix.mytts.database;

import androidx.room.TypeConverter;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.melritix.mytts.models.ServiceBrandsList;
import com.melritix.mytts.utils.Logger;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class ServiceBrandsListConverter {

    /**
     * A null list gives null, which is stored as SQL NULL. A serialisation error is logged and
     * also gives null.
     */
    @TypeConverter
    public static String toString(List<ServiceBrandsList> itemsList) {
        String str = null;
        ObjectMapper mapper = new ObjectMapper();
        try {
            if (itemsList != null) {
                str = mapper.writeValueAsString(itemsList);

            }
        } catch (JsonProcessingException e) {
            Logger.e(e);
        }
        return str;
    }

    /**
     * A null string gives null. Text that fails to parse is logged and gives an empty list, so
     * callers may see either null or empty for an unusable column.
     */
    @TypeConverter
    public static List<ServiceBrandsList> toList(String str) {
        ObjectMapper mapper = new ObjectMapper();
        try {
            return str == null
                    ? null
                    : mapper.readValue(str, new TypeReference<List<ServiceBrandsList>>() {
            });
        } catch (IOException e) {
            Logger.e(e);
        }
        return Collections.emptyList();
    }
}
