/*
 * Scale driver contract: initialize it, deliver each weight reading to a callback, shut it down
 * with destroy (which may throw IOException), and report a version string.
 */
package com.elnenor.common.WeighingScales.Contracts;

import com.elnenor.common.WeighingScales.Models.WeightRequest;

import java.io.IOException;

public interface IScaleImplementation {
    void readWeight(WeightRequest weightRequest, WeightResponseCallback callback);

    void initialize();

    void destroy() throws IOException;

    String getVersionString();
}
