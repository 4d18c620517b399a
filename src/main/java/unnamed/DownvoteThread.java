/*
 * Sends a downvote, or clears an existing one, on a background thread. Only when the request
 * reports success does it change the comment's score and likes and post DownvoteUiUpdater to the
 * UI thread.
 */
package unnamed;

final class DownvoteThread extends Thread {
    final String apiKey;
    final String accessToken;

    final DownvoteClickListener listener;

    DownvoteThread(DownvoteClickListener listener,
            String apiKey, String accessToken) {
        this.listener = listener;
        this.apiKey = apiKey;
        this.accessToken = accessToken;    
    }

    public void run() {
        // A tap on an already downvoted comment (userScore -1) sends "0" to clear the vote; any
        // other state sends "-1".
        if(listener.owner.activity
                    .clientSynchronous
                    .sendCommentVote(listener.view.getContext(), 
                        listener.comment.getId(), 
                        listener.comment.userScore == -1 ? "0" : "-1", apiKey, 
                        accessToken)) {
            // Example: likes 5 with userScore 1 becomes likes 4 with userScore -1. A userScore of
            // 0 becomes -1 and a userScore of -1 becomes 0, with likes unchanged in both cases.
            if(listener.comment.userScore == 1) {
                listener.comment.likes--;
                listener.comment.userScore = -1;
            } else if(listener.comment.userScore == -1) {
                listener.comment.userScore = 0;
            } else {
                listener.comment.userScore = -1;
            }

            listener.owner.activity.runOnUiThread(new DownvoteUiUpdater(this));
        }
    }
}
