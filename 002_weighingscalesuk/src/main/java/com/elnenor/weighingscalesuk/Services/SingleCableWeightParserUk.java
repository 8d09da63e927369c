package com.elnenor.weighingscalesuk.Services;

import android.content.Context;

import com.elnenor.common.WeighingScales.ScaleImplementations.BaseSingleCableWeightParser;

public class SingleCableWeightParserUk extends BaseSingleCableWeightParser {
    public SingleCableWeightParserUk(Context context){
        super(context);
    }
    /** Reads the weight from the five digit characters at indices 4 to 8 of the response
     * @param input The current response to read from
     * @return The weight in minor units*/
    public double getWeightInMinorUnits(byte[] input){
        int MSD = input[4]; //Most significant digit
        int W2 = input[5];
        int W3 = input[6];
        int W4 = input[7];
        int LSD = input[8]; //Least significant digit

        //Combines the ASCII digits into the weight in minor units
        return (LSD - 0x30) + ((W4 - 0x30) * 10) + ((W3 - 0x30) * 100) + ((W2 - 0x30) * 1000) + ((MSD - 0x30)*10000);
    }


}
