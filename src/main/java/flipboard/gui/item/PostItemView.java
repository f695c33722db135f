/*
 * Renders a post item in one of three layouts and sizes its parts with custom containers.
 * computeLayoutType picks the layout from the item's title, author, repost flag and "graphic"
 * attribute, and getItemLayout and the layout queries all go through it. bindView fills the image,
 * subtitle, secondary image, timestamp and excerpt, then calls bindChildViews or bindChildren on
 * each container so their fields point at the inflated children before measuring. RootContainer
 * stacks parts vertically, TitleContainer sets title and badge on a shared bottom line above a
 * footer, and ExcerptContainer puts the excerpt beside an image.
 */
package flipboard.gui.item;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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
    /**
     * Set by bindView once the list holds more than one item; nothing here clears it, so it stays
     * set on later binds.
     */
    boolean expanded;

    public PostItemView(Context ctx, Story item) {
        super(ctx, item);
    }

    @Override
    public final boolean hasLargeImages() {
        // A titled item always counts; otherwise both the excerpt and the image must be longer
        // than 50 characters, and a missing one gives false.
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
        // Having a title is what each check in this class treats as having an item.
        return item.getTitle() != null;
    }

    @Override
    protected final int getItemLayout(int position) {
        return computeLayoutType();
    }

    private int computeLayoutType() {
        // Checked in order: no title or no author gives item_post, a repost gives
        // item_post_double, a "graphic" attribute gives item_post, anything else
        // item_post_excerpt; e.g. a titled, authored, non-reposted item without "graphic" gets the
        // excerpt layout.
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
        // Without a title the main image is hidden, which later gives the excerpt the wider right
        // margin.
        DownloadImageView diskImageView = (DownloadImageView) findViewById(ViewIds.item_image);
        if (diskImageView != null) {
            diskImageView.setPlaceholder(getResources().getDrawable(DrawableIds.image_placeholder));
            if (hasItem()) {
                diskImageView.setStory(item);
            } else {
                diskImageView.setVisibility(View.GONE);
            }
        }
        // textSubhead is used without a null check, so every chosen layout needs an item_subtitle
        // view.
        CustomTextView textSubhead = (CustomTextView) findViewById(ViewIds.item_subtitle);
        StringBuilder subtitleRow = new StringBuilder();
        // Joins source and subtitle with " / " when both exist, e.g. "Source / Sub"; either one
        // alone is shown as is, and an empty result hides the view.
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

        // A visible extra view from the base class suppresses the secondary image and the
        // timestamp.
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
                    // dateCreated is in seconds and is scaled to milliseconds for the
                    // relative-time formatter; a value of 0 or less leaves the timestamp view as
                    // the layout has it.
                    timestamp.setText(Compression.formatRelativeTime(getContext(), item.dateCreated * 1000L));
                    timestamp.setVisibility(View.VISIBLE);
                }
            }
        }

        // Containers resolve their children only here, after the views above are set; their
        // measure and layout code dereferences those fields.
        TitleContainer titleContainer = (TitleContainer) findViewById(ViewIds.title_container);
        if (titleContainer != null) {
            titleContainer.bindChildViews();
        }

        RootContainer rootContainer = (RootContainer) findViewById(ViewIds.root_container);
        if (rootContainer != null) {
            rootContainer.bindChildren();
        }

        ExcerptContainer excerptContainer = (ExcerptContainer) findViewById(ViewIds.excerpt_container);
        // In a multi-item list the top spacer goes invisible, the excerpt container hides when an
        // extra view shows, and a separator appears below every item but the last: with listSize
        // 3, positions 0 and 1 get one.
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
            // The excerpt falls back to the parent item's when the item has none, and the text is
            // rendered from HTML.
            if (item.excerptText != null) {
                flipboardUri = item.excerptText;
            } else if (parentItem != null) {
                flipboardUri = parentItem.excerptText;
            }
            if (flipboardUri != null) {
                CustomTextView excerptTextView = (CustomTextView) excerptText;
                excerptTextView.setText(Html.fromHtml(flipboardUri.toString()));
                // When the main image is absent or not visible, the excerpt's right margin is set
                // to the excerpt_right_margin dimension.
                if (diskImageView == null || diskImageView.getVisibility() != VISIBLE) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) excerptText.getLayoutParams();
                    layoutParams.rightMargin = getResources().getDimensionPixelSize(DimenIds.excerpt_right_margin);
                }
            }
        }

        // Bound last, after the visibility changes above have been made.
        if (excerptContainer != null) {
            excerptContainer.bindChildViews();
        }
    }

    /**
     * Lays out the excerpt on the left and the image on the right of one row; bindChildViews must
     * run first, since measuring and layout use both fields without null checks.
     */
    static class ExcerptContainer extends FrameLayout {
        View excerptView;
        View imageView;

        public ExcerptContainer(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        final void bindChildViews() {
            excerptView = findViewById(ViewIds.item_excerpt);
            imageView = findViewById(ViewIds.item_image);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int desiredHeight = 0;
            int pl = getPaddingRight() + getPaddingLeft();
            int pt = getPaddingTop() + getPaddingBottom();
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int availW = widthSize - pl;
            // The row is as tall as an image column 40% of the width at a 3:4 width-to-height
            // ratio, capped by the offered height and never negative; e.g. 600 px of available
            // width gives a 240 px column and a 320 px row.
            int availH = (int) (availW * 0.4F * 4 / 3);
            int rowHeight = Math.max(Math.min(heightSize - pt, availH), 0);
            // Both shown: a 60/40 split at exactly rowHeight, e.g. 360 and 240 px for 600 px, each
            // less its margins. Excerpt alone: full width, at most rowHeight, and the container
            // takes its measured height. Image alone: full width at exactly rowHeight. Neither:
            // only the padding remains.
            if (excerptView.getVisibility() != GONE) {
                if (imageView.getVisibility() != GONE) {
                    MarginLayoutParams m = (MarginLayoutParams) excerptView.getLayoutParams();
                    excerptView.measure(MeasureSpec.makeMeasureSpec((int) (availW * 0.6F) - m.leftMargin - m.rightMargin, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(rowHeight - m.topMargin - m.bottomMargin, MeasureSpec.EXACTLY));
                    m = (MarginLayoutParams) imageView.getLayoutParams();
                    imageView.measure(MeasureSpec.makeMeasureSpec((int) (availW * 0.4F) - m.leftMargin - m.rightMargin, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(rowHeight - m.topMargin - m.bottomMargin, MeasureSpec.EXACTLY));
                    desiredHeight += rowHeight;
                } else {
                    MarginLayoutParams m = (MarginLayoutParams) excerptView.getLayoutParams();
                    excerptView.measure(MeasureSpec.makeMeasureSpec(availW - m.leftMargin - m.rightMargin, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(rowHeight - m.topMargin - m.bottomMargin, MeasureSpec.AT_MOST));
                    desiredHeight += excerptView.getMeasuredHeight() + m.topMargin + m.bottomMargin;
                }
            } else if (imageView.getVisibility() != GONE) {
                MarginLayoutParams m = (MarginLayoutParams) imageView.getLayoutParams();
                imageView.measure(MeasureSpec.makeMeasureSpec(availW - m.leftMargin - m.rightMargin, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(rowHeight - m.topMargin - m.bottomMargin, MeasureSpec.EXACTLY));
                desiredHeight += rowHeight;
            }
            // The width reported is always the offered size.
            setMeasuredDimension(widthSize, desiredHeight + pt);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            MarginLayoutParams m;
            // The excerpt is pinned top-left by its margins and the image to the right edge by its
            // right margin, both starting at their top margin.
            if (excerptView.getVisibility() != GONE) {
                m = (MarginLayoutParams) excerptView.getLayoutParams();
                excerptView.layout(m.leftMargin, m.topMargin, m.leftMargin + excerptView.getMeasuredWidth(), m.topMargin + excerptView.getMeasuredHeight());
            }
            if (imageView.getVisibility() != GONE) {
                m = (MarginLayoutParams) imageView.getLayoutParams();
                imageView.layout(r - l - m.rightMargin - imageView.getMeasuredWidth(), m.topMargin, r - l - m.rightMargin, m.topMargin + imageView.getMeasuredHeight());
            }
        }
    }

    /**
     * Stacks title, details and excerpt container, so the excerpt container is the last part and
     * is limited to the height left.
     */
    static class ExcerptRootContainer extends RootContainer {
        public ExcerptRootContainer(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        final void bindChildren() {
            children = new View[3];
            children[0] = findViewById(ViewIds.title_container);
            children[1] = findViewById(ViewIds.item_details);
            children[2] = findViewById(ViewIds.excerpt_container);
        }
    }

    /**
     * Same stack with the main image as the last part, so the image is limited to the height left.
     */
    static class LandscapeRootContainer extends RootContainer {
        public LandscapeRootContainer(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        final void bindChildren() {
            children = new View[3];
            children[0] = findViewById(ViewIds.title_container);
            children[1] = findViewById(ViewIds.item_details);
            children[2] = findViewById(ViewIds.item_image);
        }
    }

    /**
     * Stacks the post's parts (children, set by bindChildren) top to bottom at full width; the last
     * part takes the height that is left.
     */
    abstract static class RootContainer extends FrameLayout {
        View[] children;

        public RootContainer(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        abstract void bindChildren();

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Until bindChildren has run, this measures as a plain FrameLayout.
            if (children == null) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            // used starts with the vertical padding and grows by each shown part's height plus
            // margins; null or gone parts are skipped and take no space.
            int used = getPaddingTop() + getPaddingBottom();
            for (int i = 0; i < children.length; i++) {
                View child = children[i];
                if (child == null || child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams m = (MarginLayoutParams) child.getLayoutParams();
                // Only the last slot gets the leftover; e.g. height 800, no padding, a 100 px
                // title and 50 px details leave up to 650 px less the last part's margins. Under
                // an unspecified height, or if the last part is null or gone, no part is limited
                // this way.
                if (i == children.length - 1 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                    int left = Math.max(0, heightSize - used - m.topMargin - m.bottomMargin);
                    child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight() + m.leftMargin + m.rightMargin, m.width),
                            MeasureSpec.makeMeasureSpec(left, MeasureSpec.AT_MOST));
                } else {
                    measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, used);
                }
                used += child.getMeasuredHeight() + m.topMargin + m.bottomMargin;
            }
            // An exact height is kept; otherwise the stacked total, padding included, becomes the
            // height.
            int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? heightSize : used;
            setMeasuredDimension(widthSize, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            if (children == null) {
                super.onLayout(changed, l, t, r, b);
                return;
            }
            // Parts are placed in array order, each at left padding plus its left margin and below
            // the previous part's bottom margin.
            int top = getPaddingTop();
            for (View child : children) {
                if (child == null || child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams m = (MarginLayoutParams) child.getLayoutParams();
                top += m.topMargin;
                int left = getPaddingLeft() + m.leftMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                top += child.getMeasuredHeight() + m.bottomMargin;
            }
        }
    }

    /**
     * Puts the title at the left and the badge at the right on a shared bottom line, with the
     * footer below; bindChildViews must run first, since all three fields are used without checks.
     */
    static class TitleContainer extends FrameLayout {
        View titleView;
        View badgeView;
        View footerView;

        public TitleContainer(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        final void bindChildViews() {
            titleView = findViewById(ViewIds.item_title);
            badgeView = findViewById(ViewIds.item_badge);
            footerView = findViewById(ViewIds.item_footer);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int desiredHeight = 0;
            // The footer is measured first and its height counted as used, so title and badge are
            // measured against what is left.
            MarginLayoutParams m = (MarginLayoutParams) footerView.getLayoutParams();
            measureChildWithMargins(footerView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            desiredHeight += footerView.getMeasuredHeight() + m.topMargin + m.bottomMargin;
            m = (MarginLayoutParams) titleView.getLayoutParams();
            measureChildWithMargins(titleView, widthMeasureSpec, 0, heightMeasureSpec, desiredHeight);
            MarginLayoutParams m2 = (MarginLayoutParams) badgeView.getLayoutParams();
            measureChildWithMargins(badgeView, widthMeasureSpec, 0, heightMeasureSpec, desiredHeight);
            // The row is as tall as the taller of title and badge, margins included; the total is
            // footer plus row plus vertical padding, e.g. a 30 px footer, 60 px title and 40 px
            // badge give 90 plus padding.
            int innerHeight = Math.max(titleView.getMeasuredHeight() + m.topMargin + m.bottomMargin, badgeView.getMeasuredHeight() + m2.topMargin + m2.bottomMargin);
            desiredHeight += innerHeight + (getPaddingTop() + getPaddingBottom());
            setMeasuredDimension(Math.max(widthSize, getSuggestedMinimumWidth()), Math.max(desiredHeight, getSuggestedMinimumHeight()));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            MarginLayoutParams m = (MarginLayoutParams) titleView.getLayoutParams();
            MarginLayoutParams m2 = (MarginLayoutParams) badgeView.getLayoutParams();
            // top is the row's bottom line, the taller of title and badge below the top padding;
            // both are bottom-aligned to it, so with a 60 px title and a 40 px badge the badge
            // spans 20 to 60 below the padding, margins aside.
            int top = Math.max(titleView.getMeasuredHeight() + m.bottomMargin + m.topMargin, badgeView.getMeasuredHeight() + m2.bottomMargin + m2.topMargin);
            top = top + getPaddingTop();
            titleView.layout(getPaddingLeft() + m.leftMargin, top - m.bottomMargin - titleView.getMeasuredHeight(), getPaddingLeft() + m.leftMargin + titleView.getMeasuredWidth(), top - m.bottomMargin);
            badgeView.layout(r - l - getPaddingRight() - m2.rightMargin - badgeView.getMeasuredWidth(), top - m2.bottomMargin - badgeView.getMeasuredHeight(), r - l - getPaddingRight() - m2.rightMargin, top - m2.bottomMargin);
            m = (MarginLayoutParams) footerView.getLayoutParams();
            // The footer starts at top plus its top margin, under the row.
            footerView.layout(getPaddingLeft() + m.leftMargin, top + m.topMargin, getPaddingLeft() + m.leftMargin + footerView.getMeasuredWidth(), top + m.topMargin + footerView.getMeasuredHeight());
        }
    }
}
