/*
 * Is a checked exception with no message or extra fields, so the type alone carries the meaning.
 */
package com.elnenor.adyen.Exceptions;

public class UnauthorizedException extends Exception {}
