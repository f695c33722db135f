/*
 * A content drawer page: a list of items that can drill into child pages, open sections or start
 * service logins, with all pages stacked in one shared ContentDrawerViewFlipper. initialize must
 * run after inflation, because it finds the list, status and footer views and installs the adapter
 * that most other methods use. Row taps go through onItemClick to openItem, which either pushes a
 * new page for an item with children or acts by item type. Post pages are built by createPostView,
 * shown by showView and filled by loadPage; after setSource, onScroll fetches further pages as the
 * end of the list comes into view.
 */
package flipboard.gui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import flipboard.activities.ContentDrawerActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.activities.ServiceLoginActivity;
import flipboard.app.LayoutIds;
import flipboard.app.StringIds;
import flipboard.app.ViewIds;
import flipboard.service.Account;
import flipboard.service.MainApp;
import flipboard.service.Section;
import flipboard.service.User;
import flipboard.analytics.UsageEvent;
import flipboard.json.FlipboardUri;
import flipboard.json.JsonObject;
import flipboard.config.FeaturedItem;
import flipboard.config.GuideSectionItem;
import flipboard.config.FolderItem;
import flipboard.config.FullItem;
import flipboard.config.Item;
import flipboard.config.Post;
import flipboard.util.StringFormat;

import java.util.ArrayList;
import java.util.List;

public class ContentDrawerView extends RelativeLayout implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    public EditableListView listView;
    ContentDrawerAdapter adapter;
    ContentDrawerViewFlipper viewFlipper;
    TextView statusText;
    FLBusyView footerView;
    Post post;
    /**
     * onScroll clears this before it fetches, so the same URI is not requested twice while
     * pending; null stops further paging.
     */
    volatile FlipboardUri nextUri;
    ContentDrawer contentDrawer;
    private final int animationDuration = 350; // ms
    private String title;
    /**
     * The metadata value from initialize; 1 gives a header with an avatar and a clickable header,
     * and replaceContentView hands it on to the new page.
     */
    private int sectionType;

    public ContentDrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setSource(Post post, FlipboardUri nextUri) {
        this.post = post;
        this.nextUri = nextUri;
        // The scroll listener is attached only when both are set and is never detached here, so
        // onScroll rechecks both.
        if (post != null && nextUri != null) {
            this.listView.setOnScrollListener(this);
        }
    }

    public final void setUserInfo(String title, String profile, String imageUrl) {
        // Only views of type 1 show an avatar
        if (this.sectionType == 1) {
            // With no URL, the avatar falls back to the drawable named "avatar_default", looked up
            // by name in the app package.
            if (imageUrl != null) {
                ((DownloadImageView)this.findViewById(ViewIds.avatar)).setUrl(imageUrl);
            } else {
                ((DownloadImageView)this.findViewById(ViewIds.avatar)).setBitmapById(getContext().getResources().getIdentifier("avatar_default", "drawable", MainApp.instance.getContext().getPackageName()));
            }
            setTitles(title, profile);
        }
    }

    public final void setTitles(String title, String subtitle) {
        // The stored title feeds getPath and replaceContentView; both text views are optional in
        // the layout and are skipped when missing.
        this.title = title;
        if (this.findViewById(ViewIds.title) != null) {
            ((CustomTextView) this.findViewById(ViewIds.title)).setText(title);
        }
        if (this.findViewById(ViewIds.subtitle) != null) {
            ((CustomTextView) this.findViewById(ViewIds.subtitle)).setText(subtitle);
        }
        requestLayout();
    }

    /**
     * Must be called once on a freshly inflated page before any other method that touches the list
     * or the adapter.
     */
    public final void initialize(String title, String subtitle, String showUserInfo, List items, ContentDrawerViewFlipper vf, int metadata, ContentDrawer cd) {
        this.viewFlipper = vf;
        this.title = title;
        this.contentDrawer = cd;
        this.sectionType = metadata;
        String packageName = MainApp.instance.getContext().getPackageName();
        this.listView = (EditableListView) this.findViewById(ViewIds.list);
        this.statusText = (TextView) this.findViewById(ViewIds.info);
        this.footerView = (FLBusyView) this.findViewById(ViewIds.busy);
        this.listView.setEmptyView(this.findViewById(ViewIds.empty));
        this.adapter = new ContentDrawerAdapter(this, items);
        this.listView.setAdapter(adapter);
        // The title "Flipboard" is stored but not written, so the layout's own title stays.
        if (title != null && !title.equals("Flipboard")) {
            CustomTextView ctv = (CustomTextView) this.findViewById(ViewIds.title);
            ctv.setText(title);
        }
        if (subtitle != null && this.findViewById(ViewIds.subtitle) != null) {
            CustomTextView ctv = (CustomTextView) this.findViewById(ViewIds.subtitle);
            ctv.setText(subtitle);
        }
        // showUserInfo is first tried as a drawable name; when getIdentifier finds none (returns
        // 0) it is used as an image URL instead. With null, the default avatar is looked up, and
        // if that is also missing, setUrl gets null.
        if (metadata == 1) {
            int resid = 0;
            if (showUserInfo != null) {
                resid = getContext().getResources().getIdentifier(showUserInfo, "drawable", packageName);
            } else {
                resid = getContext().getResources().getIdentifier("avatar_default", "drawable", packageName);
            }
            if (resid != 0) {
                ((DownloadImageView)this.findViewById(ViewIds.avatar)).setBitmapById(resid);
            } else {
                ((DownloadImageView)this.findViewById(ViewIds.avatar)).setUrl(showUserInfo);
            }
            ViewGroup headerContainer = (ViewGroup) this.findViewById(ViewIds.header);
            if (headerContainer != null) {
                headerContainer.setOnClickListener(new DrawerClickListener(this));
            }
        }
        this.listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // Each tap opens the item animated, with no preselected row and without showing the
        // content.
        Item item = ((ContentDrawerAdapter) parent.getAdapter()).getItemAt(position);
        openItem(item, v.getContext(), true, 0, false);
    }

    /**
     * The context must be a ContentDrawerActivity, because of the cast. Items with children get a
     * new page pushed onto the flipper; every other item is handled by its type.
     */
    public final void openItem(Item item, Context context, boolean animated, int position, boolean show_sections) {
        ((ContentDrawerActivity) context).trackTap();
        List sub_items = item.getChildren();
        if (sub_items != null) {
            ContentDrawerView cdv = (ContentDrawerView) View.inflate(context, LayoutIds.content_drawer_view, null);
            // Only the featured item whose id is "featured" gets extras value 2, passed on as the
            // child's section type, so such a page never gets the type 1 avatar header.
            boolean can_read = (item.getType() == 3 && "featured".equals(String.valueOf(((FeaturedItem) item).id)));
            int group_extras = can_read ? 2 : 0;
            cdv.initialize(item.getTitle(), item.getSubtitle(), null, sub_items, this.viewFlipper, group_extras, contentDrawer);
            if (item.getType() == 3) {
                FeaturedItem ci = (FeaturedItem) item;
                // The favorites group gets an edit button that toggles editing and a listener for
                // list changes, then posts a status update with no text.
                if (ci.id != null && ci.id.equals(ContentDrawerActivity.FAVORITES_ID)) {
                                                        Button editButton = (Button) cdv.findViewById(ViewIds.edit_button);
                                                        if (editButton != null) {
                                                            editButton.setVisibility(View.VISIBLE);
                                                            editButton.setText(getContext().getString(StringIds.edit));
                                                            editButton.setOnClickListener(new ToggleClickListener(this, cdv, editButton));
                                                            cdv.listView.setListChangeListener(new ListChangeListener(this, cdv));
                                                        }
                                                        cdv.postUpdateText(null, false);

                }
            }
            // A nonzero position scrolls the new page's list to that row.
            if (position != 0) {
                cdv.listView.setSelection(position);
            }
            this.viewFlipper.addView(cdv);
            // When not animated, the flipper keeps whatever animations were set before.
            if (animated) {
                this.viewFlipper.setInAnimation(createInAnimation());
                this.viewFlipper.setOutAnimation(createOutAnimation());
            }
            this.viewFlipper.showNext();
            if (show_sections) {
                this.contentDrawer.showContent();
            }
                                                        return;
        }
        switch (item.getType()) {
            case 4: {
                                                        Section section = toSection(item);
                                                        ((ContentDrawerActivity) context).openItem(section);
                                                        break;
            }
            // A service post whose account exists opens its first page; the "flipboard" service
            // without an account shows the login page; any other service opens the drawer and then
            // starts the login activity with the service id as an extra.
            case 5: {
                                                        Post post = (Post) item;
                                                        User user = MainApp.instance.getUser();
                                                        Account account = user.getAccount(post.id.toString());
                                                        if (account != null) {
                                                            showPost(post, post.title, null);
                                                        } else if (post.id.toString().equals("flipboard")) {
                                                        	ContentDrawerView cdv = (ContentDrawerView) View.inflate(this.getContext(), LayoutIds.content_drawer_login, null);
                                                        	this.showView(cdv);
                                                        } else {
                                                            Intent intent = new Intent(this.getContext(), ServiceLoginActivity.class);
                                                            intent.putExtra("service", post.id.toString());
                                                            this.contentDrawer.open();
                                                            this.getContext().startActivity(intent);
                                                        }
                                                        break;
            }
            // A search result sends a usage event with its ranking fields before its section is
            // opened.
            case 7: {
                                                        FullItem fullItem = (FullItem) item;
                                                        Section section = toSection(item);
                                                        JsonObject extras = new JsonObject();
                                                        extras.put("service", fullItem.service);
                                                        extras.put("category", fullItem.category);
                                                        extras.put("sectionIdentifier", section.getRemoteId());
                                                        extras.put("categoryList", fullItem.categoryList);
                                                        extras.put("categoryTitle", fullItem.categoryTitle);
                                                        extras.put("weight", fullItem.weight);
                                                        UsageEvent.sendEvent("Search Item Selected", extras);
                                                        ((ContentDrawerActivity) context).openItem(section);
                                                        break;
            }
            // A "feed" folder opens as a section; a "folder" with a page key opens the service's
            // post starting at that key; anything else does nothing.
            case 8: {
                                                        FolderItem fi = (FolderItem) item;
                                                        if (fi.type.equals("feed")) {
                                                            Section section = toSection(item);
                                                            ((ContentDrawerActivity) context).openItem(section);
                                                        } else if (fi.type.equals("folder") && fi.pageKey != null) {
                                                            Post post = MainApp.instance.getServiceInfo(fi.service);
                                                            this.showPost(post, fi.title, fi.pageKey);
                                                        }
                                                        break;
            }
            case 9:
                                                        ResultGroup rg = (ResultGroup) item;
                                                        rg.expand();
                                                        break;
            default:
                                                        break;
        }
    }

    /**
     * Shows the given top-level items in this (root) page and opens their favorites group,
     * scrolled to position.
     */
    public final void setItems(List items, Context context, boolean animated, int position, boolean show_sections) {
        this.adapter = new ContentDrawerAdapter(this, items);
        this.listView.setAdapter(this.adapter);
        // Only the first favorites group is opened; if there is none, the adapter is the only
        // change.
        for (Object o : items) {
            Item item = (Item) o;
            if (item.getType() == 3 && ContentDrawerActivity.FAVORITES_ID.equals(((FeaturedItem) item).id)) {
                openItem(item, context, animated, position, show_sections);
                return;
            }
        }
    }

    public final ContentDrawerView createPostView(Post post, FlipboardUri from, FlipboardUri to) {
        ContentDrawerView drawerView = (ContentDrawerView) View.inflate(this.getContext(), LayoutIds.content_drawer_view, null);
        // The title comes from the from URI, else from this page's title. The page starts empty
        // with section type 0 and a loading message, which stays until the fetch listener updates
        // the page.
        drawerView.initialize(from != null ? from.toString() : (this.title != null ? this.title.toString() : null), null, null, new ArrayList(), this.viewFlipper, 0, contentDrawer);
        drawerView.showMessage(StringIds.loading, true);

        // The read-all button appears only on a first page (no to URI), and its listener is bound
        // to this parent page and the post.
        if (to == null) {
            Button readAllButton = (Button) drawerView.findViewById(ViewIds.edit_button);
            if (readAllButton != null) {
                readAllButton.setVisibility(View.VISIBLE);
                readAllButton.setText(this.getContext().getString(StringIds.readAll));
                readAllButton.setOnClickListener(new ItemClickListener(this, post));
            }
        }
        return drawerView;
    }

    public final void loadPage(ContentDrawerView drawerView, Post post, FlipboardUri next) {
        User user = MainApp.instance.getUser();
        // SectionLoadListener gets both this page and the new page, so the result can fill the new
        // one.
        MainApp.instance.getBaseManager().fetchItems(user, post, next, new SectionLoadListener(this, drawerView, post));
    }

    public final void showPost(Post post, FlipboardUri from, FlipboardUri to) {
        // The page is shown before the fetch starts, so its loading message is visible while the
        // request runs.
        ContentDrawerView drawerView = this.createPostView(post, from, to);
        this.showView(drawerView);
        this.loadPage(drawerView, post, to);
    }

    private Animation createInAnimation() {
        // Slides in from one parent width to the right into place, over 350 ms.
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        anim.setDuration(this.animationDuration);
        return anim;
    }

    private void showView(ContentDrawerView drawerView) {
        this.viewFlipper.addView(drawerView);
        this.viewFlipper.setInAnimation(createInAnimation());
        this.viewFlipper.setOutAnimation(createOutAnimation());
        this.viewFlipper.showNext();
    }

    private Animation createOutAnimation() {
        // Slides out by one parent width to the left, paired with the in animation.
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        anim.setDuration(this.animationDuration);
        return anim;
    }

    @Override
    public void onScroll(AbsListView list, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.post == null || this.nextUri == null) {
            return;
        }
        // Example: first visible 10, 5 visible, 15 in total gives 15 >= 15, so more are fetched;
        // an empty list never triggers a fetch.
        boolean need_more = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (need_more) {
            // The field is cleared before the fetch so later scroll events cannot start a second
            // request for the same page.
            FlipboardUri next = this.nextUri;
            this.nextUri = null;
            // The adapter in use now is captured, so the listener updates that adapter even if the
            // list's adapter is swapped later.
            ContentDrawerAdapter adapter = this.adapter;
            adapter.startLoading();
            User user = MainApp.instance.getUser();
            MainApp.instance.getBaseManager().fetchItems(user, post, next, new ScrollLoadListener(this, adapter, next));
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView list, int scrollState) {}

    /**
     * True when the item has a section key and no saved section matches it; items without a key
     * count as subscribed.
     */
    public static boolean isNotSubscribed(Item item) {
        String currentItemKey = getItemKey(item);
        if (currentItemKey != null) {
            Section current = MainApp.instance.getUser().getSectionByIdentifier(currentItemKey);
            boolean isSubscribed = current != null ? current.isSaved() : false;
            return !isSubscribed;
        }
        return false;
    }

    final void removeItem(View v, Item item) {
        // The fade runs for 400 ms; the tag is cleared so the row view no longer refers to the
        // item.
        v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(400);
        v.startAnimation(fadeOut);
        v.setVisibility(View.GONE);
        v.setTag(null);

        final Section section = toSection(item);
        // The toast and the background removal task happen only for items that map to a section.
        if (section != null) {
            ToastUtil.showToast((FlipboardActivity) v.getContext(), v.getContext().getResources().getString(StringIds.sectionRemoved));
            MainApp.instance.postRunnable(new RemoveSectionTask(this, section));
        }

    }

    final void deleteItem(ContentDrawerAdapter adapter, Item item) {
        String id = getItemKey(item);
        if (id != null) {
            // The row goes right after the section is deleted; the cover stories are never deleted.
            if (MainApp.instance.getUser().deleteSection(id)) {
                adapter.removeItem(item);
            }
            Account account = MainApp.instance.getUser().getAccount(id);
            // When the key names an account, a confirmation dialog names that account's service by
            // title.
            if (account != null) {
                AlertDialog.Builder b = new CustomAlertDialogBuilder(this.getContext()).setTitle(this.getContext().getString(StringIds.accountDialogTitle)).setMessage(StringFormat.format(this.getContext().getString(StringIds.accountDialogMessage), MainApp.instance.getServiceInfo(FlipboardUri.valueOf(account.service)).title));
                b.setPositiveButton(StringIds.accountDialogPositive, new ConfirmPositiveListener(this));
                b.setNegativeButton(StringIds.accountDialogNegative, new ConfirmNegativeListener(this, id));
                ((FlipboardActivity) this.getContext()).showBuilderDialog(b);
            }
        }
    }

    /**
     * Type 4 uses its remote id; type 8 only when it is a "feed" folder; type 7 uses its section
     * identifier; every other type, or null, gives null.
     */
    private static String getItemKey(Item item) {
        String itemkey = null;
        if (item != null) {
            if (item.getType() == 4) {
                itemkey = String.valueOf(((GuideSectionItem) item).remoteId);
            } else if (item.getType() == 8) {
                if (((FolderItem) item).type != null && ((FolderItem) item).type.equals("feed")) {
                    itemkey = ((FolderItem) item).remoteId.toString();
                }
            } else if (item.getType() == 7) {
                itemkey = ((FullItem) item).sectionIdentifier.toString();
            }
        }
        
        return itemkey;
    }

    /**
     * The same types as getItemKey map to sections, so any item with a key also converts here.
     */
    public static Section toSection(Item item) {
        Section section = null;
        if (item == null) {
            return null;
        }
        if (item.getType() == 4) {
            GuideSectionItem fi = (GuideSectionItem) item;
            section = new Section(fi);
        } else if (item.getType() == 8 && ((FolderItem) item).type.equals("feed")) {
            FolderItem folderItem = (FolderItem) item;
            section = new Section(folderItem);
        } else if (item.getType() == 7) {
            FullItem fullItem = (FullItem) item;
            section = new Section(fullItem);
        }
        return section;
    }

    /**
     * Puts view in old's place in the flipper, set up like old, and shows it.
     */
    static void replaceContentView(ContentDrawerView old, ContentDrawerView view) {
        ContentDrawerViewFlipper flipper = old.viewFlipper;
        // The index is read before removal so the new page goes back into the same slot; it reuses
        // the old adapter's item list, and the subtitle and avatar arguments are passed as null.
        int index = flipper.indexOfChild(old);
        view.initialize(old.title, null, null, old.adapter.items, flipper, old.sectionType, old.contentDrawer);
        flipper.removeViewAt(index);
        flipper.addView(view, index);
        flipper.setDisplayedChild(index);
    }

    final void setListAdapter(ListAdapter adapter) {
        // The identity check avoids calling setAdapter again, which would reset the list, when the
        // adapter is already in place.
        if (this.listView.getAdapter() != adapter) {
            this.listView.setAdapter(adapter);
        }
    }

    /**
     * Puts this page's own adapter back after setListAdapter swapped in another.
     */
    final void restoreAdapter() {
        if (this.listView.getAdapter() != this.adapter) {
            this.listView.setAdapter(this.adapter);
        }
    }

    final void showMessage(int resid, boolean indeterminate) {
        // The text goes through postUpdateText, so the views change on the main thread.
        postUpdateText(this.getResources().getString(resid, true, false), indeterminate);
    }

    private void postUpdateText(String text, boolean indeterminate) {
        MainApp.instance.runOnMainThread(new UpdateTextRunnable(this, text, indeterminate));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every touch is consumed, even after super has handled it.
        super.onTouchEvent(ev);
        return true;
    }

    static void removeAccount(String service) {
        MainApp.instance.logout(service);
    }

    /**
     * The context must be a FlipboardActivity; the drawer is opened before the app restarts to
     * first run.
     */
    final void logout() {
        UsageEvent.sendConfigure("logout", null, 0, "flipboard", null, null);
        this.contentDrawer.open();
        MainApp.instance.restartToFirstRun((FlipboardActivity) getContext());
    }

    /**
     * Titles of the drawer pages from the root to this one, e.g. "Favorites/News".
     */
    public final String getPath() {
        StringBuilder path = new StringBuilder();
        // Pages are read from index 0 up to and including this one, and untitled pages are
        // skipped; if this page is not in the flipper, every titled page is joined.
        for (int i = 0; viewFlipper != null && i < viewFlipper.getChildCount(); i++) {
            View page = viewFlipper.getChildAt(i);
            if (page instanceof ContentDrawerView && ((ContentDrawerView) page).title != null) {
                if (path.length() > 0) {
                    path.append('/');
                }
                path.append(((ContentDrawerView) page).title);
            }
            if (page == this) {
                break;
            }
        }
        return path.toString();
    }

    public final ListView getListView() {
        return this.listView;
    }

    public final ContentDrawerAdapter getAdapter() {
        return this.adapter;
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getSectionType() {
        return this.sectionType;
    }
}
