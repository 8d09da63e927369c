package com.elnenor.common.WeighingScales.Constants;

public class WeighingScaleConstants {
    public static final byte[] Enq = new byte[] { 0x05 };
    // "S14" followed by a carriage return
    public static final byte[] ReadWeightSingleCable = new byte[] { 'S', '1', '4', 13 };
}
