/*
 * Renders text with an anti-aliased white Paint into an ARGB_8888 bitmap. After each write it
 * copies the whole bitmap's pixels to native code through GameJNILib.fontImageCopyImageRawData
 * with nativeHandle. setupImageArea must run first, since every drawing method returns early while
 * there is no bitmap. Writes never clear, so text accumulates until clear is called. writeString
 * lays text out as wrapped rows, while writeStringAtMatrix places one character per fixed grid
 * cell.
 */
package lib.smart.frame.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;

public class FontImageWriter {
    public static final int FONT_TP_DEFAULT = 0x0;
    public static final int FONT_TP_SANS_SERIF = 0x1;
    public static final int FONT_TP_SERIF = 0x2;
    public static final int FONT_TP_MONOSPACE = 0x3;

    public static final int FONT_ST_NORMAL = 0x0;
    public static final int FONT_ST_BOLD = 0x1;
    public static final int FONT_ST_ITALIC = 0x2;
    public static final int FONT_ST_BOLD_ITALIC = 0x3;
    
    public static final int FONT_AL_X_LEFT = 0x0;
    public static final int FONT_AL_X_CENTER = 0x1;
    public static final int FONT_AL_X_RIGHT = 0x2;
    private long nativeHandle = 0;
    private Paint paint = null;
    private Bitmap bitmap = null;
    private int areaWidth = 0;
    private int areaHeight = 0;

    public FontImageWriter(long nativeHandle, byte fontType, byte fontStyle, float fontSize) {
        this.nativeHandle = nativeHandle;
        this.paint = new Paint();
        this.paint.setARGB(255, 255, 255, 255);
        this.setFont(fontType, fontStyle, fontSize);
    }

    /**
     * Returns null while no area is set up. Pixels with zero alpha become 0x00ffffff, so fully
     * transparent pixels carry white colour bits to match the white paint, while partly
     * transparent edge pixels keep their values.
     */
    private int[] readPixels() {
        int[] ps = null;
        if (bitmap == null || areaWidth <= 0 || areaHeight <= 0) return ps;
        int i, ps_len = areaWidth *areaHeight;
        ps = new int[ps_len];
        bitmap.getPixels(ps, 0, areaWidth, 0, 0, areaWidth, areaHeight);
        for (i=0; i<ps_len; i++) {
            if ((ps[i] & 0xff000000) == 0x0) { // alpha channel check
                ps[i] = 0x00ffffff;
            }
        }
        return ps;
    }

    public void clear() {
        if (bitmap == null || areaWidth <= 0 || areaHeight <= 0) return;
        bitmap.eraseColor(android.graphics.Color.TRANSPARENT);
    }
    
    public void setFont(byte fontType, byte fontStyle, float fontSize) {
        // Unknown fontType or fontStyle values keep Typeface.DEFAULT or NORMAL.
        Typeface face = Typeface.DEFAULT;
        int style = Typeface.NORMAL;
        switch (fontType) {
            case FONT_TP_SANS_SERIF:
                face = Typeface.SANS_SERIF;
                break;
            case FONT_TP_SERIF:
                face = Typeface.SERIF;
                break;
            case FONT_TP_MONOSPACE:
                face = Typeface.MONOSPACE;
                break;
            default:
                break;
        }
        switch (fontStyle) {
            case FONT_ST_NORMAL:
                style = Typeface.NORMAL;
                break;
            case FONT_ST_BOLD:
                style = Typeface.BOLD;
                break;
            case FONT_ST_ITALIC:
                style = Typeface.ITALIC;
                break;
            case FONT_ST_BOLD_ITALIC:
                style = Typeface.BOLD_ITALIC;
                break;
            default:
                break;
        }
        Typeface ta = Typeface.create(face, style);
        this.paint.setTypeface(ta);
        
        // Measures bottom minus top at a reference size of 16, then scales linearly so one row is
        // about fontSize pixels tall. For example, if the metrics give 20 at size 16, a fontSize
        // of 24 sets a text size of 24*16/20 = 19.2.
        final float real_font_size = 16;
        this.paint.setTextSize(real_font_size);
        Paint.FontMetrics fm = this.paint.getFontMetrics();
        float font_size = fontSize *real_font_size /(fm.bottom -fm.top);
        this.paint.setTextSize(font_size);
        this.paint.setAntiAlias(true);
    }
    
    /**
     * Replaces any earlier bitmap with a new transparent one. Width and height must be positive
     * for createBitmap.
     */
    public void setupImageArea(int width, int height) {
        this.bitmap = Bitmap.createBitmap(width ,height, Bitmap.Config.ARGB_8888);
        this.areaWidth = width;
        this.areaHeight = height;
    }
    
    public void writeString(String text, int x, int y, byte alignX) {
        if (bitmap == null || areaWidth <= 0 || areaHeight <= 0) return;
        Canvas canvas = new Canvas(bitmap);
        int i = 0, ch_count, ch_len, ch_total = text.length();
        String sub_text = null;
        int ch_iter = 0;
        Paint.FontMetrics fm = this.paint.getFontMetrics();
        // top is negative, so subtracting it puts the top of the first row at y. Each later row
        // moves down by bottom minus top.
        float pos_y = y -fm.top;
        float sy_off = fm.bottom -fm.top;
        Align xalign = Align.LEFT;
        switch (alignX) {
            case FONT_AL_X_CENTER:
                xalign = Align.CENTER;
                break;
            case FONT_AL_X_LEFT:
                xalign = Align.LEFT;
                break;
            case FONT_AL_X_RIGHT:
                x -= 1;
                xalign = Align.RIGHT;
                break;
            default:
                break;
        }
        this.paint.setTextAlign(xalign);
        float pos_x = x;

        while (ch_iter<ch_total) {
            if (sub_text == null) {
                i = text.indexOf("\n", ch_iter);
                if (i != -1) {
                    sub_text = text.substring(ch_iter, i);
                } else {
                    sub_text = text.substring(ch_iter);
                    i = ch_total;
                }
            }

            // The wrap width is the full areaWidth, whatever x or the alignment is.
            ch_count = this.paint.breakText(sub_text, true, areaWidth, null);
            // a character wider than the area still takes a row of its own
            if (ch_count == 0) ch_count = Math.min(1, sub_text.length());
            // For an empty line, as in the middle of "a\n\nb", ch_count stays 0 and nothing
            // visible is drawn, but pos_y still advances one row.
            String draw_text = sub_text.substring(0,ch_count);
            canvas.drawText(draw_text, pos_x, pos_y, this.paint);
            pos_y += sy_off;

            ch_len = sub_text.length();
            if (ch_count < ch_len) {
                // the rest of the line wraps to the next row
                sub_text = sub_text.substring(ch_count);
            } else {
                sub_text = null;
                // i is the newline index, or ch_total for the last line, so this steps past the
                // newline or ends the loop. A trailing "\n" therefore adds no empty row.
                ch_iter = i+1;
            }
        }

        int[] ps = readPixels();
        GameJNILib.fontImageCopyImageRawData(this.nativeHandle, ps);
    }
    
    public void writeStringAtMatrix(String text, int x, int y, int columnSpacing, int rowSpacing, int lines, int columns) {
        if (bitmap == null || areaWidth <= 0 || areaHeight <= 0) return;
        Canvas canvas = new Canvas(bitmap);
        Paint.FontMetrics fm = this.paint.getFontMetrics();
        // Centres the ascent-to-descent height within a row of rowSpacing pixels.
        float pos_y = y -fm.ascent +(rowSpacing -(fm.descent -fm.ascent)) *0.5f;
        int i, len, total_len = text.length();
        this.paint.setTextAlign(Align.CENTER);
    
        // newlines take no cell, so the text is read to its end or until the lines are used up
        len = total_len;
        String ch = null;
        int c = 0, l = 0;
        // Centre alignment plus a start offset of half a column puts each character in the middle
        // of its cell.
        float px = columnSpacing *0.5f, py = 0f;
        for (i=0; i<len; i++) {
            ch = text.substring(i, i+1);
            if (ch.equals("\n")) {
                if (++l >= lines) break;
                py += rowSpacing;
                px = columnSpacing *0.5f;
                c = 0;
                continue;
            }
            canvas.drawText(ch, x +px, pos_y +py, this.paint);
            // With columns 3, "abcd" draws a, b and c on row 0 and wraps d to the start of row 1.
            if (++c < columns) { //same line
                px += columnSpacing;
            } else { //goto next line
                // a newline right after a full row ends that row itself
                if (i +1 < len && text.charAt(i +1) == '\n') continue;
                // For "abc\nd" with columns 3, only the newline advances the row, so d lands on
                // row 1, not row 2.
                if (++l >= lines) break;
                py += rowSpacing;
                px = columnSpacing *0.5f;
                c = 0;
            }
        }
    
        int[] ps = this.readPixels();
        GameJNILib.fontImageCopyImageRawData(this.nativeHandle, ps);
    }
}
