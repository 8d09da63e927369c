/*
 * Checked exception for weighing scale failures, carrying only a message.
 */
package com.elnenor.common.WeighingScales.Exceptions;

public class WeighingScalesException extends Exception {
    public WeighingScalesException(String message) {
        super(message);
    }
}
