/*
 * Turns a scale's raw reply bytes into a WeightResponse, and may throw WeighingScalesException
 * instead.
 */
package com.elnenor.common.WeighingScales.Contracts;

import com.elnenor.common.WeighingScales.Exceptions.WeighingScalesException;
import com.elnenor.common.WeighingScales.Models.WeightResponse;

public interface IWeightParser {
    WeightResponse parseWeight(byte[] input) throws WeighingScalesException;
}
