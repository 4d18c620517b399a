/*
 * Shows one post in a web view with an optional sliding comments layer. onCreate reads the
 * comment-related preference flags and the host's display and inflater. onCreateView inflates the
 * layout and a separate web view handed to the swipe-to-refresh container. onViewCreated can
 * reload the post from the database by its saved id, rewrites shortcodes in its body, then starts
 * either a LoadPostThread or a DetailsHtmlTask. Helper classes in the unnamed package reach the
 * fragment's post, controller, views and readiness flags through the static accessors at the end.
 * The ad views in adViewList are resumed, paused and destroyed with the fragment.
 */
package com.obmevex.wiiudaily.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.api.PostObj;
import com.obmevex.wiiudaily.ui.widget.CustomSlidingLayer;
import com.obmevex.wiiudaily.ui.widget.DrawShadowFrameLayout;
import com.obmevex.wiiudaily.ui.widget.WebViewSwipeToRefresh;
import com.obmevex.wiiudaily.ui.widget.activetextviews.ActiveWebTextView;
import com.obmevex.wiiudaily.util.AdUtils;
import com.obmevex.wiiudaily.util.DataUtils;
import com.obmevex.wiiudaily.util.TimeElapseUtils;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.CommentObserver;
import unnamed.CommentsController;
import unnamed.DetailsHtmlTask;
import unnamed.LoadPostThread;
import unnamed.ResetOffsetRunnable;
import unnamed.SlidingLayerListener;
import unnamed.WebScrollListener;

public class DetailsFragment extends Fragment implements View.OnCreateContextMenuListener {

    private static final String TAG = DetailsFragment.class.getSimpleName();
    /**
     * Being static, this one Handler is shared by every instance. onPause removes every pending
     * callback and message on it, not only those this fragment posted.
     */
    private static final Handler handler = new Handler();

    private BaseActivity activity;
    private LayoutInflater inflater;

    private View progressView;
    private View loadingOverlay;

    /**
     * Inflated with no parent in onCreateView, so it is not added to rootView by that inflation;
     * swipeRefresh is handed a reference to it.
     */
    public ActiveWebTextView mWebView;
    public TimeElapseUtils timeTracker;
    private WebViewSwipeToRefresh swipeRefresh;
    private DrawShadowFrameLayout shadowFrame;
    private FloatingActionButton commentsButton;

    private CustomSlidingLayer commentsLayer;
    private CommentsController commentsController;

    private DetailsHtmlTask galleryTask;

    private PostObj postObject;
    private CommentObserver commentObserver;

    private Context context;

    private ViewGroup rootView;

    /**
     * dataReady and commentsLoaded start false and are set only through markDataReady and
     * markCommentsLoaded; layoutReady starts true and changes only through setLayoutReady.
     */
    private boolean dataReady;
    private boolean portrait;
    private boolean contentVisible = true;
    private boolean layoutReady = true;
    private boolean commentsLoaded;

    /**
     * Each of these three flags is true only when its integer preference holds exactly 1; a
     * missing key reads as 0, which means off.
     */
    private boolean disqusEnabled;
    private boolean appCommentsEnabled;
    private boolean showCommentCount;
    private boolean articleParsed;
    private boolean hasGallery;
    /**
     * Must be set before onCreateView runs to take effect there: when true, the loading overlay is
     * hidden as soon as the view is built.
     */
    public boolean internal;
    private boolean tablet;

    private Display display;

    /**
     * Built from the log key plus getId(), which is the container id, or 0 when the fragment was
     * added without one; fragments in the same container share a key.
     */
    private String trackKey;

    /**
     * Passed to AdUtils.load in loadCommentAds. The lifecycle loops act only on entries that are a
     * PublisherAdView or an AdView; any other ViewGroup in the list is skipped.
     */
    public List<ViewGroup> adViewList = new ArrayList<>();

    public static Handler getHandler() {
        return handler;
    }

    public CustomSlidingLayer getCommentsSlidingLayer() {
        return commentsLayer;
    }

    public PostObj getPostObject() {
        return postObject;
    }

    public DrawShadowFrameLayout getDrawShadowFrameLayout() {
        return shadowFrame;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefresh;
    }

    public View getCommentsOpenButton() {
        return commentsButton;
    }

    /**
     * Page and index go into the arguments as a two-element int array under "pageAndIndex";
     * nothing in this class reads that argument back.
     */
    public static DetailsFragment newInstance(int page, int index) {
        DetailsFragment f = new DetailsFragment();
        Bundle args = new Bundle();
        args.putIntArray("pageAndIndex", new int[]{page, index});
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        commentObserver = new CommentObserver(this, handler);
        context = getActivity();
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        activity = (BaseActivity) getActivity();
        display = activity.getWindowManager().getDefaultDisplay();
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        disqusEnabled = (sharedPreferences.getInt("disqus_enabled", 0) == 1);
        appCommentsEnabled = (sharedPreferences.getInt("obmevex_enable_app_comments", 0) == 1);
        showCommentCount = (sharedPreferences.getInt("obmevex_show_comment_count", 0) == 1);
        tablet = ((BaseActivity) getActivity()).isTablet;
        timeTracker = TimeElapseUtils.getInstance(context);
        // The same key is later passed to trackStop in setContentShown, closing the timing opened
        // in onCreateView.
        trackKey = context.getString(R.string.log_key_fetch_details) + " - " + String.valueOf(getId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        // Timing restarts on every view creation, so after a rotation the measured span starts
        // again from here.
        timeTracker.trackStart(trackKey,
                new TimeElapseUtils.TimeTrack(TimeUnit.MILLISECONDS,
                        context.getString(R.string.log_details_fetch_tag),
                        context.getString(R.string.log_key_fetch_details),
                        context.getString(R.string.log_val_fetch_details)));

        portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // With the instance retained, onCreate is not run again after a configuration change, but
        // onCreateView is; fields such as postObject and commentsController survive.
        setRetainInstance(true);
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_details, parent, false);
        loadingOverlay = rootView.findViewById(R.id.details_loading);
        progressView = rootView.findViewById(R.id.details_progress);

        // Inflating with a null parent ignores the root's layout params, which is why wvParams are
        // set on it below.
        mWebView = (ActiveWebTextView) LayoutInflater.from(getActivity()).inflate(R.layout.web_view, null);
        mWebView.setActivity(activity);
        registerForContextMenu(mWebView);

        // Alpha 1 of 255 gives an almost fully transparent black background.
        mWebView.setBackgroundColor(Color.argb(1, 0, 0, 0));

        // When app comments are off, commentsLayer stays null and getCommentsSlidingLayer returns
        // null; HomeActivity.onBackPressed checks for that.
        if (appCommentsEnabled) {
            commentsLayer = (CustomSlidingLayer) rootView.findViewById(R.id.custom_sliding_comments_layer);
            commentsLayer.setOffsetWidth(0);
        }

        if (internal) {
            loadingOverlay.setVisibility(View.GONE);
        }

        commentsButton = (FloatingActionButton) rootView.findViewById(R.id.comments_button);
        shadowFrame = (DrawShadowFrameLayout) rootView.findViewById(R.id.draw_shadow_frame_layout);
        swipeRefresh = (WebViewSwipeToRefresh) rootView.findViewById(R.id.swr_details);
        swipeRefresh.setWebView(mWebView);
        mWebView.invalidate();

        LinearLayout.LayoutParams wvParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(wvParams);
        return rootView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A new Handler is used rather than the static one, so handler.removeCallbacksAndMessages
        // in onPause does not cancel this one-second delayed runnable.
        new Handler().postDelayed(new ResetOffsetRunnable(this), 1000);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        progressView.setVisibility(View.VISIBLE);

        // String.valueOf turns a null toolbar title into the text "null".
        final String category = String.valueOf(((BaseActivity) getActivity()).mActionBarToolbar.getTitle());
        if (appCommentsEnabled) {
            commentsLayer.setOnInteractListener(new SlidingLayerListener(this, category));
        }

        if (!tablet) {
            mWebView.setOnScrollChangedCallback(new WebScrollListener(this));
        }

        // The id was saved as a String; parseInt throws NumberFormatException if it is not
        // numeric. An id of 0 skips the database load. The host's postObj is pointed at the same
        // object.
        if (savedInstance != null) {
            String articleId = savedInstance.getString("articleObjectId");
            if (articleId != null) {
                int postId = Integer.parseInt(articleId);
                if (postId != 0) {
                    postObject = DataUtils.getArticleFromDatabase(context, postId, null);
                    ((BaseActivity) getActivity()).postObj = postObject;
                }
            }
            // Both flags default to false when the keys are absent.
            articleParsed = savedInstance.getBoolean("articleParsed");
            hasGallery = savedInstance.getBoolean("hasGallery");
        }

        // postObject can also be set without saved state, by a retained instance, onArticleChange
        // or setPostObject before the view is created.
        if (postObject != null) {
            if (appCommentsEnabled) {
                commentsController = new CommentsController(this, activity, commentsLayer, rootView, postObject);
            }
            // Running this again on an already rewritten body leaves the text unchanged, since no
            // "[gallery " or "[polldaddy poll=" is left; the "<gallery id" check still sets
            // hasGallery.
            postObject.contentBody = expandShortcodes(postObject.contentBody);
            // Once set, hasGallery stays true in this class. A gallery with an attached host
            // starts LoadPostThread; otherwise DetailsHtmlTask runs and is kept in galleryTask so
            // onDestroy can cancel it.
            if (hasGallery && getActivity() != null) {
                new LoadPostThread(this).start();
            } else {
                galleryTask = new DetailsHtmlTask(this, display, postObject.image_gallery != null);
                galleryTask.execute(context);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without an id, nothing is stored, and onViewCreated then finds no article to reload.
        if (postObject != null && postObject.id != null) {
            outState.putString("articleObjectId", String.valueOf(postObject.id));
        }
        outState.putBoolean("articleParsed", articleParsed);
        outState.putBoolean("hasGallery", hasGallery);
    }

    /**
     * Only the reference changes: the body is not rewritten, hasGallery is not reset and no load
     * is started.
     */
    public void onArticleChange(final PostObj post) {
        postObject = post;
    }

    /**
     * Returns null for null input. Otherwise it rewrites gallery and poll shortcodes in order and
     * sets hasGallery when gallery markup is found in either form.
     */
    private String expandShortcodes(String content) {
        if (content == null) {
            return null;
        }

        // Gallery tags already present, for example from an earlier pass of this method, also
        // count.
        if (content.contains("<gallery id")) {
            hasGallery = true;
        }
        // Each "[gallery …]" becomes a numbered empty tag. For example, "a[gallery x]b[gallery y]"
        // gives gallery ids 0 and 1. The loop ends because the replacement never contains
        // "[gallery ", or at the first one that has no closing "]".
        if (content.contains("[gallery ")) {
            int i = 0;
            do {
                hasGallery = true;
                int open = content.indexOf("[gallery ");
                int close = content.indexOf("]", open);
                // An unclosed shortcode stays as text.
                if (close < 0) {
                    break;
                }
                // Both tags carry the id: for i = 2 this gives <gallery id='2'></gallery id='2'>.
                String tag = "<gallery id='" + String.valueOf(i) + "'></gallery id='" + String.valueOf(i) + "'>";
                content = content.substring(0, open) + tag + content.substring(close + 1);
                i += 1;
            } while (content.contains("[gallery "));
        }

        // The close is the first "]" anywhere after the opening, so a shortcode lacking its own
        // bracket runs to the next "]" in the text; only when none follows does the loop stop and
        // leave the rest as text.
        if (content.contains("[polldaddy poll=")) {
            do {
                int open = content.indexOf("[polldaddy poll=");
                int close = content.indexOf("]", open);
                if (close < 0) {
                    break;
                }
                // 16 is the length of "[polldaddy poll=", so "[polldaddy poll=123]" yields "123",
                // and the script source ends in "/p/123.js".
                String subContent = content.substring(open + 16, close);
                StringBuilder sb = new StringBuilder();
                sb.append("<div class=\"PDS_Poll\" id=\"PDI_container8517783\" style=\"display:inline-block;\"></div>");
                sb.append("<div id=\"PD_superContainer\"></div>");
                sb.append("<script type=\"text/javascript\" charset=\"UTF-8\" src=\"https://static.polldaddy.com/p/")
                        .append(Uri.encode(subContent))
                        .append(".js\"></script>");
                sb.append("<noscript><a href=\"http://polldaddy.com/poll/8517783\">Take Our Poll</a></noscript>");
                // The inserted HTML never contains "[polldaddy poll=", so each pass removes one
                // shortcode and the loop ends.
                content = content.substring(0, open) + sb + content.substring(close + 1);
            } while (content.contains("[polldaddy poll="));
        }
        return content;
    }

    /**
     * With a null activity nothing happens, including trackStop, so the timing stays open. The
     * overlay becomes GONE at once, right after the fade animation is started on it.
     */
    public void setContentShown(Activity activity) {
        if (activity != null) {
            Animation anim = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
            loadingOverlay.startAnimation(anim);
            loadingOverlay.setVisibility(View.GONE);
            timeTracker.trackStop(trackKey);
            ((BaseActivity) activity).updateTopMargin(true, true, activity);
        }
    }

    /**
     * The return value of load is ignored here. adViewList is passed in, and the lifecycle loops
     * act on whatever it holds.
     */
    public void loadCommentAds() {
        ViewGroup commentTopAdFrame = (ViewGroup) rootView.findViewById(R.id.obmevex_comments_top_adView_container);
        ViewGroup commentBottomAdFrame = (ViewGroup) rootView.findViewById(R.id.obmevex_comments_bottom_adView_container);
        new AdUtils(getActivity()).load(adViewList, commentTopAdFrame, commentBottomAdFrame,
                768);
    }

    @Override
    public void onResume() {
        super.onResume();
        for (ViewGroup adLayout : adViewList) {
            if (adLayout instanceof PublisherAdView) {
                ((PublisherAdView) adLayout).resume();
            } else if (adLayout instanceof AdView) {
                ((AdView) adLayout).resume();
            }
        }
    }

    @Override
    public void onPause() {
        // Runs before super.onPause, and clears work posted by every instance, since the handler
        // is shared.
        handler.removeCallbacksAndMessages(null);
        for (ViewGroup adLayout : adViewList) {
            if (adLayout instanceof PublisherAdView) {
                ((PublisherAdView) adLayout).pause();
            } else if (adLayout instanceof AdView) {
                ((AdView) adLayout).pause();
            }
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // cancel(true) may interrupt the task's thread if it is running; a null or already
        // cancelled task is left alone.
        if (galleryTask != null && !galleryTask.isCancelled()) {
            galleryTask.cancel(true);
        }

        for (ViewGroup adLayout : adViewList) {
            if (adLayout instanceof PublisherAdView) {
                ((PublisherAdView) adLayout).destroy();
            } else if (adLayout instanceof AdView) {
                ((AdView) adLayout).destroy();
            }
        }
        super.onDestroy();
    }

    // Accessors used by the listener classes in unnamed.
    public static BaseActivity getBaseActivity(DetailsFragment fragment) {
        return fragment.activity;
    }

    public static Context getContext(DetailsFragment fragment) {
        return fragment.context;
    }

    public static PostObj getPost(DetailsFragment fragment) {
        return fragment.postObject;
    }

    /**
     * Swaps the post without running expandShortcodes or starting a load.
     */
    public static void setPostObject(DetailsFragment fragment, PostObj post) {
        fragment.postObject = post;
    }

    public static CommentsController getCommentsController(DetailsFragment fragment) {
        return fragment.commentsController;
    }

    public static CommentObserver getCommentObserver(DetailsFragment fragment) {
        return fragment.commentObserver;
    }

    public static ViewGroup getRootView(DetailsFragment fragment) {
        return fragment.rootView;
    }

    public static CustomSlidingLayer getCommentsLayer(DetailsFragment fragment) {
        return fragment.commentsLayer;
    }

    public static FloatingActionButton getCommentsButton(DetailsFragment fragment) {
        return fragment.commentsButton;
    }

    public static boolean isDisqusEnabled(DetailsFragment fragment) {
        return fragment.disqusEnabled;
    }

    public static boolean isTablet(DetailsFragment fragment) {
        return fragment.tablet;
    }

    public static boolean isCommentsLoaded(DetailsFragment fragment) {
        return fragment.commentsLoaded;
    }

    public static void markCommentsLoaded(DetailsFragment fragment) {
        fragment.commentsLoaded = true;
    }

    public static void markDataReady(DetailsFragment fragment) {
        fragment.dataReady = true;
    }

    public static void setLayoutReady(DetailsFragment fragment, boolean layoutReady) {
        fragment.layoutReady = layoutReady;
    }

    public static Display getDisplay(DetailsFragment fragment) {
        return fragment.display;
    }

    public static DetailsHtmlTask getGalleryTask(DetailsFragment fragment) {
        return fragment.galleryTask;
    }

    public static void setGalleryTask(DetailsFragment fragment, DetailsHtmlTask task) {
        fragment.galleryTask = task;
    }

    /**
     * Lets other classes run the shortcode rewrite, which can also set this fragment's hasGallery.
     */
    public static String expandContent(DetailsFragment fragment, String content) {
        return fragment.expandShortcodes(content);
    }
}
