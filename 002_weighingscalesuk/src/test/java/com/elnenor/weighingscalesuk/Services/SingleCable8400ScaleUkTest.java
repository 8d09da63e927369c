/*
 * Drives SingleCable8400ScaleUk through SerialPortStandIn under Robolectric, which supplies the
 * Android Context for the weight parser and for the expected error strings. Each test calls
 * readWeight and then pushes raw ASCII frames into the scale with deliver. It then checks what
 * reaches the weight callback or the barcode handler. initialize runs before every test, so the
 * scale is already registered on the port when a test starts.
 */
package com.elnenor.weighingscalesuk.Services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elnenor.adyen.R;
import com.elnenor.common.WeighingScales.Models.WeightRequest;
import com.elnenor.common.WeighingScales.Models.WeightResponse;
import com.elnenor.stubs.SerialPortStandIn;
import com.elnenor.weighingscalesuk.Constants.ErrorMessages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SingleCable8400ScaleUkTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SerialPortStandIn port = new SerialPortStandIn();
    private final List<WeightResponse> weights = new ArrayList<>();
    private final List<String> barcodes = new ArrayList<>();
    /**
     * JUnit builds a fresh instance for each test, so every test gets its own port, scale and
     * result lists. The barcode callback records each code as type:barcode so that one string
     * comparison checks both parts.
     */
    private final SingleCable8400ScaleUk scale = new SingleCable8400ScaleUk(
            new SingleCableBarcodeHandler((barcode, type) -> barcodes.add(type + ":" + barcode)),
            port, new SingleCableWeightParserUk(context));

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    @Before
    public void initialize() {
        scale.initialize();
    }

    @Test
    public void deliveredWeightReachesTheCallback() throws Exception {
        assertSame(scale, port.getListener());
        assertTrue(port.initialized);

        scale.readWeight(new WeightRequest("kg"), weights::add);
        // The test expects readWeight's first write to be exactly the ASCII command S14 followed
        // by a carriage return.
        assertArrayEquals(bytes("S14\r"), port.written.get(0));

        // The digits after S144, here 01234, are expected to arrive as weight 1234 with an empty
        // error message.
        port.deliver(bytes("S14401234\r"));
        assertEquals(1, weights.size());
        assertEquals(1234, weights.get(0).getWeight(), 0);
        assertEquals("", weights.get(0).getErrorMessage());

        // destroy must both unhook the scale from the port and close the port.
        scale.destroy();
        assertNull(port.getListener());
        assertTrue(port.closed);
    }

    @Test
    public void statusRepliesAndBadDataGiveTheirErrors() {
        // One readWeight call serves every reply below, because the test expects the callback to
        // fire once for each delivered frame.
        scale.readWeight(new WeightRequest("kg"), weights::add);
        String[][] cases = {
                {"S140\r", context.getString(R.string.scales_not_ready)},
                {"S141\r", context.getString(R.string.weight_not_steady)},
                {"S142\r", context.getString(R.string.negative_weight)},
                {"S143\r", context.getString(R.string.over_capacity)},
                {"S149\r", context.getString(R.string.unexpected_format)},
                {"S1440\r", context.getString(R.string.unexpected_format)},
                {"", ErrorMessages.ERROR_READING_DATA},
        };
        // Each reply is passed as the assertion message, so a failure names the frame that caused
        // it.
        for (String[] reply : cases) {
            weights.clear();
            port.deliver(bytes(reply[0]));
            assertEquals(reply[0], 1, weights.size());
            assertEquals(reply[0], reply[1], weights.get(0).getErrorMessage());
        }

        // A frame without the closing carriage return is expected to produce no callback at all.
        weights.clear();
        port.deliver(bytes("S14401234"));
        assertTrue(weights.isEmpty());
    }

    @Test
    public void barcodeFrameReachesTheBarcodeListenerOnly() {
        scale.readWeight(new WeightRequest("kg"), weights::add);

        // The S08 frame is expected to split into type A and code 5012345678900 and to go only to
        // the barcode handler, leaving the pending weight callback untouched.
        port.deliver(bytes("S08A5012345678900\r"));

        assertEquals(List.of("A:5012345678900"), barcodes);
        assertTrue(weights.isEmpty());
    }
}
