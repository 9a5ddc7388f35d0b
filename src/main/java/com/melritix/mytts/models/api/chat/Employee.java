package com.melritix.mytts.models.api.chat;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;

/**
 * The dealer's employee who wrote a received chat message.
 */
@Getter
@JsonIgnoreProperties(ignoreUnknown = true)
public class Employee {
    @JsonProperty("first_name")
    private String mFirstName;
}
