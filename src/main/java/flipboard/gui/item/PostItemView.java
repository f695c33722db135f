package flipboard.gui.item;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.DimenIds;
import flipboard.app.DrawableIds;
import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;
import flipboard.config.Story;
import flipboard.gui.CustomTextView;
import flipboard.gui.DownloadImageView;
import flipboard.json.FlipboardUri;
import flipboard.util.Compression;

public final class PostItemView extends ItemViewBase {
    private final int imageWidth = 160;
    private final int imageHeight = 50;
    boolean expanded;

    public PostItemView(Context ctx, Story item) {
        super(ctx, item);
    }

    @Override
    public final boolean hasLargeImages() {
        boolean b = hasItem();
        if (!b && item.excerptText != null && item.image != null) {
            b = item.excerptText.length() > 50 && item.image.length() > 50;
        }
        return b;
    }

    @Override
    public final boolean isExcerptLayout() {
        return computeLayoutType() == LayoutIds.item_post_excerpt;
    }

    @Override
    public final boolean isExcerptOnly() {
        return isExcerptLayout();
    }

    @Override
    public final boolean isDoubleLayout() {
        return computeLayoutType() == LayoutIds.item_post_double;
    }

    private boolean hasItem() {
        return item.getTitle() != null;
    }

    @Override
    protected final int getItemLayout(int position) {
        return computeLayoutType();
    }

    private int computeLayoutType() {
        int layoutId;
        if (hasItem()) {
            boolean isRepost = hasItem() && item.isReposted();
            boolean hasGraphic = item.attributes != null && item.attributes.contains("graphic");
            if (item.getAuthorName() == null) {
                layoutId = LayoutIds.item_post;
            } else if (isRepost) {
                layoutId = LayoutIds.item_post_double;
            } else if (hasGraphic) {
                layoutId = LayoutIds.item_post;
            } else {
                layoutId = LayoutIds.item_post_excerpt;
            }
        } else {
            layoutId = LayoutIds.item_post;
        }
        return layoutId;
    }

    @Override
    public final void bindView(int pos, int listSize) {
        super.bindView(pos, listSize);
        if (listSize > 1) {
            expanded = true;
        }
        DownloadImageView diskImageView = (DownloadImageView) findViewById(ViewIds.item_image);
        diskImageView.setPlaceholder(getResources().getDrawable(DrawableIds.image_placeholder));
        if (diskImageView != null) {
            if (hasItem()) {
                diskImageView.setStory(item);
            } else {
                diskImageView.setVisibility(View.GONE);
            }
        }
        CustomTextView textSubhead = (CustomTextView) findViewById(ViewIds.item_subtitle);
        StringBuilder subtitleRow = new StringBuilder();
        String subtitle = item.getSource();
        if (subtitle != null) {
            subtitleRow.append(subtitle);
            if (item.subtitleText != null) {
                subtitleRow.append(" / ").append(item.subtitleText.toString());
            }
        } else if (item.subtitleText != null) {
            subtitleRow.append(item.subtitleText.toString());
        }

        if (subtitleRow.length() > 0) {
            textSubhead.setText(subtitleRow);
        } else {
            textSubhead.setVisibility(View.GONE);
        }

        boolean hasExtraView = extraView != null && extraView.getVisibility() == View.VISIBLE;
        if (!hasExtraView) {
            if (item.imageURL != null) {
                DownloadImageView imageView = (DownloadImageView) findViewById(ViewIds.item_secondary_image);
                if (imageView != null) {
                    imageView.setUrl(item.imageURL.toString());
                    imageView.setVisibility(View.VISIBLE);
                }
            }

            if (!item.hideTimelineDate && item.dateCreated > 0) {
                CustomTextView timestamp = (CustomTextView) findViewById(ViewIds.item_timestamp);
                if (timestamp != null) {
                    timestamp.setText(Compression.formatRelativeTime(getContext(), item.dateCreated * 1000L));
                    timestamp.setVisibility(View.VISIBLE);
                }
            }
        }

        PostItemView$TitleContainer titleContainer = (PostItemView$TitleContainer) findViewById(ViewIds.title_container);
        if (titleContainer != null) {
            titleContainer.bindChildViews();
        }

        PostItemView$RootContainer rootContainer = (PostItemView$RootContainer) findViewById(ViewIds.root_container);
        if (rootContainer != null) {
            rootContainer.bindChildren();
        }

        PostItemView$ExcerptContainer excerptContainer = (PostItemView$ExcerptContainer) findViewById(ViewIds.excerpt_container);
        if (expanded) {
            findViewById(ViewIds.item_top_spacer).setVisibility(INVISIBLE);
            if (hasExtraView && excerptContainer != null) {
                excerptContainer.setVisibility(View.GONE);
            }
            if (pos < listSize - 1) {
                findViewById(ViewIds.item_separator).setVisibility(VISIBLE);
            }
        }

        View excerptText = findViewById(ViewIds.item_excerpt);
        if (excerptText != null) {
            FlipboardUri flipboardUri = null;
            if (item.excerptText != null) {
                flipboardUri = item.excerptText;
            } else if (parentItem != null) {
                flipboardUri = parentItem.excerptText;
            }
            if (flipboardUri != null) {
                CustomTextView excerptTextView = (CustomTextView) excerptText;
                excerptTextView.setText(Html.fromHtml(flipboardUri.toString()));
                if (diskImageView == null || diskImageView.getVisibility() != VISIBLE) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) excerptText.getLayoutParams();
                    layoutParams.rightMargin = getResources().getDimensionPixelSize(DimenIds.excerpt_right_margin);
                }
            }
        }

        if (excerptContainer != null) {
            excerptContainer.bindChildViews();
        }
    }
}
