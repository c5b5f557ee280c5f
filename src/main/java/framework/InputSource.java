/*
 * Turns touches on the game view into TouchEvents scaled to the frame buffer and queues them. The
 * UI thread adds them in onTouch, and the game loop takes them all at once with getTouchEvents;
 * both hold the lock on the pending list.
 */
package framework;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the game view's touches in frame-buffer coordinates until the game loop takes them.
 */
public class InputSource implements View.OnTouchListener {
    public static class TouchEvent {
        public int type, x, y;
    }

    final int width, height;
    final List<TouchEvent> pending = new ArrayList<>();

    public InputSource(View view, int width, int height) {
        this.width = width;
        this.height = height;
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        TouchEvent touch = new TouchEvent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Type 0 is a press, 1 a release or cancel, and 2 any other action, such as a
                // move.
                touch.type = 0;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                touch.type = 1;
                break;
            default:
                touch.type = 2;
        }
        int pointer = event.getActionIndex();
        // Scales view pixels to buffer pixels: x 540 on a 1080-wide view with width 480 gives 240.
        // Math.max keeps a view of zero size from dividing by zero.
        touch.x = (int) (event.getX(pointer) * width / Math.max(1, view.getWidth()));
        touch.y = (int) (event.getY(pointer) * height / Math.max(1, view.getHeight()));
        synchronized (pending) {
            pending.add(touch);
        }
        return true;
    }

    /**
     * The touches since the last call, oldest first.
     */
    public List<TouchEvent> getTouchEvents() {
        synchronized (pending) {
            // Copies and clears under the lock, so a touch that arrives meanwhile goes to the next
            // call.
            List<TouchEvent> events = new ArrayList<>(pending);
            pending.clear();
            return events;
        }
    }
}
