/*
 * Feeds an Fx120Scale queued serial replies and prints the weight it reports. It then starts a
 * SingleCable8400ScaleUk with a barcode handler, asks for a weight, and pushes two replies through
 * the port: a weight reply, and a line not in the S14 weight format that the barcode listener may
 * print. Both scales report through callbacks that print.
 */
package com.elnenor.weighingscalesuk;

import com.elnenor.common.WeighingScales.Models.WeightRequest;
import com.elnenor.common.WeighingScales.Models.WeightResponse;
import com.elnenor.stubs.SerialPortStandIn;
import com.elnenor.weighingscalesuk.Services.Fx120Scale;
import com.elnenor.weighingscalesuk.Services.SingleCable8400ScaleUk;
import com.elnenor.weighingscalesuk.Services.SingleCableBarcodeHandler;
import com.elnenor.weighingscalesuk.Services.SingleCableWeightParserUk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/**
 * Example, not part of the test run: reads weights from both UK scales, and a barcode, over the
 * stand-in serial port.
 */
@RunWith(RobolectricTestRunner.class)
public class ScaleExample {
    private static void print(String scale, WeightResponse response) {
        System.out.println(scale + " weight: " + response.getWeight() + " error: '" + response.getErrorMessage() + "'");
    }

    @Test
    public void run() throws Exception {
        SerialPortStandIn fx120Port = new SerialPortStandIn();
        // ACK to the ENQ, then the frame STX '1' "00250" BCC ETX
        fx120Port.queueReplies(new byte[] {6}, new byte[] {2, '1', '0', '0', '2', '5', '0', 0x06, 3});
        // By the rule Fx120ScaleTest checks, where frame("01234") reads as 1234, this frame should
        // print a weight of 250 with an empty error.
        new Fx120Scale(fx120Port).readWeight(new WeightRequest("kg"), response -> print("FX120", response));

        SerialPortStandIn cablePort = new SerialPortStandIn();
        SingleCable8400ScaleUk scale = new SingleCable8400ScaleUk(
                new SingleCableBarcodeHandler((barcode, type) -> System.out.println("Barcode: " + barcode + " type: " + type)),
                cablePort, new SingleCableWeightParserUk(RuntimeEnvironment.getApplication()));
        scale.initialize();
        scale.readWeight(new WeightRequest("kg"), response -> print("Single cable", response));
        // Ten bytes: S14, status 4, five weight digits and a carriage return, the length
        // BaseSingleCableWeightParser requires before it reads the digits.
        cablePort.deliver("S14401234\r".getBytes(StandardCharsets.US_ASCII));
        cablePort.deliver("S08A5012345678900\r".getBytes(StandardCharsets.US_ASCII));
        scale.destroy();
    }
}
