/*
 * Callback that receives bytes as they arrive on a serial port.
 */
package com.elnenor.common.Serial.Contracts;

public interface ISerialDataListener {
    void onDataAvailable(byte[] data);
}
