/*
 * Receives each scanned barcode as text with a one-character type.
 */
package com.elnenor.common.WeighingScales.Contracts;

public interface IBarcodeListener {
    void onBarcodeScanned(String barcode, char type);
}
