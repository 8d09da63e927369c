/*
 * Turns the FX120's reply frame into a WeightResponse. The frame must be nine bytes long, start
 * with STX 0x02, end with ETX 0x03, and carry a block check byte equal to the XOR of the ID byte
 * and the five ASCII digit bytes. A valid frame yields the digits as an integer weight with an
 * empty error message; anything else yields 0 with UNEXPECTED_FORMAT or DATA_ERROR.
 */
package com.elnenor.weighingscalesuk.Services;

import com.elnenor.common.WeighingScales.Contracts.IWeightParser;
import com.elnenor.common.WeighingScales.Models.WeightResponse;
import com.elnenor.loggingmodule.Concretes.Logging;
import com.elnenor.weighingscalesuk.Constants.ErrorMessages;

public class Fx120WeightParser implements IWeightParser{

    @Override
    public WeightResponse parseWeight(byte[] scaleResponse) {
        logResponse(scaleResponse);
        // Length is checked before any indexing, so only nine-byte replies reach calculateWeight.
        if(scaleResponse.length !=9)
            return new WeightResponse(0, ErrorMessages.UNEXPECTED_FORMAT);

        return calculateWeight(scaleResponse);
    }

    private WeightResponse calculateWeight(byte[] dataBytes) {
        WeightResponse result;
        try {
            int STX = dataBytes[0];
            int ID = dataBytes[1];
            int MSD = dataBytes[2];
            int W2 = dataBytes[3];
            int W3 = dataBytes[4];
            int W4 = dataBytes[5];
            int LSD = dataBytes[6];
            int BCC = dataBytes[7];
            int ETX = dataBytes[8];

            // STX, ETX and the BCC byte itself are left out of the check.
            int calculatedBcc = (ID ^ MSD ^ W4 ^ W3 ^W2 ^ LSD);

            if (STX != 0x02 || ETX != 0x03 || BCC != calculatedBcc) {
                result = new WeightResponse(0, ErrorMessages.DATA_ERROR);
            } else {
                // Each digit is an ASCII character minus 0x30, so for digits '0','1','2','3','4'
                // the weight is 0*10000 + 1*1000 + 2*100 + 3*10 + 4 = 1234.
                int weight = (LSD - 0x30) + ((W4 - 0x30) * 10) + ((W3 - 0x30) * 100) + ((W2 - 0x30) * 1000) + ((MSD - 0x30)*10000);

                result = new WeightResponse(weight, "");
            }
        } catch (Exception e) {
            // Any exception during decoding is reported as a data error with weight 0.
            result = new WeightResponse(0, ErrorMessages.DATA_ERROR);
        }
        return result;
    }

    private void logResponse(byte[] input) {
        StringBuilder responseBuilder = new StringBuilder();
        responseBuilder.append("[FX120 Weight Parser] received response: ");
        for(int i = 0; i<input.length; i++){
            responseBuilder.append((char)input[i]);
        }

        Logging.i(responseBuilder.toString());
    }
}
