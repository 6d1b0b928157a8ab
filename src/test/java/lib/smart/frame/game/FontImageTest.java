/*
 * Renders text with FontImageWriter into a 64-pixel square and inspects the ARGB pixels it hands
 * to native code under handle 90. The tests check line breaks, alignment, wrapping and matrix
 * cells, and that a too-wide glyph cannot stall the writer. pixels takes the last delivered
 * buffer, and ink scans a rectangle of it for any pixel with non-zero alpha.
 */
package lib.smart.frame.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FontImageTest {
    private static final int W = 64;
    private FontImageWriter writer;

    @Before
    public void setUp() {
        // Recorded deliveries are cleared so pixels() sees only this test's writes.
        ShadowGameJNILib.reset();
        writer = new FontImageWriter(90L, (byte) FontImageWriter.FONT_TP_SANS_SERIF, (byte) FontImageWriter.FONT_ST_BOLD, 20f);
        writer.setupImageArea(W, W);
    }

    /** The pixels that the last write handed to native code. */
    private static int[] pixels() {
        List<Object> got = ShadowGameJNILib.delivered(90L);
        // The buffer holds W*W ints in row-major order.
        return (int[]) got.get(got.size() - 1);
    }

    /** Whether any pixel in [x0, x1) x [y0, y1) has ink (a non-zero alpha). */
    private static boolean ink(int x0, int y0, int x1, int y1) {
        int[] px = pixels();
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                // >>> 24 shifts in zeros, so opaque pixels, which are negative as ints, still give
                // alpha 255.
                if ((px[y * W + x] >>> 24) != 0) return true;
            }
        }
        return false;
    }

    @Test
    public void writeStringDrawsLinesAndAlignsThem() {
        writer.writeString("I\nI", 0, 0, (byte) FontImageWriter.FONT_AL_X_LEFT);
        // At size 20, each line takes a 20-pixel band.
        assertTrue(ink(0, 0, 16, 20));
        assertTrue(ink(0, 20, 16, 40));
        assertFalse(ink(0, 40, W, W));
        assertFalse(ink(24, 0, W, W));
        assertEquals("blank pixels are transparent white", 0x00ffffff, pixels()[W * W - 1]);

        writer.clear();
        // Center alignment at x = 32 keeps the glyph inside 26 to 38, and right alignment at x = W
        // ends it at the right edge.
        writer.writeString("I", 32, 0, (byte) FontImageWriter.FONT_AL_X_CENTER);
        assertTrue(ink(26, 0, 38, 20));
        assertFalse(ink(0, 0, 24, W));
        assertFalse(ink(40, 0, W, W));

        writer.clear();
        writer.writeString("I", W, 0, (byte) FontImageWriter.FONT_AL_X_RIGHT);
        assertTrue(ink(52, 0, W, 20));
        assertFalse(ink(0, 0, 48, W));
    }

    @Test
    public void longLinesWrapAndMatrixWritingPutsOneCharacterInEachCell() {
        // Thirty I's do not fit in 64 pixels, so the rest wraps onto the second 20-pixel band.
        writer.writeString("IIIIIIIIIIIIIIIIIIIIIIIIIIIIII", 0, 0, (byte) FontImageWriter.FONT_AL_X_LEFT);
        assertTrue(ink(0, 20, W, 40));

        writer.clear();
        // Cells are 32x32, in 2 columns and 2 rows.
        writer.writeStringAtMatrix("I\nII", 0, 0, 32, 32, 2, 2);
        assertTrue(ink(0, 0, 32, 32));
        assertFalse("the newline ends the first row", ink(32, 0, W, 32));
        assertTrue(ink(0, 32, 32, W));
        assertTrue(ink(32, 32, W, W));

        // A row that the columns fill exactly, then a newline: the next line goes on the next row.
        writer.clear();
        writer.writeStringAtMatrix("II\nII", 0, 0, 32, 32, 2, 2);
        assertTrue(ink(0, 32, 32, W));
        assertTrue(ink(32, 32, W, W));
    }

    @Test
    public void aCharacterWiderThanTheAreaStillTakesARow() throws InterruptedException {
        FontImageWriter narrow = new FontImageWriter(91L, (byte) FontImageWriter.FONT_TP_DEFAULT, (byte) FontImageWriter.FONT_ST_NORMAL, 20f);
        narrow.setupImageArea(4, W);
        // The write runs on a daemon thread joined for five seconds, so a writer stuck on the row
        // fails the test instead of hanging the run. Exactly one delivery is expected.
        Thread write = new Thread(() -> narrow.writeString("WW", 0, 0, (byte) FontImageWriter.FONT_AL_X_LEFT));
        write.setDaemon(true);
        write.start();
        write.join(5000);
        assertFalse(write.isAlive());
        assertEquals(1, ShadowGameJNILib.delivered(91L).size());
    }
}
