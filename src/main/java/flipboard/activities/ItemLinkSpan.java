/*
 * Clickable text span for a link entry. It draws in the linkText color and, on click, opens a
 * section activity for a new Section built from the link data.
 */
package flipboard.activities;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import flipboard.app.ColorIds;
import flipboard.config.LinkData;
import flipboard.service.Section;

final class ItemLinkSpan extends ClickableSpan {
    final FeedActivity activity;
    final LinkData item;

    ItemLinkSpan(FeedActivity feedActivity, LinkData linkData) {
        this.activity = feedActivity;
        this.item = linkData;
    }

    @Override
    public final void onClick(View view) {
        // Clicks that arrive during a touch drag are ignored, so dragging across the link does not
        // open it.
        if (!this.activity.appState.isTouchDragging()) {
            this.activity.startSectionActivity(new Section(this.item));
        }
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(this.activity.getResources().getColor(ColorIds.linkText));
    }
}
