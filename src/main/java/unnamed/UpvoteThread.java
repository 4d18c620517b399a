/*
 * Sends an upvote, or removes an existing one, from a background thread. Only when the request
 * reports success does it change the comment's likes and userScore and post UpvoteUiUpdater.
 */
package unnamed;

final class UpvoteThread extends Thread {
    final String apiKey;
    final String accessToken;

    final UpvoteClickListener listener;

    UpvoteThread(UpvoteClickListener listener,
            String apiKey, String accessToken) {
        this.listener = listener;
        this.apiKey = apiKey;
        this.accessToken = accessToken;
    }

    @Override
    public void run() {
        // A userScore of 1 sends "0" to clear the vote; a userScore of 0 or -1 sends "1".
        if(listener.owner.activity.clientSynchronous
                .sendCommentVote(listener.view.getContext(), 
                    listener.comment.getId(), 
                listener.comment.userScore == 1 ? "0" : "1", apiKey, 
                accessToken)) {
            // Example: likes 4 with userScore 1 becomes likes 3 with userScore 0, and likes 4 with
            // userScore 0 or -1 becomes likes 5 with userScore 1.
            if(listener.comment.userScore == 1) {
                listener.comment.likes--;
                listener.comment.userScore = 0;
            } else {
                listener.comment.likes++;
                listener.comment.userScore = 1;
            }

            listener.owner.activity.runOnUiThread(new UpvoteUiUpdater(this));
        }
    }
}
