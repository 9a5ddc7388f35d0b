/*
 * Request body with a single comment. A null comment is omitted, so the body then serializes as an
 * empty JSON object.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class CommentRequest {
    @JsonProperty("comment")
    private String mComment;

    public CommentRequest(String comment) {
        mComment = comment;
    }
}
