/*
 * Parses the user's cars from the JSON "auto" array. It also offers readFromJson, which builds a
 * new instance straight from a JSON string.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.melritix.mytts.models.Car;

import java.io.IOException;
import java.util.List;

import lombok.Getter;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetUserCarsResponse extends BaseBody {

    @JsonProperty("auto")
    @Getter
    private List<Car> mCars;

    /**
     * Does not touch this instance; it returns a new object parsed by a fresh ObjectMapper. A null
     * or empty string gives null. Unparseable input prints the stack trace and throws
     * IllegalArgumentException, so callers face no checked exception.
     */
    public GetUserCarsResponse readFromJson(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        GetUserCarsResponse response;
        try {
            response = new ObjectMapper().readValue(json, GetUserCarsResponse.class);
        } catch (IOException e) {
            e.printStackTrace();
            throw new IllegalArgumentException("Invalid filter json");
        }
        return response;
    }
}
