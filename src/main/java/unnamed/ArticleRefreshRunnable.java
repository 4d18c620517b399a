/*
 * Runnable that notifies observers of the article content URI that its data changed, so registered
 * observers such as loaders can reload.
 */
package unnamed;

import com.obmevex.wiiudaily.provider.ObmevexContract;
import com.obmevex.wiiudaily.ui.ArticleFragment;

public final class ArticleRefreshRunnable implements Runnable {
    @Override
    public final void run() {
        // getActivity returns null while the fragment is detached, and the resolver is only
        // reachable through it, so nothing is sent then.
        if (fragment.getActivity() != null)
            fragment.getActivity().getContentResolver().notifyChange(ObmevexContract.Article.CONTENT_URI, null);
    }

    public ArticleRefreshRunnable(ArticleFragment fragment) {
        this.fragment = fragment;
    }

    final ArticleFragment fragment;
}
