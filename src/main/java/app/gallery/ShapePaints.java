package app.gallery;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class ShapePaints {
    public Path path;
    public Paint fillPaint;
    public Paint strokePaint = new Paint();

    /**
     * Stroke paint is opaque black and fill paint is opaque grey, both 8 px wide.
     */
    public ShapePaints() {
        Paint paint = this.strokePaint;
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(8.0f);
        paint.setStyle(Paint.Style.STROKE);
        this.fillPaint = new Paint();
        paint = this.fillPaint;
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(8.0f);
        paint.setStyle(Paint.Style.FILL);
        this.path = new Path();
    }
}
