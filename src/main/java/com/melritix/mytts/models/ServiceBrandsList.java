package com.melritix.mytts.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;

/**
 * A car brand a service centre serves; kept in the database as JSON by ServiceBrandsListConverter.
 */
@Getter
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceBrandsList {
    @JsonProperty("id")
    private long mId;
    @JsonProperty("name")
    private String mName;
}
