/*
 * Recognises barcode frames on the shared single-cable serial line and forwards them to a
 * listener. A frame counts as a barcode when it is longer than three bytes and starts with "S08".
 * parseBarcode then passes the trimmed text from index 4 onward together with the byte at index 3.
 * parseBarcode expects isBarcode to have accepted the input first.
 */
package com.elnenor.weighingscalesuk.Services;

import com.elnenor.common.WeighingScales.Contracts.IBarcodeHandler;
import com.elnenor.common.WeighingScales.Contracts.IBarcodeListener;
import com.elnenor.loggingmodule.Concretes.Logging;

public class SingleCableBarcodeHandler implements IBarcodeHandler {

    private final static char FIRST_BARCODE_INDICATOR_CHAR = '0';
    private final static char SECOND_BARCODE_INDICATOR_CHAR = '8';
    private final static char FIRST_RESPONSE_CHAR = 'S';

    private IBarcodeListener barcodeListener;

    public SingleCableBarcodeHandler(IBarcodeListener barcodeListener){
        this.barcodeListener = barcodeListener;
    }

    @Override
    public void parseBarcode(byte[] input) {
        String barcode = extractBarcode(input);
        barcodeListener.onBarcodeScanned(barcode, (char)input[3]);
    }

    @Override
    public boolean isBarcode(byte[] input) {
        //A barcode response is longer than three bytes and starts with "S08"
        boolean result =
                        input.length > 3
                        && input[0] == FIRST_RESPONSE_CHAR
                        && input[1] == FIRST_BARCODE_INDICATOR_CHAR
                        && input[2] == SECOND_BARCODE_INDICATOR_CHAR;
        Logging.i("Input has been identified as a barcode: " + result);
        return result;
    }

    private String extractBarcode(byte[] input) {
        StringBuilder sb = new StringBuilder();
        for(int i = 4; i<input.length; i++){
            sb.append((char)input[i]);
        }

        // trim removes the trailing carriage return, so for "S08A12345\r" the barcode is "12345"
        // and the fourth byte 'A' is passed alongside it.
        String barcode = sb.toString().trim();
        Logging.i("Extracted barcode from response " + barcode);
        return barcode;
    }
}
