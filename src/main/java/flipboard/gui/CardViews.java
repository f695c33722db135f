/*
 * Groups references to a card's labels, images, button, divider, shadow and containers in one
 * object; it has no behaviour of its own.
 */
package flipboard.gui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

final class CardViews {
    CustomTextView topLabel;
    CustomTextView middleLabel;
    CustomTextView bottomLabel;
    DownloadImageView avatar;
    View divider;
    View shadow;
    ImageButton actionButton;
    ImageView badge;
    CustomTextView caption;
    ViewGroup container;
    ViewGroup leftPanel;
    ViewGroup rightPanel;
    DownloadImageView coverImage;
}
