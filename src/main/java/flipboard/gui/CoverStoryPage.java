/*
 * Cover-story card that inflates its own content layout over the base card's views and moves the
 * base subtitle into that layout, below the cover icon. The story text is filled from the section
 * description each time data is bound. Layout and measure give the content layout the full tile
 * size after the base pass. When a new image arrives, the icon choice is posted to the main thread
 * because it changes a view.
 */
package flipboard.gui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;
import flipboard.analytics.CachedBitmap;
import flipboard.service.MainApp;
import flipboard.util.AndroidUtil;

/**
 * FeedCardView for the cover story tile
 */
public final class CoverStoryPage extends FeedCardView {

	CoverStoryPage(TileContainer _container, TileContainer container) {
		super(_container, container, -1, false);
		tileContainer = _container;
	}

	private ViewGroup contentLayout;
	protected CoverStoryTextView storyText;
	ImageView iconView;
	final TileContainer tileContainer;

	@Override
	protected final void buildViews() {
		super.buildViews();
		Context context = getContext();
		contentLayout = (ViewGroup) View.inflate(context, LayoutIds.cover_story_page, null);
		storyText = (CoverStoryTextView) contentLayout.findViewById(ViewIds.cover_story_text);
		// Cover text is applied only when the model has some, so otherwise the inflated layout's
		// default stays.
		if (owner.model.coverText != null) {
			storyText.setCoverText(owner.model.coverText);
		}
		this.addView(contentLayout);
		// Grab the icon view
		iconView = (ImageView) contentLayout.findViewById(ViewIds.cover_icon);

		if (subtitleView != null) {
			// A view can have only one parent, so the subtitle must leave the base card's tree
			// before joining the content layout. It keeps its existing layout params, which must
			// be RelativeLayout params for the cast and the BELOW rule to work.
			ViewGroup subtitleParent = (ViewGroup) subtitleView.getParent();
			subtitleParent.removeView(subtitleView);
			contentLayout.addView(subtitleView);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) subtitleView.getLayoutParams();
			lp.addRule(RelativeLayout.BELOW, iconView.getId());
			subtitleView.setLayoutParams(lp);
			subtitleView.setText(owner.model.subtitle);
			subtitleView.setTypeface((Typeface) MainApp.typefaceMap.get("normal"));
			// Padding is given in dp and converted to pixels for the screen density: 12 left, 20
			// top, 20 right and 2 bottom.
			int leftPad = AndroidUtil.dpToPx(12, context);
			int topPad = AndroidUtil.dpToPx(20, context);
			int rightPad = AndroidUtil.dpToPx(20, context);
			int bottomPad = AndroidUtil.dpToPx(2, context);
			subtitleView.setPadding(leftPad, topPad, rightPad, bottomPad);
		}
	}

	@Override
	protected final void bindData() {
		super.bindData();
		CoverTextFormatter coverTextFormatter = new CoverTextFormatter(getContext());
		// The description is formatted again on every bind, so the story text follows the
		// section's current description.
		storyText.setText(coverTextFormatter.format(owner.tocItem.getDescription()));
	}

	@Override
	protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The content layout fills the card from its own origin; a card laid out from 100 to 400
		// gets a width of 300.
		contentLayout.layout(0, 0, right - left, bottom - top);
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The card's own measure specs are reused, so the content layout is measured to the tile's
		// size.
		contentLayout.measure(widthMeasureSpec, heightMeasureSpec);
	}

	public final CoverStoryTextView getCoverText() {
		return storyText;
	}

	// (from FeedCardView)
	@Override
	public final void onImageChanged(CachedBitmap image) {
		// This is skipped when no image is given or before buildViews has set iconView; the base
		// handler still runs in either case.
		if (iconView != null && image != null) {
			final float ratio = image.getAspectRatio();
			MainApp.instance.runOnMainThread(new CoverImageRunnable(this, ratio));
		}
		super.onImageChanged(image);
	}
}
