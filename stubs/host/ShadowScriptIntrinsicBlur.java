// Stand-in for the renderer, which is not rebuilt: under Robolectric android.renderscript
// computes nothing, so this shadow blurs the input bitmap's pixels itself, a box blur of the set
// radius across and then down, written into the output allocation's bitmap.
package host;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.ScriptIntrinsicBlur;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;

@Implements(ScriptIntrinsicBlur.class)
public class ShadowScriptIntrinsicBlur {
    private float radius;
    private Allocation input;

    @Implementation
    protected void setRadius(float radius) {
        this.radius = radius;
    }

    @Implementation
    protected void setInput(Allocation input) {
        this.input = input;
    }

    @Implementation
    protected void forEach(Allocation output) {
        Bitmap in = ReflectionHelpers.getField(input, "mBitmap");
        Bitmap out = ReflectionHelpers.getField(output, "mBitmap");
        int width = in.getWidth();
        int rowBytes = in.getRowBytes();
        int r = Math.round(radius);
        ByteBuffer buffer = ByteBuffer.allocate(in.getByteCount());
        in.copyPixelsToBuffer(buffer);
        byte[] pixels = pass(buffer.array(), width, in.getHeight(), r, 4, rowBytes);
        pixels = pass(pixels, in.getHeight(), width, r, rowBytes, 4);
        // The output bitmap may be immutable; copyPixelsFromBuffer writes it all the same.
        out.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
    }

    // Averages each of the 4 bytes of a pixel over 2r+1 pixels along lines of n pixels that are
    // step bytes apart; the lines start lineStep bytes apart. Edge pixels repeat past the ends.
    private static byte[] pass(byte[] src, int n, int lines, int r, int step, int lineStep) {
        byte[] dst = new byte[src.length];
        for (int line = 0; line < lines; line++) {
            for (int channel = 0; channel < 4; channel++) {
                int base = line * lineStep + channel;
                int sum = 0;
                for (int i = -r; i <= r; i++) {
                    sum += src[base + clamp(i, n) * step] & 255;
                }
                for (int i = 0; i < n; i++) {
                    dst[base + i * step] = (byte) (sum / (2 * r + 1));
                    sum += (src[base + clamp(i + r + 1, n) * step] & 255) - (src[base + clamp(i - r, n) * step] & 255);
                }
            }
        }
        return dst;
    }

    private static int clamp(int i, int n) {
        return i < 0 ? 0 : i >= n ? n - 1 : i;
    }
}
