/*
 * Checks Fx120WeightParser on frames built by Fx120ScaleTest.frame. A good frame gives its five
 * digits as the weight with an empty error. A frame of the wrong length gives UNEXPECTED_FORMAT,
 * and a changed STX, BCC or ETX gives DATA_ERROR with weight zero.
 */
package com.elnenor.weighingscalesuk.Services;

import static org.junit.Assert.assertEquals;

import com.elnenor.common.WeighingScales.Models.WeightResponse;
import com.elnenor.weighingscalesuk.Constants.ErrorMessages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Fx120WeightParserTest {
    private final Fx120WeightParser parser = new Fx120WeightParser();

    @Test
    public void goodFrameGivesItsWeight() {
        WeightResponse response = parser.parseWeight(Fx120ScaleTest.frame("98765"));

        assertEquals(98765, response.getWeight(), 0);
        assertEquals("", response.getErrorMessage());
    }

    @Test
    public void wrongLengthOrBadControlBytesAreRefused() {
        byte[] good = Fx120ScaleTest.frame("01234");
        // Only nine bytes are accepted: eight (ETX cut off) and ten (a zero byte added by copyOf)
        // are both refused.
        assertEquals(ErrorMessages.UNEXPECTED_FORMAT, parser.parseWeight(Arrays.copyOf(good, 8)).getErrorMessage());
        assertEquals(ErrorMessages.UNEXPECTED_FORMAT, parser.parseWeight(Arrays.copyOf(good, 10)).getErrorMessage());

        for (int index : new int[] {0, 7, 8}) { // STX, BCC, ETX
            byte[] bad = good.clone();
            // xor 0x10 changes each control byte to another value while the frame stays nine bytes
            // long.
            bad[index] ^= 0x10;
            WeightResponse response = parser.parseWeight(bad);
            assertEquals(ErrorMessages.DATA_ERROR, response.getErrorMessage());
            assertEquals(0, response.getWeight(), 0);
        }
    }
}
