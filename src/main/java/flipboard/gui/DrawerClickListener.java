/*
 * Handles a tap on a drawer control, ignoring taps that are part of a touch drag. A user without
 * an account is shown the post for one fixed service URI; any other user gets the drawer content
 * replaced by a newly inflated content drawer view.
 */
package flipboard.gui;

import android.view.View;

import flipboard.app.LayoutIds;
import flipboard.config.Post;
import flipboard.json.FlipboardUri;
import flipboard.service.MainApp;

final class DrawerClickListener implements View.OnClickListener {
    final ContentDrawerView drawer;

    @Override
    public final void onClick(View view) {
        if (!MainApp.instance.isTouchDragging()) {
            if (MainApp.instance.getUser().hasNoFlipboardAccount()) {
                Post post = MainApp.instance.getServiceInfo(FlipboardUri.parse("flipboard"));
                drawer.showPost(post, post.sectionKey, null);
            } else
                ContentDrawerView.replaceContentView(drawer, (ContentDrawerView)View.inflate(drawer.getContext(), LayoutIds.content_drawer_view, null));
        }
    }

    DrawerClickListener(ContentDrawerView contentdrawerview) {
        drawer = contentdrawerview;
    }
}
