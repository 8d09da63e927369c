package com.elnenor.stubs;

import com.elnenor.common.Serial.Contracts.ISerialDataListener;
import com.elnenor.common.Serial.Contracts.ISerialPort;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;

/**
 * Stand-in for the serial port that a weighing scale, a device, is on. It keeps what was written,
 * read() hands out the replies that its user queued, one each call (empty when none), and
 * deliver() hands bytes to the registered listener as the single-cable scale's port does. Queued
 * replies stand for what the scale sends after the next write, so flush() leaves them.
 */
public class SerialPortStandIn implements ISerialPort {
    private final Queue<byte[]> replies = new ArrayDeque<>();
    private ISerialDataListener listener;

    public final List<byte[]> written = Collections.synchronizedList(new ArrayList<>());
    public volatile boolean initialized;
    public volatile boolean closed;

    public synchronized void queueReplies(byte[]... queued) {
        Collections.addAll(replies, queued);
    }

    public void deliver(byte[] data) {
        ISerialDataListener current = listener;
        if (current != null) {
            current.onDataAvailable(data);
        }
    }

    public ISerialDataListener getListener() {
        return listener;
    }

    @Override
    public void init() {
        initialized = true;
    }

    @Override
    public void flush() {
    }

    @Override
    public void write(byte[] data, int timeoutMillis) {
        written.add(data.clone());
    }

    @Override
    public synchronized byte[] read(int timeoutMillis) {
        byte[] reply = replies.poll();
        return reply != null ? reply : new byte[0];
    }

    @Override
    public void close() {
        closed = true;
    }

    @Override
    public void addListener(ISerialDataListener listener) {
        this.listener = listener;
    }

    @Override
    public void removeListener() {
        listener = null;
    }
}
