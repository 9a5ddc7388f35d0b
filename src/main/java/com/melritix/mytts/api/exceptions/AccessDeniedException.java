/*
 * Unchecked exception type with no fields, message or constructors of its own.
 */
package com.melritix.mytts.api.exceptions;

public class AccessDeniedException extends RuntimeException {
}
