/*
 * Holds the unit symbol sent with a weight request, such as kg.
 */
package com.elnenor.common.WeighingScales.Models;

public class WeightRequest {
    private String UnitSymbol;

    public WeightRequest(String unitSymbol) {
        UnitSymbol = unitSymbol;
    }

    public String getUnitSymbol() {
        return UnitSymbol;
    }
}
