/*
 * Adds an edge-rejection flag and a listener to BaseGestureDetector, whose touch handling casts
 * itself to this class. SimpleGestureListener supplies start, update and end hooks whose defaults
 * accept a start and decline every update.
 */
package app.blur.gesture;

import android.content.Context;
import android.view.MotionEvent;

public class EdgeAwareGestureDetector extends BaseGestureDetector {
    public boolean edgeRejected;
    public final GestureListener listener;

    public interface GestureListener {
        boolean onGestureUpdate(EdgeAwareGestureDetector edgeAwareGestureDetector);
    }

    public static class SimpleGestureListener implements GestureListener {
	    public boolean onGestureStart(EdgeAwareGestureDetector edgeAwareGestureDetector) {
            return true;
        }

        @Override
        public boolean onGestureUpdate(EdgeAwareGestureDetector edgeAwareGestureDetector) {
            // Returning false keeps prevEvent fixed, so later spans are measured from the
            // gesture's start.
            return false;
        }

        public void onGestureEnd(EdgeAwareGestureDetector edgeAwareGestureDetector) {
        }
    }

    public EdgeAwareGestureDetector(Context context, GestureListener gestureListener) {
        super(context);
        this.listener = gestureListener;
    }

    /**
     * Recycles both held events and clears the flags. It is called before a new gesture starts and
     * after each gesture ends.
     */
    public void resetState() {
        if (this.prevEvent != null) {
            this.prevEvent.recycle();
            this.prevEvent = null;
        }
        if (this.currEvent != null) {
            this.currEvent.recycle();
            this.currEvent = null;
        }
        this.inProgress = false;
        this.edgeRejected = false;
    }
}
