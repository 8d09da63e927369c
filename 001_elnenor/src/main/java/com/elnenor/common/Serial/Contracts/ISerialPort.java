package com.elnenor.common.Serial.Contracts;

import java.io.IOException;

public interface ISerialPort {
    void init() throws IOException;

    void flush() throws IOException;

    void write(byte[] data, int timeoutMillis) throws IOException;

    /**
     * Returns the bytes that arrived within the timeout; an empty array when nothing came.
     */
    byte[] read(int timeoutMillis) throws IOException;

    void close() throws IOException;

    void addListener(ISerialDataListener listener);

    void removeListener();
}
