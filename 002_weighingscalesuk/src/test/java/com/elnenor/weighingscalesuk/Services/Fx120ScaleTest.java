/*
 * Drives Fx120Scale over SerialPortStandIn, queueing the scale's replies and checking both the
 * WeightResponse and each byte block the driver wrote. In the exchange under test, the driver
 * writes ENQ and expects ACK, writes DC1 to ask for the weight frame, and writes ACK once the
 * frame checks out. A bad frame starts a new ENQ, and a reply other than ACK is retried up to five
 * times.
 */
package com.elnenor.weighingscalesuk.Services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elnenor.common.WeighingScales.Models.WeightRequest;
import com.elnenor.common.WeighingScales.Models.WeightResponse;
import com.elnenor.stubs.SerialPortStandIn;
import com.elnenor.weighingscalesuk.Constants.ErrorMessages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Fx120ScaleTest {
    private static final byte[] ENQ = {5};
    private static final byte[] ACK = {6};
    private static final byte[] DC1 = {17};

    private final SerialPortStandIn port = new SerialPortStandIn();
    private final Fx120Scale scale = new Fx120Scale(port);
    private final List<WeightResponse> responses = new ArrayList<>();

    /** STX, ID, the five digits, BCC (ID xor the digits), ETX */
    static byte[] frame(String digits) {
        // Worked BCC for "00250": 0x31 xor 0x30 is 0x01, xor 0x30 gives 0x31, xor 0x32 gives 0x03,
        // xor 0x35 gives 0x36, xor 0x30 gives 0x06, the byte ScaleExample queues.
        byte[] frame = new byte[9];
        frame[0] = 0x02;
        frame[1] = '1';
        byte bcc = frame[1];
        for (int i = 0; i < 5; i++) {
            frame[2 + i] = (byte) digits.charAt(i);
            bcc ^= frame[2 + i];
        }
        frame[7] = bcc;
        frame[8] = 0x03;
        return frame;
    }

    private WeightResponse read() {
        scale.readWeight(new WeightRequest("kg"), responses::add);
        // readWeight must have called back exactly once by the time it returns.
        assertEquals(1, responses.size());
        return responses.remove(0);
    }

    @Test
    public void readsTheWeightAndAcknowledgesIt() throws Exception {
        port.queueReplies(ACK, frame("01234"));

        WeightResponse response = read();

        assertEquals(1234, response.getWeight(), 0);
        assertEquals("", response.getErrorMessage());
        // Three writes in order: ENQ, DC1 after the ACK, then ACK for the good frame.
        assertEquals(3, port.written.size());
        assertArrayEquals(ENQ, port.written.get(0));
        assertArrayEquals(DC1, port.written.get(1));
        assertArrayEquals(ACK, port.written.get(2));

        scale.destroy();
        assertTrue(port.closed);
    }

    @Test
    public void badFrameIsNotAcknowledgedAndIsRetried() {
        byte[] bad = frame("01234");
        // Flipping the BCC's low bit breaks the checksum, so this frame must not be acknowledged.
        bad[7] ^= 1;
        port.queueReplies(ACK, bad, ACK, frame("00500"));

        assertEquals(500, read().getWeight(), 0);
        // Five writes: ENQ, DC1, then after the refused frame a new ENQ at index 2, DC1, and ACK
        // at index 4 for the good frame.
        assertEquals(5, port.written.size());
        assertArrayEquals(ENQ, port.written.get(2));
        assertArrayEquals(ACK, port.written.get(4));
    }

    @Test
    public void enqRepliesOtherThanAckGiveTheirErrorAfterFiveTries() {
        Object[][] cases = {
                {new byte[] {24}, ErrorMessages.WEIGHT_CANCELLED},
                {new byte[] {21}, ErrorMessages.DATA_ERROR},
                {new byte[] {0}, ErrorMessages.WEIGHT_NOT_STEADY},
                {new byte[0], ErrorMessages.NO_DATA},
                {new byte[] {'?'}, ErrorMessages.UNKNOWN_ERROR},
        };
        for (Object[] reply : cases) {
            port.written.clear();
            // Five copies are queued, one per try, since the driver keeps asking up to five times.
            for (int i = 0; i < 5; i++) {
                port.queueReplies((byte[]) reply[0]);
            }

            WeightResponse response = read();

            assertEquals(reply[1], response.getErrorMessage());
            assertEquals(0, response.getWeight(), 0);
            // Five writes, one per try, and no DC1, since no ACK ever came.
            assertEquals(5, port.written.size());
        }
    }
}
