/*
 * Reads a weight from an FX120 scale over a serial port using a polled handshake: it sends ENQ,
 * and on ACK it sends DC1 and parses the nine-byte reply. readWeight repeats getWeight up to five
 * times, 500 ms apart, until a response carries an empty error message, then hands the last
 * response to the callback. The caller's thread is blocked for all the serial waits and retry
 * pauses. Failures inside getWeight become a WeightResponse of 0 with an error text rather than
 * exceptions, so the retry loop only has to inspect the message.
 */
package com.elnenor.weighingscalesuk.Services;

import com.elnenor.common.Serial.Contracts.ISerialPort;
import com.elnenor.common.WeighingScales.Constants.WeighingScaleConstants;
import com.elnenor.common.WeighingScales.Contracts.IScaleImplementation;
import com.elnenor.common.WeighingScales.Contracts.IWeightParser;
import com.elnenor.common.WeighingScales.Contracts.WeightResponseCallback;
import com.elnenor.common.WeighingScales.Exceptions.WeighingScalesException;
import com.elnenor.common.WeighingScales.Models.WeightRequest;
import com.elnenor.common.WeighingScales.Models.WeightResponse;
import com.elnenor.loggingmodule.Concretes.Logging;

import java.io.IOException;

import static com.elnenor.weighingscalesuk.Constants.ErrorMessages.DATA_ERROR;
import static com.elnenor.weighingscalesuk.Constants.ErrorMessages.NO_DATA;
import static com.elnenor.weighingscalesuk.Constants.ErrorMessages.UNKNOWN_ERROR;
import static com.elnenor.weighingscalesuk.Constants.ErrorMessages.WEIGHT_CANCELLED;
import static com.elnenor.weighingscalesuk.Constants.ErrorMessages.WEIGHT_NOT_STEADY;

public class Fx120Scale implements IScaleImplementation{

    private ISerialPort serialPort;
    private IWeightParser weightParser;

    private static final String VERSION = "1.1";
    /**
     * Pause in milliseconds after each failed attempt, so five failures take at least 2.5 s on top
     * of the serial waits.
     */
    private static final int RETRY_TIMEOUT = 500;

    public Fx120Scale(ISerialPort serialPort) {
        this.serialPort=serialPort;
        this.weightParser = new Fx120WeightParser();
    }

    @Override
    public void readWeight(WeightRequest weightRequest, WeightResponseCallback callback) {
        Logging.i("Reading Weight. Unit is " + weightRequest.getUnitSymbol());
        WeightResponse weightResponse = null;

        // At most five attempts are made, and the response from the last one is sent even if it
        // failed.
        for (int i = 0; i < 5; i++) {
            Logging.i("Attempt to get weight: " + i);
            weightResponse = getWeight();
            Logging.i("Response weight: " + weightResponse.getWeight() + ". Message is " + weightResponse.getErrorMessage());
            // Success means an empty error message, so any error text, including
            // WEIGHT_NOT_STEADY, leads to another attempt.
            if (isReadSuccessful(weightResponse)) {
                break;
            }

            try {
                Thread.sleep(RETRY_TIMEOUT);
            } catch (InterruptedException e) {
                Logging.e("Sleep interrupted");
                // Keeps the interrupt for the caller and stops retrying; the last response is sent.
                Thread.currentThread().interrupt();
                break;
            }
        }

        callback.onWeightReceived(weightResponse);
    }

    @Override
    public void initialize() {
        //Nothing to initialize
    }

    @Override
    public void destroy() throws IOException {
        Logging.i("Destroying scale");
        serialPort.close();
    }

    @Override
    public String getVersionString() {
        return VERSION;
    }

    private WeightResponse getWeight()
    {
        WeightResponse result;
        try{
            serialPort.flush();

            Logging.i("Sending enq to scale");
            serialPort.write(WeighingScaleConstants.Enq, 100);
            // Fixed 120 ms waits give the scale time to answer before each read.
            Thread.sleep(120);
            byte[] enqResponse = serialPort.read(100);

            // A read that returns no bytes is reported as NO_DATA.
            if(enqResponse.length == 0){
                result = new WeightResponse(0, NO_DATA);
            }
            else
            {
                // Only the first byte of the ENQ reply decides the path, and any further bytes are
                // ignored.
                switch(enqResponse[0]) {
                    case 6: // ACK
                        Logging.i("ENQ response ACK");

                        Thread.sleep(120);

                        Logging.i("Sending weight request after receiving ack");
                        serialPort.write(new byte[] { 17 }, 100); // DC1
                        Thread.sleep(120);
                        byte[] weightResponse = serialPort.read(100);
                        // The parser returns either a weight with an empty message or 0 with
                        // UNEXPECTED_FORMAT or DATA_ERROR.
                        result = weightParser.parseWeight(weightResponse);

                        if (result.getErrorMessage() == "")
                        {
                            Logging.i("Weight Received Returning ACK");
                            serialPort.write(new byte[] { 6 }, 100); // ACK
                        }
                        break;
                    case 24: // CAN
                        Logging.i("ENQ response CAN");
                        result = new WeightResponse(0, WEIGHT_CANCELLED);
                        break;
                    case 21: // NACK
                        Logging.i("ENQ response NACK");
                        result = new WeightResponse(0, DATA_ERROR);
                        break;
                    case 0: // NUL
                        Logging.i("ENQ response NUL");
                        result = new WeightResponse(0, WEIGHT_NOT_STEADY);
                        break;
                    default:
                        Logging.i("ENQ response UNK");
                        result = new WeightResponse(0, UNKNOWN_ERROR);
                        break;
                }
            }


        }catch(WeighingScalesException e){
            Logging.e("Weighing Scale exception");
            Logging.e(e);
            // A scale exception keeps its own message for the caller, while any other exception
            // below becomes UNKNOWN_ERROR.
            result = new WeightResponse(0, e.getMessage());
        }catch (Exception e){
            Logging.e("General exception");
            Logging.e(e);
            if (e instanceof InterruptedException) {
                // Keeps the interrupt, so the retry loop stops too.
                Thread.currentThread().interrupt();
            }
            result = new WeightResponse(0, UNKNOWN_ERROR);
        }
        return result;
    }

    private boolean isReadSuccessful(WeightResponse response) {
        // A null response counts as a failure, so the loop retries.
        return (response != null) && (response.getErrorMessage().isEmpty());
    }

}
