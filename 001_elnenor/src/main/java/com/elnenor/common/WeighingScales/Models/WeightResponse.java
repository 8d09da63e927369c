package com.elnenor.common.WeighingScales.Models;

/**
 * An empty error message marks a successful read. The message is kept as given.
 */
public class WeightResponse {
    private double Weight;
    private String ErrorMessage;

    public WeightResponse(double weight, String errorMessage) {
        Weight = weight;
        ErrorMessage = errorMessage;
    }

    public double getWeight() {
        return Weight;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }
}
