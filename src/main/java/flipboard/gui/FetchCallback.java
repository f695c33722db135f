package flipboard.gui;

import flipboard.config.Response;
import flipboard.config.ResponseItem;
import flipboard.config.Story;
import flipboard.service.MainApp;
import flipboard.service.RemoveDoneListener;

import java.util.List;
import java.util.Map;

/**
 * Applies the fetched social state (likes, comments, read) to the stories of the nearby pages and
 * redraws their item views.
 */
final class FetchCallback implements RemoveDoneListener {
    /**
     * Stories by uri, as requested.
     */
    final Map stories;
    /**
     * When the request was sent; the state is taken as of then.
     */
    final long requestTime;
    final List itemViews;

    FetchCallback(SectionView sectionView, Map stories, long requestTime, List itemViews) {
        this.stories = stories;
        this.requestTime = requestTime;
        this.itemViews = itemViews;
    }

    @Override
    public final void onSuccess(Object result) {
        Response response = (Response) result;
        if (response == null || response.items == null) {
            return;
        }
        for (ResponseItem state : response.items) {
            Story story = (Story) stories.get(state.id);
            if (story != null) {
                story.setReadState(state, state.read, requestTime);
            }
        }
        MainApp.instance.runOnMainThread(new RefreshItemsRunnable(itemViews));
    }

    @Override
    public final void onFailure(String message) {
        SectionView.LOG.warn("item state fetch failed: %s", message);
    }
}
