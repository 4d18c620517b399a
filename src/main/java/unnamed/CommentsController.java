/*
 * Builds and runs an article's comment section. The constructor finds the views, attaches
 * listeners to them and shows the post's comment count. Comments are requested only when
 * setObserverRegistered(true) is called; loadComments sends the request through the activity's
 * asynchronous client. The fetched comments are then passed to addComments, which builds rows
 * through addThread and addComment. Each reply is nested inside its parent row's replies
 * container, and displayedCount counts every row added. The listener classes receive the
 * controller and read its package-visible fields. Static setters let the fragment change the
 * private flags.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obmevex.wiiudaily.R;
import com.obmevex.wiiudaily.api.CommentObj;
import com.obmevex.wiiudaily.api.PostObj;
import com.obmevex.wiiudaily.ui.BaseActivity;
import com.obmevex.wiiudaily.ui.DetailsFragment;
import com.obmevex.wiiudaily.ui.widget.CustomSlidingLayer;
import com.obmevex.wiiudaily.ui.widget.activetextviews.ActiveTextView;
import com.obmevex.wiiudaily.util.TimeElapseUtils;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The comments of an article, in its sliding layer: the comments button opens the layer; once
 * the comment observer is registered the comments are asked for (Disqus or WordPress) and shown
 * as threads with replies, votes and reply boxes; new comments and replies are posted from here.
 */
public final class CommentsController implements View.OnClickListener {

    final DetailsFragment fragment;
    final BaseActivity activity;
    final Context context;
    final PostObj post;
    final CustomSlidingLayer layer;
    final LoginDialogListener dialogListener;
    final View commentsContainer;
    final LinearLayout commentsLayout;
    final View loadingView;
    final View commentsHeader;
    final TextView headerText;
    final Button replyButton;
    final ScrollView scrollView;
    /**
     * Goes up by one for every row added, replies included, and is never reset in this class.
     */
    int displayedCount;
    private boolean commentsExpanded;
    private boolean observerRegistered;

    public CommentsController(DetailsFragment fragment, BaseActivity activity, CustomSlidingLayer layer,
            ViewGroup rootView, PostObj post) {
        this.fragment = fragment;
        this.activity = activity;
        // The activity also serves as the context, so inflation and resources follow its theme.
        this.context = activity;
        this.layer = layer;
        this.post = post;
        dialogListener = new LoginDialogListener(this);
        commentsContainer = rootView.findViewById(R.id.comments_container);
        commentsLayout = (LinearLayout) rootView.findViewById(R.id.comments_list);
        loadingView = rootView.findViewById(R.id.comments_loading);
        commentsHeader = rootView.findViewById(R.id.comments_header);
        headerText = (TextView) rootView.findViewById(R.id.comments_header_text);
        scrollView = (ScrollView) rootView.findViewById(R.id.comments_scroll);
        scrollView.setOnTouchListener(new ScrollTouchListener(this));
        replyButton = (Button) rootView.findViewById(R.id.comments_write);
        View inputBox = rootView.findViewById(R.id.comment_input_box);
        EditText input = (EditText) rootView.findViewById(R.id.comment_input);
        // The same toggle class is attached to each row's reply button in addComment.
        replyButton.setOnClickListener(new ToggleKeyboardClickListener(this, inputBox, context, input));
        View submit = rootView.findViewById(R.id.comment_submit);
        submit.setOnClickListener(new SubmitCommentClickListener(this, fragment, input, activity, post, submit));
        rootView.findViewById(R.id.comments_count).setOnClickListener(new ShowCommentsClickListener(this, fragment, activity));
        // The fragment's comments button opens the layer through onClick.
        DetailsFragment.getCommentsButton(fragment).setOnClickListener(this);
        // The first count comes from the post; later updates go through updateCommentCount.
        updateCommentCount(post.commentCount, rootView);
    }

    public static void setCommentsExpanded(CommentsController controller, boolean expanded) {
        controller.commentsExpanded = expanded;
    }

    /** Once the comment observer listens, the comments are asked for. */
    public static void setObserverRegistered(CommentsController controller, boolean registered) {
        controller.observerRegistered = registered;
        // Every call with true sends another request; false only clears the flag.
        if (registered) {
            controller.loadComments();
        }
    }

    /** WordPress comments can be posted by a signed-in user or a guest with name and e-mail. */
    public static boolean isWordPressEnabled(CommentsController controller) {
        // WordPress sign-in data is kept in a preferences file of its own.
        SharedPreferences wordpress = controller.context.getSharedPreferences(
                "com.obmevex.wiiudaily_wordpress_preferences", Context.MODE_PRIVATE);
        // A guest who has saved a name but no e-mail does not count.
        return wordpress.getBoolean("wp_logged_in", false)
                || (wordpress.getString("wp_name", null) != null && wordpress.getString("wp_email", null) != null);
    }

    /** The comments button opens the layer. */
    @Override
    public void onClick(View view) {
        layer.openLayer(true);
    }

    /** Asks the site (WordPress) or Disqus for the article's comments; they arrive in the database. */
    void loadComments() {
        boolean disqus = DetailsFragment.isDisqusEnabled(fragment);
        String timing = context.getString(disqus ? R.string.analytics_event_action_comments_disqus
                : R.string.analytics_event_action_comments_database);
        // Timing starts before the request, with the action name also used as the label.
        fragment.timeTracker.trackStart(timing, new TimeElapseUtils.TimeTrack(TimeUnit.MILLISECONDS,
                context.getString(R.string.log_details_fetch_tag), timing, timing));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Map<String, String> options = new HashMap<String, String>();
        if (disqus) {
            // Settings that are missing are sent as empty strings.
            options.put("api_key", prefs.getString("disqus_app_api_key", ""));
            options.put("forum", prefs.getString("disqus_forum_url", ""));
            options.put("thread", post.disqus_id);
            options.put("order", "asc");
            // Comments come oldest first, at most 100 per request.
            options.put("limit", "100");
            String token = context.getSharedPreferences("com.obmevex.wiiudaily_disqus_preferences", Context.MODE_PRIVATE)
                    .getString("disqus_access_token", null);
            // The access token is added only when one has been saved.
            if (token != null) {
                options.put("access_token", token);
            }
            // The post id goes along so the results can be matched to this article.
            activity.clientAsynchronous.getDisqusComments(activity, post.id, options);
        } else {
            options.put("post_id", post.id);
            activity.clientAsynchronous.getWordPressComments(activity, post.id, options);
        }
    }

    /**
     * getQuantityString uses count both to choose the plural form and to fill in the number, so 1
     * gives the singular text.
     */
    public void updateCommentCount(int count, View rootView) {
        ((TextView) rootView.findViewById(R.id.comments_count)).setText(
                context.getResources().getQuantityString(R.plurals.comment_count, count, count));
    }

    /** Shows the comments as threads: each top-level comment with its replies below it. */
    public void addComments(List<CommentObj> comments) {
        // The list and every children list must be non-null; rows are added depth first, each
        // comment before its replies.
        for (CommentObj comment : comments) {
            addThread(null, comment);
        }
    }

    private void addThread(ViewGroup parent, CommentObj comment) {
        // The row is made first so that its replies can go into its own replies container.
        ViewGroup row = addComment(this, parent, comment);
        for (CommentObj child : comment.children) {
            addThread(row, child);
        }
    }

    /** All replies below these comments, at any depth. */
    public int countReplies(int visibility, List<CommentObj> children, LinearLayout layout) {
        // Counts the children and everything below them. For example, two replies with one
        // sub-reply each give 2 + 1 + 1 = 4. visibility and layout are passed down but play no
        // part in the count.
        int count = children.size();
        for (CommentObj child : children) {
            count += countReplies(visibility, child.children, layout);
        }
        return count;
    }

    /** Adds one comment: at the top level (parent null) or among the replies of a comment row. */
    public static ViewGroup addComment(CommentsController c, ViewGroup parent, CommentObj comment) {
        // The row is inflated without attaching it, to get the target container's layout params,
        // and is added explicitly below.
        ViewGroup row = (ViewGroup) LayoutInflater.from(c.context).inflate(R.layout.comment_item,
                parent == null ? c.commentsLayout : (ViewGroup) parent.findViewById(R.id.comment_replies), false);
        TextView title = (TextView) row.findViewById(R.id.comment_author);
        title.setText(comment.getAuthorName());
        title.setContentDescription(comment.getAuthorName());
        ((TextView) row.findViewById(R.id.comment_date)).setText(comment.getCreatedAt());
        ActiveTextView message = (ActiveTextView) row.findViewById(R.id.comment_message);
        // A null message shows as empty text; the image getter loads images found in the HTML.
        message.setText(Html.fromHtml(comment.getMessage() == null ? "" : comment.getMessage(),
                new ContentImageGetter(c, message), null));
        message.setLinkClickedListener(new LinkClickListener(c, c.context));
        message.setLongPressedListener(new CommentLongPressListener(row), true);
        ImageView avatar = (ImageView) row.findViewById(R.id.comment_avatar);
        // With no avatar URL, the layout's own image stays.
        if (comment.getAuthorAvatar() != null && !comment.getAuthorAvatar().isEmpty()) {
            Picasso.with(c.context).load(comment.getAuthorAvatar()).placeholder(R.drawable.article_placeholder).into(avatar);
        }
        TextView likes = (TextView) row.findViewById(R.id.comment_likes);
        likes.setText(String.valueOf(comment.likes));
        ImageButton up = (ImageButton) row.findViewById(R.id.comment_up);
        ImageButton down = (ImageButton) row.findViewById(R.id.comment_down);
        // Each vote listener gets its own button first and the opposite button second.
        up.setOnClickListener(new UpvoteClickListener(c, row, comment, likes, up, down));
        down.setOnClickListener(new DownvoteClickListener(c, row, comment, likes, down, up));
        LinearLayout replies = (LinearLayout) row.findViewById(R.id.comment_replies);
        View replyBox = row.findViewById(R.id.comment_reply_box);
        LinearLayout replyInput = (LinearLayout) row.findViewById(R.id.comment_reply_input);
        EditText replyEdit = (EditText) row.findViewById(R.id.comment_reply_edit);
        ImageButton replySend = (ImageButton) row.findViewById(R.id.comment_reply_send);
        replySend.setOnClickListener(new ReplySubmitClickListener(c, replyEdit, c.context, replySend, comment, replyInput));
        row.findViewById(R.id.comment_reply).setOnClickListener(new ToggleKeyboardClickListener(c, replyBox, c.context, replyEdit));
        Button toggle = (Button) row.findViewById(R.id.comment_toggle);
        // The toggle gets the replies, reply box, divider, icon and title so it can show or hide
        // the whole thread.
        toggle.setOnClickListener(new CommentToggleListener(c, replies, replyBox, c.context, replyEdit,
                row.findViewById(R.id.comment_divider), (ImageView) row.findViewById(R.id.comment_expand_icon),
                title, comment, toggle));
        if (parent == null) {
            c.commentsLayout.addView(row);
        } else {
            ViewGroup parentReplies = (ViewGroup) parent.findViewById(R.id.comment_replies);
            // The parent's replies container becomes visible when a reply is placed in it.
            parentReplies.setVisibility(View.VISIBLE);
            parentReplies.addView(row);
        }
        c.displayedCount++;
        return row;
    }
}
