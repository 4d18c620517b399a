package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.obmevex.wiiudaily.ui.widget.CustomSlidingLayer;

/**
 * Ends a slide of the layer: the listener is dropped and the layer reports where it stopped.
 */
public final class LayerSlideEndListener extends AnimatorListenerAdapter {
    final CustomSlidingLayer layer;

    public LayerSlideEndListener(CustomSlidingLayer layer) {
        this.layer = layer;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        layer.animate().setListener(null);
        layer.finished();
    }
}
