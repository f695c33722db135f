package flipboard.gui.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import flipboard.activities.FeedActivity;
import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;
import flipboard.config.LinkData;
import flipboard.config.Story;
import flipboard.gui.CustomTextView;
import flipboard.gui.FLToggleImageButton;
import flipboard.gui.ItemMenu;
import flipboard.service.MainApp;

/**
 * Base of the item views built from an item layout: binds the title, subtitle, reshare line and
 * favorite state, opens the detail on a tap and the item popup on a long press.
 */
public abstract class ItemViewBase extends ItemView implements View.OnClickListener, View.OnLongClickListener {
    final Story primaryItem;
    protected final Story parentItem;
    protected View contentView;
    protected CustomTextView titleView;
    CustomTextView subtitleView;
    protected View extraView;
    FLToggleImageButton favoriteButton;
    ItemMenu itemMenu;
    private int position;
    private int listSize;

    protected ItemViewBase(Context context, Story item) {
        super(context, item);
        this.primaryItem = item.getPrimaryItem();
        this.parentItem = item.parentStory;
    }

    @Override
    protected int getLayoutForType(int layout) {
        return getItemLayout(layout);
    }

    /**
     * The layout for an item shown with layout - 1 others on its page.
     */
    protected int getItemLayout(int layout) {
        return LayoutIds.itemFullBleed;
    }

    protected View getTouchView() {
        return getContentView();
    }

    protected View getContentView() {
        return contentView;
    }

    protected View getPlayButton() {
        return null;
    }

    public boolean hasLargeImages() {
        return false;
    }

    public boolean isExcerptLayout() {
        return false;
    }

    public boolean isExcerptOnly() {
        return false;
    }

    public boolean isDoubleLayout() {
        return false;
    }

    @Override
    protected void onViewsRebuilt(int position, int layout) {
        this.position = position;
        this.listSize = layout;
        contentView = findViewById(ViewIds.item_content);
        titleView = (CustomTextView) findViewById(ViewIds.item_title);
        subtitleView = (CustomTextView) findViewById(ViewIds.item_subtitle);
        extraView = findViewById(ViewIds.item_extra);
        favoriteButton = (FLToggleImageButton) findViewById(ViewIds.favoriteButton);
        bindView(position, layout);
        // Wired after bindView, which is where subclasses find their touch view and play button.
        if (favoriteButton != null) {
            favoriteButton.setOnClickListener(this);
        }
        View touchView = getTouchView();
        if (touchView != null) {
            touchView.setOnClickListener(this);
            touchView.setOnLongClickListener(this);
        }
        View playButton = getPlayButton();
        if (playButton != null) {
            playButton.setOnClickListener(this);
        }
    }

    /**
     * Fills the views of the inflated layout; position is the item's place on its page of
     * listSize items.
     */
    public void bindView(int position, int listSize) {
        if (titleView != null) {
            titleView.setText(item.title != null ? item.title.toString() : "");
        }
        if (subtitleView != null) {
            MainApp.instance.runOnMainThread(new TitleUpdater(this, item.getSource()));
        }
        if (extraView != null) {
            // A reshared item shows who it came from.
            if (parentItem != null && parentItem.getSource() != null) {
                if (extraView instanceof TextView) {
                    ((TextView) extraView).setText(parentItem.getSource());
                }
                extraView.setVisibility(View.VISIBLE);
            } else {
                extraView.setVisibility(View.GONE);
            }
        }
        MainApp.instance.runOnMainThread(new FavoriteStateRefresher(this));
    }

    @Override
    public void onClick(View v) {
        // A touch that turned into a drag is not a click.
        if (MainApp.instance.isTouchDragging()) {
            return;
        }
        FeedActivity activity = (FeedActivity) getContext();
        if (v == favoriteButton) {
            v.performHapticFeedback(1);
            activity.toggleFollow(item);
            MainApp.instance.runOnMainThread(new FavoriteStateRefresher(this));
        } else if (v == getTouchView()) {
            activity.openDetail(item, state);
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        v.performHapticFeedback(0);
        showItemMenu(v);
        return true;
    }

    /**
     * Opens the item popup under the anchor: social card, the linked section, and the link,
     * favorite, share and action buttons.
     */
    final void showItemMenu(View anchor) {
        FeedActivity activity = (FeedActivity) getContext();
        if (itemMenu != null) {
            itemMenu.dismiss();
        }
        itemMenu = new ItemMenu(anchor, LayoutIds.item_menu);
        View view = itemMenu.getView();
        View actionView = view.findViewById(ViewIds.popup_read_row);
        View magazineView = view.findViewById(ViewIds.popup_section);
        ImageButton shareButton = (ImageButton) view.findViewById(ViewIds.popup_share_button);
        FLToggleImageButton favorite = (FLToggleImageButton) view.findViewById(ViewIds.favoriteButton);
        ImageButton commentButton = (ImageButton) view.findViewById(ViewIds.popup_comment_button);
        ImageButton flipButton = (ImageButton) view.findViewById(ViewIds.popup_flip_button);
        LinkData section = primaryItem.getLinkAuthor();
        if (section == null) {
            magazineView.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
        }
        ItemMenuClickListener listener = new ItemMenuClickListener(this, actionView, itemMenu, activity, primaryItem, magazineView, section, shareButton, favorite, commentButton, flipButton);
        actionView.setOnClickListener(listener);
        magazineView.setOnClickListener(listener);
        shareButton.setOnClickListener(listener);
        favorite.setOnClickListener(listener);
        commentButton.setOnClickListener(listener);
        flipButton.setOnClickListener(listener);
        MainApp.instance.runOnMainThread(new FavoriteStateRefresher(this));
        itemMenu.show();
    }

    /**
     * An item whose story links to content of its own has content worth fetching ahead.
     */
    @Override
    public boolean hasContent() {
        Story root = item.getRoot();
        return root.contentUrl != null || root.content != null;
    }

    /**
     * Binds the item again into the views already built.
     */
    @Override
    public void bindContent() {
        if (getChildCount() > 0) {
            bindView(position, listSize);
        }
    }

    @Override
    public void refreshContent() {
        MainApp.instance.runOnMainThread(new FavoriteStateRefresher(this));
        invalidate();
    }

    /**
     * Closes the item popup if it is open.
     */
    @Override
    public void recycle() {
        if (itemMenu != null) {
            itemMenu.dismiss();
            itemMenu = null;
        }
    }
}
