package app.gallery;

import android.graphics.Paint;
import android.graphics.Path;

public class ShapePaints {
    public Path path;
    public Paint fillPaint;
    public Paint strokePaint = new Paint();

    /**
     * Stroke paint is opaque black and fill paint is opaque grey, both 8 px wide. The colours are
     * packed ARGB ints.
     */
    public ShapePaints() {
        Paint paint = this.strokePaint;
        paint.setColor(-16777216);
        paint.setStrokeWidth(8.0f);
        paint.setStyle(Paint.Style.STROKE);
        this.fillPaint = new Paint();
        paint = this.fillPaint;
        paint.setColor(-7829368);
        paint.setStrokeWidth(8.0f);
        paint.setStyle(Paint.Style.FILL);
        this.path = new Path();
    }
}
