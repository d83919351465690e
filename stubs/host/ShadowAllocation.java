// Stand-in for the renderer, which is not rebuilt: an allocation made from a bitmap keeps that
// bitmap (its field mBitmap), and copyTo copies its pixels into the bitmap handed in.
package host;

import android.graphics.Bitmap;
import android.renderscript.Allocation;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;

@Implements(Allocation.class)
public class ShadowAllocation {
    @RealObject
    private Allocation realAllocation;

    @Implementation
    protected void copyTo(Bitmap bitmap) {
        Bitmap own = ReflectionHelpers.getField(realAllocation, "mBitmap");
        if (own != bitmap) {
            ByteBuffer buffer = ByteBuffer.allocate(own.getByteCount());
            own.copyPixelsToBuffer(buffer);
            buffer.rewind();
            bitmap.copyPixelsFromBuffer(buffer);
        }
    }
}
