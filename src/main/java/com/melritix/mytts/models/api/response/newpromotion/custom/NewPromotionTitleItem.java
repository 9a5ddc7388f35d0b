package com.melritix.mytts.models.api.response.newpromotion.custom;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;

/**
 * One row of a promotion's table block: a title and its value.
 */
@Getter
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewPromotionTitleItem {
    @JsonProperty("title")
    private String mTitle;
    @JsonProperty("value")
    private String mValue;
}
