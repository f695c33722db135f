/*
 * Shows one tile: a downloaded image of the owner's content source, a tint, a two-line subtitle, a
 * title only when the owner allows removal, and an overlay covering everything. The constructor
 * builds the child views and then binds data; updateImage either shows the story image with its
 * tint or falls back to updateState, which picks colours, background and subtitle text from the
 * owner's table-of-contents item. The image view reports back through the ImageStateListener
 * methods: a new image tells the owner the card is ready, and a failed load re-runs updateState on
 * the main thread through StateUpdateTask.
 */
package flipboard.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import flipboard.analytics.CachedBitmap;
import flipboard.analytics.LoadState;
import flipboard.app.ColorIds;
import flipboard.app.DrawableIds;
import flipboard.app.StringIds;
import flipboard.app.StyleIds;
import flipboard.config.Post;
import flipboard.config.Story;
import flipboard.json.FlipboardUri;
import flipboard.service.MainApp;
import flipboard.util.AndroidUtil;
import flipboard.util.Compression;

public class FeedCardView extends ViewGroup implements ImageStateListener {
    final TileContainer owner;
    /**
     * Index into TileContainer.tileResIds; a negative value is replaced by the next rotation index
     * the first time updateState reaches the section branch and is then kept, so later refreshes
     * reuse the same background.
     */
    protected int styleIndex;
    /**
     * Fill colour painted by onDraw for service-root tiles, set in updateState from the service's
     * accent colour or the model background.
     */
    protected int bgColor;
    /**
     * Chooses the tint drawable and whether the half-height tint sits at the top (true) or in the
     * lower half (false) of the tile.
     */
    protected boolean fullBleed;
    /**
     * Copied from owner.contentSource in bindData; null means there is no content and updateState
     * shows the empty-tile look.
     */
    Story section;
    protected FLStaticTextView titleView;
    protected FLStaticTextView subtitleView;
    protected DownloadImageView imageView;
    protected View overlayView;
    protected View tintView;

    FeedCardView(TileContainer owner, TileContainer container, int styleIndex) {
        this(owner, container, styleIndex, true);
    }

    FeedCardView(TileContainer owner, TileContainer container, int styleIndex, boolean fullBleed) {
        super(container.getContext());
        this.owner = owner;
        this.styleIndex = styleIndex;
        this.fullBleed = fullBleed;
        // ViewGroups skip onDraw by default; without this the background colour painted in onDraw
        // would never appear.
        this.setWillNotDraw(false);
        this.buildViews();
        // titleView exists only when buildViews saw owner.allowsRemoval(), so the title text is
        // set only in that case.
        if (this.titleView != null) {
            this.titleView.setText(owner.tocItem.getTitle());
        }

        this.bindData();
    }

    protected void buildViews() {
        Context context = this.getContext();
        this.imageView = new DownloadImageView(this.getContext());
        this.imageView.fadeIn = true;
        this.imageView.requestRefresh();
        this.addView(this.imageView);
        this.imageView.setImageStateListener(this);
        this.tintView = new View(context);
        this.tintView.setBackgroundResource(fullBleed ? DrawableIds.tileTintFull : DrawableIds.tileTintHalf);
        // The tint is a child of the image view but is still measured and positioned by this
        // view's onMeasure and onLayout.
        this.imageView.addView(this.tintView);
        if (this.owner.allowsRemoval()) {
            this.titleView = new FLStaticTextView(context, (AttributeSet) null, StyleIds.tileLabel);
            if (this.owner.model.typeface != null) {
                this.titleView.setTypeface(this.owner.model.typeface);
            }

            LayoutParams tileLP = new LayoutParams(-1, -2);
            this.titleView.setLayoutParams(tileLP);
            this.titleView.setTextSizePx(this.owner.model.titleTextSize);
            this.titleView.setTextColor(this.owner.model.textColor);
            this.titleView.setMaxLines(2);
            this.titleView.setPadding(AndroidUtil.dpToPx(4, context), AndroidUtil.dpToPx(2, context), AndroidUtil.dpToPx(20, context), AndroidUtil.dpToPx(2, context));
            this.addView(this.titleView);
        }

        this.subtitleView = new FLStaticTextView(context, (AttributeSet) null, StyleIds.tileLabel);
        if (this.owner.model.typeface != null) {
            this.subtitleView.setTypeface(this.owner.model.typeface);
        }

        LayoutParams tileLP1 = new LayoutParams(-1, -2);
        this.subtitleView.setLayoutParams(tileLP1);
        this.subtitleView.setTextSizePx(this.owner.model.subtitleTextSize);
        this.subtitleView.setMaxLines(2);
        this.subtitleView.setTextColor(this.owner.model.textColor);
        this.subtitleView.setPadding(AndroidUtil.dpToPx(4, context), AndroidUtil.dpToPx(2, context), AndroidUtil.dpToPx(20, context), AndroidUtil.dpToPx(2, context));
        this.addView(this.subtitleView);
        // Added last, the overlay is drawn above the image and both labels and is laid out to
        // cover the whole tile.
        this.overlayView = new View(context);
        LayoutParams tileLP2 = new LayoutParams(-1, -1);
        this.overlayView.setLayoutParams(tileLP2);
        this.overlayView.setBackgroundResource(DrawableIds.tileOverlay);
        this.addView(this.overlayView);
    }

    /**
     * Takes the owner's content source and applies it through updateImage; subclasses may override
     * it.
     */
    protected void bindData() {
        this.section = this.owner.contentSource;
        this.updateImage();
    }

    protected final void updateImage() {
        String currentFactName = this.section == null ? null : this.section.getTitle();
        this.imageView.setStory(this.section);
        // A section with a title shows its image with the tint visible and an empty subtitle; a
        // null section, or one whose getTitle() is null, goes through updateState instead.
        if (currentFactName != null) {
            if (this.tintView != null) {
                this.tintView.setVisibility(0);
            }

            this.subtitleView.setText("");
        } else {
            this.updateState();
        }

    }

    /**
     * Also run by StateUpdateTask when an image load fails, so it leaves the tile usable without
     * an image: the tint is hidden and one of three looks is applied.
     */
    protected final void updateState() {
        if (this.tintView != null) {
            this.tintView.setVisibility(8);
        }

        // Service roots use the service info looked up by the item's remote id; the accent colour
        // text gets a '#' prefix before Color.parseColor, so an accent of 3366cc becomes #3366cc.
        if (this.owner.tocItem.isServiceRoot()) {
            Post item = MainApp.instance.getServiceInfo(FlipboardUri.fromString(this.owner.tocItem.getRemoteId()));
            if (item.accentColor != null) {
                this.bgColor = Color.parseColor("#" + item.accentColor.toString());
            } else {
                this.bgColor = this.owner.model.backgroundColor;
            }

            if (item.label != null) {
                this.subtitleView.setText(item.label.toString());
            } else {
                this.subtitleView.setText(this.getContext().getString(StringIds.sectionDefaultLabel));
            }

            // The image view is left without a background, so nothing of its own covers the
            // bgColor painted in onDraw.
            this.imageView.setBackgroundResource(0);
        } else if (this.section == null) {
            this.imageView.setBackgroundResource(ColorIds.emptyTileBackground);
            this.subtitleView.setTextColorResource(ColorIds.emptyTileText);
            // Placeholder items get a blank subtitle; other empty items show the empty-tile label.
            if (this.owner.tocItem.isPlaceHolder()) {
                this.subtitleView.setText("");
            } else {
                this.subtitleView.setTextResource(StringIds.emptyTileLabel);
            }
        } else {
            if (this.styleIndex < 0) {
                this.styleIndex = TileContainer.nextRotationIndex();
            }

            this.imageView.setBackgroundResource(TileContainer.tileResIds[this.styleIndex]);
            String title = this.section.getLabel();
            // Only the subtitle shows the section label; a null label hides it with INVISIBLE (4),
            // which keeps its space, rather than GONE.
            if (title != null) {
                Compression.prepare(title);
                this.subtitleView.setText(title);
                this.subtitleView.setVisibility(0);
            } else {
                this.subtitleView.setVisibility(4);
            }

            // After 100 ms ImageRefreshTask tells the owner this card is ready, the same call
            // onImageChanged makes when an image arrives.
            this.postDelayed(new ImageRefreshTask(this), 100L);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean isFlipBook = this.owner.tocItem.isServiceRoot();
        // A full-size background is painted only for service roots (their bgColor) or when a tint
        // view exists (the model background); save and restore keep the clip from affecting later
        // drawing.
        if (isFlipBook || this.tintView != null) {
            canvas.save();
            try {
                canvas.clipRect(0, 0, this.getWidth(), this.getHeight());
                canvas.drawColor(isFlipBook ? this.bgColor : this.owner.model.backgroundColor);
            } finally {
                canvas.restore();
            }
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        this.imageView.measure(widthMeasureSpec, heightMeasureSpec);
        if (this.tintView != null) {
            // The tint is measured at exactly half the tile height (1073741824 is
            // MeasureSpec.EXACTLY), so a 300 px tile gets a 150 px tint.
            this.tintView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height / 2, 1073741824));
        }

        if (this.titleView != null) {
            // Labels are measured AT_MOST the tile size (Integer.MIN_VALUE is the AT_MOST mode),
            // so they wrap to their text up to the full width.
            this.titleView.measure(MeasureSpec.makeMeasureSpec(width, Integer.MIN_VALUE), MeasureSpec.makeMeasureSpec(height, Integer.MIN_VALUE));
        }

        // CoverStoryPage tiles skip measuring the subtitle here, and onLayout skips placing it
        // with the same check.
        if (this.subtitleView != null && !(this instanceof CoverStoryPage)) {
            this.subtitleView.measure(MeasureSpec.makeMeasureSpec(width, Integer.MIN_VALUE), MeasureSpec.makeMeasureSpec(height, Integer.MIN_VALUE));
        }

        // The tile takes the spec sizes as given, whatever their mode.
        this.setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        this.imageView.layout(0, 0, right - left, bottom - top);
        if (this.tintView != null) {
            // Full-bleed tints sit at the top; otherwise the tint starts halfway down, so in a 300
            // px tile it spans 150 to 300.
            if (this.fullBleed) {
                this.tintView.layout(0, 0, this.tintView.getMeasuredWidth(), this.tintView.getMeasuredHeight());
            } else {
                int halfHeight = (bottom - top) / 2;
                this.tintView.layout(0, halfHeight, this.tintView.getMeasuredWidth(), halfHeight + this.tintView.getMeasuredHeight());
            }
        }

        if (this.titleView != null) {
            // The title sits at its own left and top padding offset from the tile's corner, at its
            // measured size.
            this.titleView.layout(this.titleView.getPaddingLeft(), this.titleView.getPaddingTop(), this.titleView.getMeasuredWidth() + this.titleView.getPaddingLeft(), this.titleView.getMeasuredHeight() + this.titleView.getPaddingTop());
        }

        if (this.subtitleView != null && !(this instanceof CoverStoryPage)) {
            // The subtitle is bottom-aligned: in a 300 px tile with 4 px bottom padding and a 40
            // px measured height it spans 256 to 296.
            this.subtitleView.layout(this.subtitleView.getPaddingLeft(), (bottom - top) - this.subtitleView.getPaddingBottom() - this.subtitleView.getMeasuredHeight(), this.subtitleView.getPaddingLeft() + this.subtitleView.getMeasuredWidth(), (bottom - top) - this.subtitleView.getPaddingBottom());
        }

        if (this.overlayView != null) {
            this.overlayView.layout(0, 0, right - left, bottom - top);
        }

    }

    /**
     * A newly loaded bitmap tells the owner this card is ready for display.
     */
    @Override
    public void onImageChanged(CachedBitmap bitmap) {
        this.owner.onNextPageReady(this);
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onStateChanged(LoadState loadState) {
        // Only the not-found, failed, paused and timeout states re-run updateState, posted through
        // runOnMainThread as a StateUpdateTask; every other state is ignored.
        switch (loadState) {
            case NotFound:
            case Failed:
            case Paused:
            case Timeout:
                MainApp.instance.runOnMainThread(new StateUpdateTask(this));
                break;
            default:
                break;
        }
    }
}
