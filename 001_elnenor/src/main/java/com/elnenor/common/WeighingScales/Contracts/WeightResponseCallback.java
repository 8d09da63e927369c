/*
 * Receives the WeightResponse produced for one weight request.
 */
package com.elnenor.common.WeighingScales.Contracts;

import com.elnenor.common.WeighingScales.Models.WeightResponse;

public interface WeightResponseCallback {
    void onWeightReceived(WeightResponse weightResponse);
}
