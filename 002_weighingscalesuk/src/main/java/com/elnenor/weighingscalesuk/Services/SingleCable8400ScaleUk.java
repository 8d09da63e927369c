/*
 * Drives a scale that shares one serial line for weights and barcodes, and works asynchronously.
 * readWeight only stores the callback and writes the read-weight command, and the answer arrives
 * later through onDataAvailable. initialize must run first so that this object is registered as
 * the port's listener, and destroy unregisters it and closes the port. Incoming frames that end in
 * a carriage return go to the barcode handler when they look like a barcode; otherwise they are
 * parsed as a weight and delivered to the stored callback.
 */
package com.elnenor.weighingscalesuk.Services;

import com.elnenor.common.Serial.Contracts.ISerialDataListener;
import com.elnenor.common.Serial.Contracts.ISerialPort;
import com.elnenor.common.WeighingScales.Constants.WeighingScaleConstants;
import com.elnenor.common.WeighingScales.Contracts.IBarcodeHandler;
import com.elnenor.common.WeighingScales.Contracts.IScaleImplementation;
import com.elnenor.common.WeighingScales.Contracts.IWeightParser;
import com.elnenor.common.WeighingScales.Contracts.WeightResponseCallback;
import com.elnenor.common.WeighingScales.Models.WeightRequest;
import com.elnenor.common.WeighingScales.Models.WeightResponse;
import com.elnenor.loggingmodule.Concretes.Logging;

import java.io.IOException;

import static com.elnenor.weighingscalesuk.Constants.ErrorMessages.ERROR_READING_DATA;

public class SingleCable8400ScaleUk implements IScaleImplementation, ISerialDataListener {

    private ISerialPort serialPort;
    /**
     * Set by readWeight and never cleared, so every later weight frame, even one that was not
     * requested, goes to the most recent caller's callback.
     */
    private WeightResponseCallback weightResponseCallback;
    private IWeightParser weightParser;
    private IBarcodeHandler barcodeHandler;

    private static final String VERSION = "1.0";

    /** Constructor
     *  @param barcodeHandler Used to parse barcode data from scale
     *  @param serialPort Used to pass data in and out over serial port
     *  @param weightParser Used to determine if response was a successful weight and parse weight data*/
    public SingleCable8400ScaleUk(IBarcodeHandler barcodeHandler, ISerialPort serialPort, IWeightParser weightParser){
        this.barcodeHandler = barcodeHandler;
        this.serialPort = serialPort;
        this.weightParser = weightParser;
    }

    @Override
    public void readWeight(WeightRequest weightRequest, WeightResponseCallback callback) {
        Logging.i("Reading Weight");
        weightResponseCallback = callback;

        try{
            serialPort.flush();
            serialPort.write(WeighingScaleConstants.ReadWeightSingleCable, 100);
        }catch (Exception e){
            Logging.e("Error in Read Weight");
            Logging.e(e);

            if(weightResponseCallback != null){
                weightResponseCallback.onWeightReceived(new WeightResponse(0, e.getMessage()));
            }
        }
    }

    @Override
    public void initialize() {
        Logging.i("Initializing serial port");
        serialPort.addListener(this);
        try {
            serialPort.init();
        } catch (Exception e) {
            Logging.e("Error initializing serial port");
            Logging.e(e);
        }

    }

    @Override
    public void destroy() throws IOException {
        Logging.i("Destroying serial port");
        serialPort.removeListener();
        serialPort.close();
    }

    @Override
    public String getVersionString() {
        return VERSION;
    }

    /** Calls barcode handler or weight parser to process incoming serial data
     *  @param data The data recieved form the serial port*/
    @Override
    public void onDataAvailable(byte[] data) {
        try{
            //If data does not end with carriage return, ignore it and return
            if(data[data.length-1] != 13){
                Logging.i("Data does not end with carriage return - ignoring this data segment.");
                return;
            }
            // Barcodes are handled even when no weight has been requested.
            if(barcodeHandler.isBarcode(data)){
                Logging.i("Parsing barcode");
                barcodeHandler.parseBarcode(data);
            }
            else if(weightResponseCallback != null){
                WeightResponse weightResponse = weightParser.parseWeight(data);
                Logging.i("Calling callback with weight response");
                weightResponseCallback.onWeightReceived(weightResponse);
            }

        }catch (Exception e){
            Logging.e("Error in onDataAvailable");
            Logging.e(e);

            // Errors reach a caller only if a callback has been stored.
            if(weightResponseCallback != null)
                weightResponseCallback.onWeightReceived(new WeightResponse(0, ERROR_READING_DATA));
        }
    }
}
