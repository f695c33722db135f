/*
 * URL span that draws feed links in the app's link color.
 */
package flipboard.activities;

import android.text.TextPaint;
import android.text.style.URLSpan;

import flipboard.app.R;

class FeedLinkSpan
    extends URLSpan
{
    final FeedActivity activity;

    FeedLinkSpan(FeedActivity activity, String s)
    {
        super(s);
        this.activity = activity;
    }

    @Override
    public void updateDrawState(TextPaint textpaint)
    {
        // Sets only the color and leaves the other URLSpan drawing unchanged.
        textpaint.setColor(activity.getResources().getColor(R.color.link));
    }
}
