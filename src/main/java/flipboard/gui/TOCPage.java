/*
 * Base view for a table-of-contents page: a grid of section tiles with a header, a footer, a drag
 * handle and a page-count label. The constructor reads style attributes into a TileModel and keeps
 * the TypedArray until onFinishInflate reads the gap sizes and recycles it. While attached, the
 * page follows network connectivity through an observer that is fed the current state at once.
 * updateTiles reconciles the given sections with tile views from a shared map, reusing, moving or
 * creating tiles. An optional TileFrame overlay is kept as the grid's last child by
 * TilesContainer.addView.
 */
package flipboard.gui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import flipboard.analytics.NetworkManager;
import flipboard.app.ColorIds;
import flipboard.app.DrawableIds;
import flipboard.app.StringIds;
import flipboard.app.Styleables;
import flipboard.app.ViewIds;
import flipboard.service.Account;
import flipboard.service.MainApp;
import flipboard.service.Section;
import flipboard.service.User;
import flipboard.util.AndroidUtil;
import flipboard.util.Logger2;
import flipboard.util.Observer;
import flipboard.util.StringFormat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TOCPage extends RelativeContainerView {

    /**
     * Sections shown on this page. Each updateTiles call rebuilds it in the order of its items.
     */
    final List stories = new ArrayList();
    static Logger2 log = Logger2.getLogger("tileflips");
    View mainView;
    protected int currentPage;
    protected int totalPages;
    protected boolean overlayShown = false;
    View anchorView;
    CustomTextView titleView;
    protected Context context;
    protected ImageView dragHandle;
    protected TilesContainer tilesContainer;
    protected RelativeLayout bottomBar;
    protected RelativeLayout headerLayout;
    protected RelativeLayout footerLayout;
    protected int pageIndex;
    private Observer networkListener;
    protected TileModel style;
    /**
     * Held only from the constructor until onFinishInflate, which recycles it. It must not be read
     * after that.
     */
    private TypedArray attrs;
    protected TileHandler tileHandler;
    protected TileFrame overlay;

    public TOCPage(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        // Indices 2 to 5 and 9 are read here. Indices 0 and 1 are read later, in onFinishInflate.
        TypedArray attrs = context.obtainStyledAttributes(attributeSet, Styleables.extendedCustomAttrs);

        style = new TileModel();

        style.indicatorSize = attrs.getDimensionPixelSize(2, 0);
        style.titleTextSize = attrs.getDimensionPixelSize(3, 0);
        style.subtitleTextSize = attrs.getDimensionPixelSize(4, 0);
        // Falls back to opaque white when the attribute is not set.
        style.textColor = attrs.getColor(5, 0xFFFFFFFF);
        // The font is looked up by name in the shared map. A null result leaves typeface null,
        // and callers check for that.
        style.typeface = (Typeface) MainApp.typefaceMap.get(attrs.getString(9));
        style.backgroundColor = context.getResources().getColor(ColorIds.tocBackground);
        this.attrs = attrs;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new observer is made for each attach and given the current connected and Wi-Fi state
        // before it is registered, so the page is correct before the first change event.
        networkListener = new ConnectivityObserver(this);
        networkListener.onEvent(NetworkManager.instance, NetworkManager.instance.isConnected(),
            NetworkManager.instance.isConnectedWifi());
        NetworkManager.instance.addConnectivityListener(networkListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The check covers a detach with no earlier attach. The field is not cleared after the
        // observer is removed.
        if (networkListener != null) {
            NetworkManager.instance.removeConnectivityListener(networkListener);
        }
    }

    /**
     * Must be called before updateTiles creates new tiles and before the grid's empty area is
     * tapped, since both use the handler without a null check.
     */
    public final void setHandler(TileHandler handler) {
        this.tileHandler = handler;
        ((TilesContainer) tilesContainer).clickHandler = tileHandler;
    }

    protected void onFinishInflate() {
        User user = MainApp.instance.getUser();
        // Runs before the view lookups. bindTile returns at once on the cover page or when the
        // user has no uid.
        bindTile(user);

        dragHandle = (ImageView) findViewById(ViewIds.dragHandle);
        if (dragHandle != null) {
            dragHandle.setOnTouchListener(new DragHandleTouchListener(this));
        }

        headerLayout = (RelativeLayout) findViewById(ViewIds.header);
        footerLayout = (RelativeLayout) findViewById(ViewIds.footer);

        // A subclass may have set the grid already. Otherwise the default grid gets three columns
        // and insets of 1.5 on the left, top and right.
        if (tilesContainer == null) {
            tilesContainer = (TilesContainer) findViewById(ViewIds.tiles);
            tilesContainer.setColumnCount(3);
            tilesContainer.setInsetFactors(new RectF(1.5f, 1.5f, 1.5f, 0.0f));
        }

        int padding = attrs.getDimensionPixelSize(0, 0);
        int tilePadding = attrs.getDimensionPixelSize(1, 0);
        // Recycled right after the last read. A second onFinishInflate on the same page would read
        // a recycled array.
        attrs.recycle();
        tilesContainer.setGaps(padding, tilePadding);
        bottomBar = (RelativeLayout) findViewById(ViewIds.bottomBar);
        MainApp.instance.getUser().addObserver(new UserObserver(this));
        super.onFinishInflate();
    }

    public final void bindTile(User user) {
        if (!user.hasUid() || this instanceof TOCCoverPage)
            return;
        // Fills the avatar from the account's image, the user label from its name and the title
        // label from its screen name.
        Account account = user.getAccount("flipboard");
        DownloadImageView avatarView = (DownloadImageView) (findViewById(ViewIds.avatar));
        avatarView.setUrl(account.image);
        FLLabelTextView userView = (FLLabelTextView) (findViewById(ViewIds.userLabel));
        userView.setText(account.name);
        FLLabelTextView titleView = (FLLabelTextView) (findViewById(ViewIds.titleLabel));
        titleView.setText(account.screenName);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleView == null) {
            titleView = (CustomTextView) findViewById(ViewIds.pageLabel);
        }
        if (this.anchorView != null && titleView != null) {
            // If a visible anchor reaches past the label's left edge, the label is moved to the
            // right of the anchor and layout runs again. Otherwise the RIGHT_OF rule is reset with
            // anchor id 0.
            if (this.anchorView.getVisibility() == VISIBLE && this.anchorView.getRight() > ((View) titleView).getLeft()) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((View) titleView).getLayoutParams();
                params.addRule(RelativeLayout.RIGHT_OF, this.anchorView.getId());
                requestLayout(); // If we have changed the layout, we need to do this again
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((View) titleView).getLayoutParams();
                params.addRule(RelativeLayout.RIGHT_OF, 0);
            }
        }
        // Set on every layout pass. For example, currentPage 3 and totalPages 10 fill the format
        // string with 3 and 10.
        this.titleView.setText(StringFormat.format(context.getString(StringIds.pageCountFormat), currentPage, totalPages));
    }

    void updateTiles(List tocItems, Map tocViewMap) {
        final List itemContainers = new ArrayList(tocItems.size());

        for (Iterator it = tocItems.iterator(); it.hasNext(); ) {
            Section section = (Section) it.next();
            // The map is shared between pages. Each reused tile's entry is removed, so after the
            // loop it holds only tiles this page did not claim.
            TileContainer tile = (TileContainer) tocViewMap.get(section);
            if (tile == null) {
                tile = new TileContainer(getContext(), style, section);
                // A new tile joins the handler's editing mode if editing is in progress.
                if (tileHandler.isEditing()) {
                    tile.setDragState(DragState.editing, false);
                }
                stories.add(section);
                this.tilesContainer.addView(tile);
            } else if (AndroidUtil.containsChild(tilesContainer, tile)) {
                tocViewMap.remove(tile.tocItem);
            } else {
                ((TilesContainer) tile.getParent()).removeView(tile);
                tocViewMap.remove(tile.tocItem);
                this.tilesContainer.addView(tile);
            }
            itemContainers.add(tile);
        }

        // Raising the tiles in item order makes the child order follow tocItems. The overlay is
        // raised after them so it stays on top.
        TilesContainer.bringAllToFront(itemContainers);
        this.tilesContainer.clearDisappearingChildren();
        if (overlay != null) {
            overlay.bringToFront();
        }
        this.tilesContainer.requestLayout();

        // Keep the story list in the order of the given items
        stories.clear();
        stories.addAll(tocItems);
    }

    public final void setPageIndex(int index) {
        pageIndex = index;
    }

    /**
     * The overlay is created lazily and added at the end of the grid, where addView keeps later
     * tiles before it. Hiding it removes the overlay and drops it, so the next show builds a new
     * one.
     */
    public final void setOverlayShown(boolean overlayShown) {
        this.overlayShown = overlayShown;
        if (overlayShown) {
            if (overlay == null) {
                overlay = new TileFrame(context, style);
                TilesContainer grid = (TilesContainer) tilesContainer;
                grid.addView(overlay);
            }
        } else {
            if (overlay != null) {
                ((TilesContainer) tilesContainer).removeView(overlay);
                overlay = null;
            }
        }
    }

    /**
     * Has no effect while the overlay is hidden.
     */
    public final void setOverlayPosition(int position) {
        if (overlay != null) {
            overlay.setPosition(position);
        }
    }

    static class TilesContainer extends DynamicGridLayout implements View.OnClickListener {
        TileHandler clickHandler;

        public TilesContainer(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);

            Drawable slotDrawable = context.getResources().getDrawable(DrawableIds.tileSlot);
            int slotWidth = slotDrawable.getIntrinsicWidth();
            int slotHeight = slotDrawable.getIntrinsicHeight();
            int spacing = 30;
            // Built from half the slot drawable's size plus 30 px. For example, a 100x80 slot
            // gives Rect(80, 70, 30, 30).
            setAnimationBounds(new Rect(spacing + slotWidth / 2, spacing + slotHeight / 2, spacing, spacing));
            // clicks on the empty area of the container
            this.setOnClickListener(this);
        }

        @Override
        public void addView(View child, int index) {
            // An index of -1 means append. If the last child is the overlay, the insertion moves
            // one place earlier. For example, with four children and the overlay at 3, addView(v,
            // -1) inserts at 3, and the overlay moves to 4.
            int lastIndex = getChildCount();
            if (index < 0) {
                index = lastIndex;
            }
            // if we are at the end of the list, don't include the tileOverLay.
            if (index == lastIndex && lastIndex > 0) {
                if (getChildAt(lastIndex - 1) instanceof TileFrame) {
                    index--;
                }
            }
            super.addView(child, index);
        }

        @Override
        public void onClick(final View v) {
            // Acts only on a tap, not a drag. clickHandler must have been set through setHandler.
            if (!MainApp.instance.isTouchDragging()) {
                // A tap on the grid's empty area ends editing mode.
                if (clickHandler.isEditing()) {
                    clickHandler.stopEditing();
                }
            }
        }

        @Override
        protected final int getAnimationDuration() {
            return 350;
        }
    }
}
