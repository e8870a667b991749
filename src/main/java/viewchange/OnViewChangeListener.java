package viewchange;

import android.view.View;

/**
 * Told when the user taps the small view of a two-view container (DoubleDragView, DragView): the
 * small view first, then the big one. Returning true means the listener handled the change itself.
 */
public interface OnViewChangeListener {
    boolean onViewChange(View src, View target);
}
