/*
 * Holds the fixed error texts that the scale classes put into a WeightResponse. An empty error
 * message means success, and any of these texts means the weight is 0 and not usable.
 */
package com.elnenor.weighingscalesuk.Constants;

public class ErrorMessages {
    public static final String WEIGHT_CANCELLED = "The weighing was cancelled.";
    public static final String ERROR_READING_DATA = "Error reading data from Serial Port.";
    public static final String UNKNOWN_ERROR = "An unknown error occured within the FX120 Module.";
    public static final String NO_DATA = "No data was recieved from the scale";
    public static final String WEIGHT_NOT_STEADY = "The weight is not steady.";
    public static final String UNEXPECTED_FORMAT = "Weight response was not in expected format";
    public static final String DATA_ERROR = "There was a data error.";

    public static final String SCALES_NOT_READY = "Scales not ready.";
    public static final String NEGATIVE_WEIGHT = "Weight is negative.";
    public static final String OVER_CAPACITY = "Weight exceeds scales capacity";
}
