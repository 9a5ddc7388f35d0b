/*
 * Declares an empty class with no fields or methods in the profile package.
 */
package com.melritix.mytts.features.profile;

public class ProfileFragment {}
