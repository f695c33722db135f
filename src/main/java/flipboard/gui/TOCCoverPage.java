/*
 * Shows a cover-stories section as a large tile in the upper part of the page, with the remaining
 * sections in a one-column grid below it and a footer at the bottom. onFinishInflate sets
 * tilesContainer before calling the base class, so the base skips its own three-column grid setup
 * and only adds its shared wiring. updateTiles requires the first item to be the cover section. It
 * builds the cover tile and its text once, then passes the other items to the base and puts the
 * cover section back at the head of stories. Measuring gives 70 percent of the height to the
 * header content and the rest to the grid.
 */
package flipboard.gui;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.RelativeLayout;

import flipboard.app.ViewIds;
import flipboard.service.MainApp;
import flipboard.service.Section;
import flipboard.service.User;

import java.util.List;
import java.util.Map;

public class TOCCoverPage extends TOCPage implements View.OnClickListener {

    private RelativeLayout contentLayout;
    private TOCCoverContainer coverTile;
    private DownloadImageView coverImage;
    private Section coverStory;
    private View footerView;
    CoverStoryTextView storyText;

    public TOCCoverPage(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onFinishInflate() {
        contentLayout = (RelativeLayout) findViewById(ViewIds.coverContent);
        // The grid is assigned before super.onFinishInflate runs, and the base only looks up its
        // own grid when this field is still null.
        tilesContainer = (TOCPage.TilesContainer) findViewById(ViewIds.coverTiles);
        tilesContainer.setColumnCount(1);
        tilesContainer.setInsetFactors(new RectF(0, 1, 0, 0));
        footerView = findViewById(ViewIds.coverFooter);
        // The base class runs last so that it reads the gap attributes into this one-column grid
        // and wires the drag handle and user observer.
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));

        // The cast truncates. For example, 1001 px gives a header of 700 and a grid height of 301,
        // so the two parts always add up to the full height.
        int headerHeight = (int) (0.7 * View.MeasureSpec.getSize(heightMeasureSpec));

        int tocHeight = View.MeasureSpec.getSize(heightMeasureSpec) - headerHeight;

        contentLayout.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(headerHeight, View.MeasureSpec.getMode(heightMeasureSpec)));
        int contentWidth = contentLayout.getMeasuredWidth();
        int contentHeight = contentLayout.getMeasuredHeight();

        // Measure header
        RelativeLayout header = contentLayout;
        // The cover tile is forced to exactly the content layout's measured size, and only once
        // stories holds at least one entry.
        if (stories.size() > 0) {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(contentWidth, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(contentHeight, View.MeasureSpec.EXACTLY);

            if (coverTile != null) {
                coverTile.measure(widthSpec, heightSpec);
            }

        }

        // Measure the thumbnails
        tilesContainer.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(tocHeight, View.MeasureSpec.getMode(heightMeasureSpec)));
        // The footer may take up to the full width and up to the grid's height. It is placed over
        // the bottom edge in onLayout.
        footerView.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(tocHeight, MeasureSpec.AT_MOST));
    }

    @Override
    final void updateTiles(List tocItems, Map tocViewMap) {
        Section cs = null;
        // Item 0 must be the cover-stories section. Any other section throws, and an empty list
        // fails here on get(0).
        cs = (Section) tocItems.get(0);
        if (cs.isCoverStories() == false) {
            throw new RuntimeException("Not cover stories: " + cs);
        }

        // The cover tile, coverStory and the story text are set up only on the first call. Later
        // calls keep them even if a different cover section arrives.
        if (coverTile == null) {
            coverTile = new TOCCoverContainer(getContext(), style, cs);
            User user = MainApp.instance.getUser();
            user.refreshSection(cs);
            contentLayout.addView(coverTile);
            coverStory = cs;
            bindCoverStory(cs);
        }
        // The base class clears stories and refills it with only these items, so the cover section
        // is put back at index 0 afterwards to keep stories aligned with tocItems.
        List sectionTiles = tocItems.subList(1, tocItems.size());
        super.updateTiles(sectionTiles, tocViewMap);
        stories.add(0, cs);
    }

    /**
     * Needs coverTile to be set before the text view can be found. It is called from updateTiles
     * right after the tile is created. The text view is fetched and given the style's typeface
     * once. Its lines are measured and its layout prepared before the rich text is built, and the
     * text is then applied through a task run on the main thread.
     */
    protected final void bindCoverStory(Section section) {
        if (section.hasItems()) {
            List items = section.getItems();
            CoverTextBuilder richTextBuilder = new CoverTextBuilder(context);
            if (storyText == null) {
                CoverStoryTextView ctv = coverTile.getCoverStoryText();
                if (ctv != null) {
                    if (style.typeface != null) {
                        ctv.setFont(style.typeface);
                    }
                    this.storyText = ctv;
                }
            }

            if (storyText != null && items != null) {
                int layoutWidth = storyText.getMeasuredWidth();
                int padding = storyText.getPaddingLeft() + storyText.getPaddingRight();

                storyText.measureLines();

                storyText.prepareLayout();

                final String title = richTextBuilder.build(items);
                MainApp.instance.runOnMainThread(new SetCoverTextTask(this, title));

            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        // The base onLayout is not called, so the page-count label logic does not run on this
        // page.
        int fbLogoHeight = contentLayout.getMeasuredHeight();
        TileContainer coverContainer = coverTile;
        // Coordinates are relative to contentLayout, which is the cover tile's parent, so the tile
        // sits at its top-left corner at its measured size.
        coverContainer.layout(0, 0, coverContainer.getMeasuredWidth() + 0, coverContainer.getMeasuredHeight() + 0);
        // Using getHeight() minus the grid's measured height keeps the grid flush with the bottom
        // of the page.
        tilesContainer.layout(left, getHeight() - tilesContainer.getMeasuredHeight(), right, bottom);

        contentLayout.layout(left, top, right, contentLayout.getMeasuredHeight());
        footerView.layout(left + 0, bottom - (footerView.getMeasuredHeight() + 0), left + 0 + footerView.getMeasuredWidth(),
            bottom - 0);
    }

    @Override
    public void onClick(View view) {
        // This reacts only to the cover image, and only to a tap, not a drag.
        if (!MainApp.instance.isTouchDragging()) {
            // Only a tap on coverImage opens the cover section, after haptic feedback, through its
            // visit intent.
            if (view.equals(coverImage)) {
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                context.startActivity(coverStory.getVisitIntent(context));
            }
        }
    }

}
