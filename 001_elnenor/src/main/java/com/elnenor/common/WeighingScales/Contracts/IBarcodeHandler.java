/*
 * Tells whether raw input bytes are a barcode, and parses them.
 */
package com.elnenor.common.WeighingScales.Contracts;

public interface IBarcodeHandler {
    boolean isBarcode(byte[] input);

    void parseBarcode(byte[] input);
}
