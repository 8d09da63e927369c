package com.elnenor.common.WeighingScales.ScaleImplementations;

import android.content.Context;

import com.elnenor.adyen.R;
import com.elnenor.common.WeighingScales.Contracts.IWeightParser;
import com.elnenor.common.WeighingScales.Models.WeightResponse;

/**
 * Parses the single-cable scale's reply: "S14", a status digit, then for a steady weight the
 * weight digits, and a final carriage return. The scale reads the weight digits itself.
 */
public abstract class BaseSingleCableWeightParser implements IWeightParser {
    private static final int STATUS_INDEX = 3;
    // "S14", status 4, five weight digits and the carriage return
    private static final int WEIGHT_RESPONSE_LENGTH = 10;

    private Context context;

    public BaseSingleCableWeightParser(Context context) {
        this.context = context;
    }

    @Override
    public WeightResponse parseWeight(byte[] input) {
        if (input.length <= STATUS_INDEX || input[0] != 'S' || input[1] != '1' || input[2] != '4') {
            return error(R.string.unexpected_format);
        }

        switch (input[STATUS_INDEX]) {
            case '0':
                return error(R.string.scales_not_ready);
            case '1':
                return error(R.string.weight_not_steady);
            case '2':
                return error(R.string.negative_weight);
            case '3':
                return error(R.string.over_capacity);
            case '4':
                if (input.length < WEIGHT_RESPONSE_LENGTH) {
                    return error(R.string.unexpected_format);
                }
                return new WeightResponse(getWeightInMinorUnits(input), "");
            default:
                return error(R.string.unexpected_format);
        }
    }

    public abstract double getWeightInMinorUnits(byte[] input);

    private WeightResponse error(int messageId) {
        return new WeightResponse(0, context.getString(messageId));
    }
}
