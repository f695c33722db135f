package flipboard.activities;

import flipboard.json.FlipboardUri;
import flipboard.config.Commentary;
import flipboard.config.Post;
import flipboard.config.Response;
import flipboard.config.ResponseItem;
import flipboard.config.Story;
import flipboard.service.ResponseCallback;
import flipboard.service.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Handles a response with commentary data, and initiates an
 * update of the activity social details, along with a list
 * of snapshots of the recent activity.
 */
final class CommentaryCallback implements ResponseCallback {
    final User dataSource;
    final SocialCardActivity activity;

    /**
     * @param socialcardactivity The activity associated with the callback.
     * @param usr The user whose own Google Reader likes are skipped.
     */
    CommentaryCallback(SocialCardActivity socialcardactivity, User usr) {
        super();
        this.activity = socialcardactivity;
        this.dataSource = usr;
    }

    @Override
    public final void onSuccess(Object result) {
        Response response = (Response) result;
        // Nothing is built when the activity is finishing. The answer may come before the window
        // is attached, so attached is not the test.
        if (!this.activity.isFinishing()) {
            // map groups like and share snapshots by the service's like or share title. counts uses
            // the same keys and also holds likes and shares that came without commentary.
            HashMap<String, List<CommentItemSnapshot>> map = new HashMap<String, List<CommentItemSnapshot>>();
            ArrayList<Commentary> itemAttributions = new ArrayList<Commentary>();
            ArrayList<Story> ls1 = new ArrayList<Story>();
            HashMap<String, Integer> counts = new HashMap<String, Integer>();
            Iterator<?> iterator = response.items.iterator();

            int total = 0;
            while (iterator.hasNext()) {
                ResponseItem responseitem = (ResponseItem) iterator.next();
                Post currentPost = null;
                // These start at the item's totals and drop by one for each like or share listed
                // below. Whatever is left is added to counts.
                int shareCount = responseitem.shareCount;
                int likeCount = responseitem.likeCount;
                // total adds up the items' comment counts, not the number of comment entries
                // collected.
                total += responseitem.commentCount;
                if (responseitem.stories != null) {
                    ls1.addAll(responseitem.stories);
                }

                List<Commentary> comments = responseitem.commentaries;
                Iterator<?> ait = comments.iterator();

                while (ait.hasNext()) {
                    Commentary commentary = (Commentary) ait.next();
                    Post post = this.activity.appState.getServiceInfo(commentary.service);
                    // The first commentary's service info is used below to file the leftover
                    // counts.
                    if (currentPost == null) {
                        currentPost = post;
                    }

                    if (commentary.type.equals("comment")) {
                        itemAttributions.add(commentary);
                    } else if (commentary.type.equals("share") || commentary.type.equals("like")) {
                        // The user's own Google Reader likes are not listed
                        if ((!commentary.type.equals("like")) || (!commentary.service.equals("googlereader")) || (!this.dataSource.containsAccount(commentary.service, commentary.userId))) {
                            FlipboardUri fliboardUri;
                            if (commentary.type.equals("like")) {
                                fliboardUri = post.pastTenseLikeAlertTitle;
                            } else {
                                fliboardUri = post.pastTenseShareAlertTitle;
                            }

                            // When the post has no title for this type, the entry is neither
                            // listed nor subtracted, so it stays in the leftover count.
                            if (fliboardUri != null) {
                                String string = "";
                                if (fliboardUri != null) {
                                    string = fliboardUri.toString();
                                }

                                // The first entry for a title creates its list and a zero count.
                                if (!map.containsKey(string)) {
                                    map.put(string, new ArrayList<CommentItemSnapshot>());
                                    counts.put(string, 0);
                                }

                                map.get(string).add(new CommentItemSnapshot(commentary));

                                counts.put(string, counts.get(string) + 1);

                                if (commentary.type.equals("like")) {
                                    likeCount--;
                                } else {
                                    shareCount--;
                                }
                            }
                        }
                    }
                }

                // Without any commentary, the primary item's service supplies the titles.
                if (currentPost == null) {
                    currentPost = this.activity.appState.getServiceInfo(this.activity.primaryItem.service);
                }

                // Leftover shares go to the share title key, or to the empty key when there is
                // none. For example, shareCount 5 with 2 listed shares adds 3.
                if (shareCount > 0) {
                    String id1 = "";
                    if (currentPost.pastTenseShareAlertTitle != null) {
                        id1 = currentPost.pastTenseShareAlertTitle.toString();
                    }

                    // An existing key is added to, so items with the same title add up.
                    if (!counts.containsKey(id1)) {
                        counts.put(id1, shareCount);
                    } else {
                        counts.put(id1, counts.get(id1) + shareCount);
                    }
                }

                if (likeCount > 0) {
                    String id2 = "";
                    if (currentPost.pastTenseLikeAlertTitle != null) {
                        id2 = currentPost.pastTenseLikeAlertTitle.toString();
                    }

                    if (!counts.containsKey(id2)) {
                        counts.put(id2, likeCount);
                    } else {
                        counts.put(id2, counts.get(id2) + likeCount);
                    }
                }
            }

            // Stories are sorted newest first. Comments follow the order ActivityTimeComparator
            // picks.
            Collections.sort(ls1, new CommentDateComparator(this));
            Collections.sort(itemAttributions, new ActivityTimeComparator(this));
            // The views are built on the UI thread from these collections.
            this.activity.appState.runOnMainThread(new CommentaryUpdateRunnable(this, map, counts, itemAttributions, total, ls1));
        }
    }

    @Override
    public final void onError(String s) {
        // On error only a log entry is written and the UI is left unchanged.
        this.activity.log.error("Failed to get commentary: %s", s);
    }

}
