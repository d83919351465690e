/*
 * Tracks a two-finger gesture from raw MotionEvents. A pointer going down starts the gesture
 * unless a pointer is near the screen edge, moves pass span and pressure changes to a listener,
 * and a cancel or a pointer lifting ends it. The class obtains and recycles its own copies of the
 * previous and current events, and measures the x and y distance between the first two pointers in
 * each. onTouchEvent casts the object to EdgeAwareGestureDetector and uses that subclass's
 * listener, edge flag and resetState.
 */
package app.blur.gesture;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public abstract class BaseGestureDetector {
    public final Context context;
    /**
     * Edge slop in pixels from ViewConfiguration, set once in the constructor.
     */
    public final float edgeSlop;
    public MotionEvent currEvent;
    public float currPressure;
    public float currSpanX;
    public float currSpanY;
    public boolean inProgress;
    /**
     * rightBound and bottomBound are recomputed from the display metrics on every isEdgeTouch
     * call.
     */
    public float bottomBound;
    public MotionEvent prevEvent;
    public float prevPressure;
    public float rightBound;
    public float prevSpanX, prevSpanY;

    // True when either of the first two pointers lies within the edge slop of the screen
    public boolean isEdgeTouch(MotionEvent motionEvent) {
	    DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
	    this.rightBound = (((float) metrics.widthPixels) - this.edgeSlop);
	    this.bottomBound = (((float) metrics.heightPixels) - this.edgeSlop);
	    float x1 = motionEvent.getRawX();
	    float y1 = motionEvent.getRawY();
	    // dx and dy convert view coordinates to screen coordinates, measured on the primary
	    // pointer and applied to pointer 1. For example, raw 120 with getX 20 gives a dx of 100.
	    float dx = motionEvent.getRawX() - motionEvent.getX();
	    // With a single pointer, x2 and y2 stay 0, which is below the positive slop, so a
	    // one-pointer event always counts as an edge touch.
	    float x2 = (motionEvent.getPointerCount() > 1) ? (motionEvent.getX(1) + dx) : 0.0f;
	    float dy = motionEvent.getRawY() - motionEvent.getY();
	    float y2 = (motionEvent.getPointerCount() > 1) ? (motionEvent.getY(1) + dy) : 0.0f;
	    boolean result1 = x1 < this.edgeSlop || y1 < this.edgeSlop || x1 > this.rightBound || y1 > this.bottomBound;
	    boolean result2 = x2 < this.edgeSlop || y2 < this.edgeSlop || x2 > this.rightBound || y2 > this.bottomBound;
	    return result1 || result2;
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
		if (this.inProgress) {
			// The mask drops the pointer index bits.
			int actionCode = motionEvent.getAction() & MotionEvent.ACTION_MASK;

			switch (actionCode) {
				case MotionEvent.ACTION_MOVE:
					EdgeAwareGestureDetector detector = (EdgeAwareGestureDetector) this;
					detector.updateStateByEvent(motionEvent);
					// The ratio test fails when the current pressure is zero (0/0 gives NaN, which
					// also fails). prevEvent is replaced only when the listener consumes the
					// update, so declined moves keep comparing against the older event.
					if (detector.currPressure / detector.prevPressure > 0.0f &&  detector.listener.onGestureUpdate(detector)) {
						detector.prevEvent.recycle();
						detector.prevEvent = MotionEvent.obtain(motionEvent);
					}
					return true;
				case MotionEvent.ACTION_CANCEL:
					EdgeAwareGestureDetector detector2 = (EdgeAwareGestureDetector) this;
					if (!detector2.edgeRejected)
                        ((EdgeAwareGestureDetector.SimpleGestureListener) detector2.listener).onGestureEnd(detector2);
                    detector2.resetState();
					return true;
				// Lifting any pointer ends the gesture. The state is updated first so that the
				// listener sees the final spans.
				case MotionEvent.ACTION_POINTER_UP:
					EdgeAwareGestureDetector detector3 = (EdgeAwareGestureDetector) this;
                    detector3.updateStateByEvent(motionEvent);
                    if (!detector3.edgeRejected)
                        ((EdgeAwareGestureDetector.SimpleGestureListener) detector3.listener).onGestureEnd(detector3);
                    detector3.resetState();
					return true;
				default:
					return true;
			}
		} else {
			int actionCode2 = MotionEvent.ACTION_MASK & motionEvent.getAction();

			EdgeAwareGestureDetector detector4;
			boolean edgeTouch;

			switch (actionCode2) {
				// Outside a gesture, a move only matters after an edge-rejected pointer-down; it
				// starts the gesture once both pointers are clear of the edge.
				case MotionEvent.ACTION_MOVE:
					detector4 = ((EdgeAwareGestureDetector) this);

					// A gesture rejected at the edge starts once the pointers leave the edge
					if (detector4.edgeRejected) {
						edgeTouch = detector4.isEdgeTouch(motionEvent);
						detector4.edgeRejected = edgeTouch;
						if (!edgeTouch) {
							((EdgeAwareGestureDetector.SimpleGestureListener) detector4.listener).onGestureStart(detector4);
							detector4.inProgress = true;
						}
					}

					return true;
				// A second pointer going down releases any held events and stores this event as
				// prevEvent, so the first spans compare the event with itself.
				case MotionEvent.ACTION_POINTER_DOWN:
					detector4 = (EdgeAwareGestureDetector) this;
					detector4.resetState();
					detector4.prevEvent = MotionEvent.obtain(motionEvent);
					detector4.updateStateByEvent(motionEvent);
					edgeTouch = detector4.isEdgeTouch(motionEvent);
					detector4.edgeRejected = edgeTouch;

					if (!edgeTouch) {
						((EdgeAwareGestureDetector.SimpleGestureListener) detector4.listener).onGestureStart(detector4);
						detector4.inProgress = true;
					}
					return true;
				default:
					return true;
			}
		}
	}


    /**
     * Needs prevEvent to be set and both events to have at least two pointers, because pointer 1's
     * coordinates are read.
     */
    public void updateStateByEvent(MotionEvent motionEvent) {
        MotionEvent previous = this.prevEvent;
        if (currEvent != null) {
            currEvent.recycle();
            currEvent = null;
        }
        currEvent = MotionEvent.obtain(motionEvent);
        // Pressure is read at the action pointer, for example the pointer being lifted on a
        // pointer-up.
        currPressure = motionEvent.getPressure(motionEvent.getActionIndex());
        this.prevPressure = previous.getPressure(previous.getActionIndex());

        float x1 = previous.getX(0);
        float y1 = previous.getY(0);
        // A span is pointer 1 minus pointer 0, so it can be negative; pointers at x 100 and x 40
        // give a span of -60.
        prevSpanY = previous.getY(1) - y1;
        prevSpanX = previous.getX(1) - x1;

        float x2 = motionEvent.getX(0);
        float y2 = motionEvent.getY(0);
        currSpanY = motionEvent.getY(1) - y2;
        currSpanX = motionEvent.getX(1) - x2;
    }

    public BaseGestureDetector(Context context) {
        this.context = context;
        this.edgeSlop = (float) ViewConfiguration.get(context).getScaledEdgeSlop();
    }
}
