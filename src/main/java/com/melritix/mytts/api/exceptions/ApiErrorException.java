package com.melritix.mytts.api.exceptions;

import lombok.Getter;

/**
 * An API answer whose error flag is set, with its error_code and error_message; RxDecor shows the
 * message that belongs to the code.
 */
@Getter
public class ApiErrorException extends RuntimeException {

    private final int mErrorCode;
    private final String mErrorMessage;

    public ApiErrorException(int errorCode, String errorMessage) {
        super(errorMessage);
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }
}
