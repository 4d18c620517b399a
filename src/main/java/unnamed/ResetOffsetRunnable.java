package unnamed;

import com.obmevex.wiiudaily.ui.DetailsFragment;

/**
 * Sets the comments layer's offset width to zero, then invalidates so the layer redraws with the
 * new value.
 */
public final class ResetOffsetRunnable implements Runnable {
    final DetailsFragment fragment;

    public ResetOffsetRunnable(DetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        DetailsFragment.getCommentsLayer(this.fragment).setOffsetWidth(0);
        DetailsFragment.getCommentsLayer(this.fragment).invalidate();
    }
}
