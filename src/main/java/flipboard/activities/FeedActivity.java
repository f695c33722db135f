/*
 * Base activity for feed screens that finds the Section it shows from the launching intent and
 * offers per-story actions: an action menu, sharing, like and follow, link menus, and compose and
 * reference dialogs. Each choice dialog is built from a list of labels and a matching list of
 * listener objects, which must stay in step. Stories that are opened or marked read are queued in
 * pendingItems and posted to the base manager as one batch. The saving flag lets only one batch
 * run at a time, and a flush also happens when the window detaches. Most social actions first
 * check the network and whether the user has an account for the story's service, and offer a login
 * prompt if not.
 */
package flipboard.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import flipboard.analytics.NetworkManager;
import flipboard.app.R;
import flipboard.config.LinkData;
import flipboard.config.Post;
import flipboard.config.Story;
import flipboard.gui.CustomAlertDialogBuilder;
import flipboard.gui.ItemMenu;
import flipboard.gui.ShareDialog;
import flipboard.gui.SourceLabels;
import flipboard.gui.ToastUtil;
import flipboard.json.FlipboardUri;
import flipboard.service.Account;
import flipboard.service.MainApp;
import flipboard.service.Section;
import flipboard.service.User;
import flipboard.util.AndroidUtil;
import flipboard.util.Compression;
import flipboard.util.HtmlEscaper;
import flipboard.util.Logger2;
import flipboard.util.StringFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;

public abstract class FeedActivity extends FlipboardActivity {
    public final Logger2 log = Logger2.getLogger("activities");
    /**
     * Captured once at construction from MainApp.instance and used as the poster in
     * savePendingItems, while other methods fetch appState.getUser() each time.
     */
    private final User user = MainApp.instance.getUser();
    /**
     * Set to true by compareAndSet before a batch post; while it stays true, later flush requests
     * post nothing.
     */
    AtomicBoolean saving;
    protected boolean attached;
    /**
     * Same value as the dialog id used by showReferenceDialog, onCreateDialog and onPrepareDialog.
     */
    private final int dialogId = 1001;
    /**
     * Held while another activity runs under request code 1 and consumed exactly once in
     * onActivityResult.
     */
    protected Story pendingItem;
    /**
     * Keyed by story id, so queuing the same story twice leaves one entry.
     */
    Map pendingItems;
    /**
     * Stays null when neither intent extra resolves a section; getFeedId and shareCurrentItem
     * check for null, but most other methods dereference it directly.
     */
    protected Section section;
    /**
     * Matches the request code checked in onActivityResult.
     */
    private final int requestCode = 1;

    public FeedActivity() {
        saving = new AtomicBoolean(false);
        pendingItems = new ConcurrentHashMap();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Resolution order: a "sid" extra looks up one of the user's sections. Otherwise a
        // "TOCSection" byte array builds a Section from the intent, and the user's existing
        // section with the same remote id wins. The new section is kept and made selected only
        // when no such section exists. Nothing is resolved while finishing.
        super.onCreate(bundle);
        if (!isFinishing()) {
            Intent intent = getIntent();
            String s = getIntent().getStringExtra("sid");
            if (s != null) {
                this.section = appState.getUser().getSectionByIdentifier(s);
            } else {
                if (intent.getByteArrayExtra("TOCSection") != null) {
                    Section section = new Section(intent);
                    this.section = appState.getUser().getSectionByIdentifier(section.getRemoteId());
                    if (this.section == null) {
                        this.section = section;
                        appState.getUser().setSelectedSection(section);
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
        // Flushing here means queued read items are still posted when the screen goes away.
        if (this.pendingItems.size() > 0) {
            savePendingItems(null);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
    }

    public final void showActionMenu(Story forStory) {
        getContentView().performHapticFeedback(0);
        // names and actions are parallel lists, and DialogItemListener runs the action at the
        // clicked row's index, so every label must be added together with its listener and in the
        // same order. There are five fixed rows plus up to three optional ones, for at most eight.
        List<String> names = new ArrayList<>();
        List actions = new ArrayList<>();
        names.add(getResources().getString(R.string.remove_from_section));
        actions.add(new FeedRemoveClickListener(this, forStory));
        names.add(getResources().getString(R.string.hide_from_sources));
        actions.add(new FeedHideClickListener(this, forStory));
        if (appState.flipsterEnabled && !appState.getUser().hasNoFlipboardAccount()) {
            names.add(getResources().getString(R.string.tag));
            actions.add(new FeedTagClickListener(this, forStory));
        }
        names.add(getResources().getString(R.string.report_bug));
        actions.add(new LoginCheckClickListener(this, forStory));
        names.add(getResources().getString(R.string.show_what_happened));
        actions.add(new OpenSourceClickListener(this, forStory));
        names.add(getResources().getString(R.string.save_item));
        actions.add(new FlagConfirmListener(this, forStory));
        if (appState.flipsterEnabled && appState.showDebugInfo) {
            names.add(getResources().getString(R.string.debug_info));
            actions.add(new DebugInfoClickListener(this, forStory));
        }
        // The unread entry needs a story that supports both reading and unreading and is already
        // read.
        if (forStory.canRead && forStory.canUnread && forStory.isRead) {
            names.add(getResources().getString(R.string.unread_command));
            actions.add(new MarkUnreadListener(this, forStory));
        }
        AlertDialog dialog = new CustomAlertDialogBuilder(this).setItems((CharSequence[])names.toArray(new CharSequence[0]), new DialogItemListener(this, actions)).create();
        // Touching outside the list dismisses it without running any action.
        dialog.setCanceledOnTouchOutside(true);
        showDialogSafely(dialog);
    }

    public final void addItemMenuItems(Menu menu, Story forStory, Post post) {
        // All checks use the root story. The item with id 1 is the one updateMenuIcon later looks
        // up.
        Story root = forStory.getRoot();
        if (root.canShare(post)) {
            menu.add(0, 0, 0, Compression.truncate(post.label != null ? post.label.toString() : null)).setIcon(AndroidUtil.getIcon(post)).setOnMenuItemClickListener(new FeedRefreshMenuListener(this));
        }
        if (root.canOpen(post)) {
            menu.add(0, 1, 0, Compression.truncate(SourceLabels.format(this, post.sourceName))).setIcon(AndroidUtil.getIcon(post, false)).setOnMenuItemClickListener(new FeedItemMenuListener(this, root));
        }
        // The share entry is added whatever canShare or canOpen return.
        menu.add(0, 0, 0, R.string.share).setIcon(R.drawable.menu_share).setIcon(R.drawable.menu_share).setOnMenuItemClickListener(new FeedOpenMenuListener(this, forStory));
    }

    public static void updateMenuIcon(Menu menu, Story forStory, Post post) {
        Story root = forStory.getRoot();
        // Finds the item with id 1 added by addItemMenuItems and redraws its icon for the root's
        // like state.
        MenuItem item = menu.findItem(1);
        if (item != null) {
            item.setIcon(AndroidUtil.getIcon(post, root.isLiked));
        }
    }

    public final void startSectionActivity(Section section) {
        startActivity(section.getVisitIntent(this));
    }

    public final void openDetail(Story forStory, Section forSection) {
        // When offline, only a toast is shown and no navigation happens.
        if (!NetworkManager.instance.isConnected()) {
            ToastUtil.show(this, getString(R.string.offline_action_message));
        } else {
            // DetailActivity receives only the section id, so the chosen story travels through the
            // section's top item.
            forSection.setTopItem(forStory);
            if (forStory.canRead && !forStory.isRead) {
                // Queuing and then flushing right away posts the read state before leaving the
                // feed.
                savePendingItems(forStory);
                savePendingItems(null);
            }
            launchIntent(new Intent(this, DetailActivity.class).putExtra("sid", forSection.getRemoteId()));
        }
    }

    /**
     * Kept separate from startActivity so subclasses can change how the detail screen is launched.
     */
    protected void launchIntent(Intent intent) {
        startActivity(intent);
    }

    public final void openSocialCard(Story forStory, Story story, Section forSection) {
        // The social card gets only the section id; both stories reach it through the section's
        // top and bottom items.
        forSection.setTopItem(forStory);
        forSection.setBottomItem(story);
        String sid = forSection != null ? forSection.getRemoteId() : null;
        startActivity(new Intent(this, SocialCardActivity.class).putExtra("sid", sid));
    }

    public final void showSubscribeDialog(Story forStory, Account fromAccount, Section toSection) {
        Story root = forStory.getRoot();
        User user = appState.getUser();
        Post post = appState.getServiceInfo(root.service);
        // Cancel does nothing; yes follows through FollowConfirmClickListener with the user, the
        // root story and the target section.
        showDialogSafely(new CustomAlertDialogBuilder(this).setTitle(StringFormat.format(getString(R.string.show_all_button), post.title)).setMessage(StringFormat.format(getString(R.string.do_you_want_to_show_all), root.author, fromAccount.screenName, post.title)).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.yes, new FollowConfirmClickListener(this, user, root, toSection)).create());
    }

    public final void shareCurrentItem() {
        if (this.section == null || this.section.getTopItem() == null) {
            // Logs which of the two is missing instead of throwing.
            this.log.warn("can't share, missing section=%s or item=%s", this.section, this.section != null ? this.section.getTopItem() : null);
        } else {
            shareItem(this.section.getTopItem());
        }
    }

    public final void shareItem(Story forStory) {
        if (!NetworkManager.instance.isConnected()) {
            ToastUtil.show(this, getResources().getString(R.string.offline_action_message));
            return;
        }
        Story root = forStory.getRoot();
        appState.getUser();
        Post post = appState.getServiceInfo(root.service);
        String likeLabel = getResources().getString(R.string.share_action);
        // The account is looked up by the service info's id. Without one, a login prompt is shown
        // whose positive button logs in and then opens the root; with one, the share choices are
        // shown.
        if (appState.getUser().getAccount(post.id.toString()) == null) {
            showDialogSafely(new CustomAlertDialogBuilder(this).setTitle(R.string.not_logged_in).setMessage(StringFormat.format(getString(R.string.not_logged_in_social_action_message), post.title, likeLabel)).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.log_in, new LoginThenOpenClickListener(this, post, root)).create());
        } else {
            showArticleActions(root);
        }
    }

    public final void toggleFollow(Story forStory) {
        // A liked root means unlike, any other root means like.
        boolean follow = true;
        Story root = forStory.getRoot();
        // Example: a liked root gives follow false, so the action is an unlike.
        if (root.isLiked) {
            follow = false;
        }
        Post post = appState.getServiceInfo(root.service);
        if (!NetworkManager.instance.isConnected()) {
            // !follow equals the current isLiked, so the flag keeps the value it already had.
            root.isLiked = !follow;
            ToastUtil.show(this, getResources().getString(R.string.offline_action_message));
            return;
        }
        String likeLabel = SourceLabels.format(this, post.sourceName);
        if (appState.getUser().getAccount(post.id.toString()) == null) {
            // Without an account, an unlike only clears the local flag. A like shows a login
            // prompt whose cancel and negative listeners receive the root and whose positive
            // button logs in and then saves the like.
            if (!follow) {
                root.isLiked = false;
            } else {
                showDialogSafely(new CustomAlertDialogBuilder(this).setTitle(R.string.not_logged_in).setMessage(StringFormat.format(getString(R.string.not_logged_in_social_action_message), post.title, likeLabel)).setNegativeButton(R.string.cancel, new FeedNegativeClickListener(this, root)).setOnCancelListener(new FeedCancelListener(this, root)).setPositiveButton(R.string.log_in, new LoginThenSaveClickListener(this, post, root, likeLabel)).create());
            }
        } else {
            setFollowState(post, root, likeLabel, follow);
        }
    }

    final void setFollowState(Post post, Story story, String serviceName, boolean follow) {
        // The service hint is posted to the main thread only when following and a hint exists.
        if (follow && post.hint != null) {
            appState.runOnMainThread(new FeedShowHintRunnable(this, post));
        }
        // The server result arrives through LikeResultCallback; the story is marked read right
        // after the request is issued.
        story.setFollowed(follow, this.section, new LikeResultCallback(this, follow, serviceName));
        markItemRead(story);
    }

    public final void savePendingItems(Story forStory) {
        // Two modes. A non-null story is only queued, and only if it can be read and is unread. A
        // null argument flushes the queue.
        if (forStory != null) {
            if (forStory.canRead && !forStory.isRead) {
                // isRead is set at once, so a second call for the same story queues nothing and
                // the section is flagged as updated.
                this.section.setUpdated(true);
                forStory.isRead = true;
                this.pendingItems.put(forStory.id, forStory);
            }
        } else if (this.pendingItems.size() != 0) {
            // compareAndSet lets exactly one caller start a post while saving is false.
            if (!this.saving.compareAndSet(false, true)) {
                // another post is still running
            } else {
                // A snapshot of the queue goes to both the post and the callback, so the callback
                // gets the exact stories that were sent.
                List<Story> itemList = new ArrayList<>(this.pendingItems.values());
                appState.getBaseManager().postItems(this.user, this.section.getRemoteId(), itemList, new MarkReadResultCallback(this, itemList));
            }
        }
    }

    /**
     * Resets the story's timer for every service except "twitter". The service must be non-null,
     * or equals throws.
     */
    protected void markItemRead(Story story) {
        if (!story.service.equals("twitter")) {
            story.resetTimer();
        }
    }

    /**
     * Empty hook that subclasses can override.
     */
    protected void onItemBound(Story story) {
    }

    @Override
    protected final String getFeedId() {
        // Falls back to the superclass feed id when no section was resolved.
        return this.section != null ? this.section.getRemoteId() : super.getFeedId();
    }

    public final Section getSection() {
        return this.section;
    }

    public final boolean isDifferentSource(LinkData linkData) {
        // True only when the link carries a section id that differs from the current section's;
        // for example "a" against "b" gives true. A null link or null sectionId gives false.
        return (linkData == null || linkData.sectionId == null || linkData.sectionId.equals(this.section.getRemoteId())) ? false : true;
    }

    public final void openLinkItem(LinkData linkData, ItemMenu apOView) {
        assert linkData.author != null;
        // Builds a Story from the link's service, author, extra, image URL and feed URL so the
        // link menu can treat it like a post.
        Story dummyPost = new Story();
        dummyPost.service = linkData.service;
        dummyPost.author = linkData.author;
        dummyPost.extra = linkData.extra;
        dummyPost.imageURL = linkData.imageUrl;
        dummyPost.feedURL = linkData.feedUrl;
        showLinkActions(dummyPost, linkData, apOView);
    }

    public final void showLinkActions(Story post, LinkData linkData, ItemMenu apOView) {
        Post sourcePost = appState.getServiceInfo(post.service);
        User user = appState.getUser();
        List<String> names = new ArrayList<>();
        List actions = new ArrayList<>();
        // Same parallel-list rule as the action menu: ChoiceListClickListener runs the listener at
        // the chosen row's index.
        if (isDifferentSource(linkData)) {
            names.add(getResources().getString(R.string.open_section));
            actions.add(new ShareDialogClickListener(this, apOView, linkData));
        }
        Account fromAccount = user.getAccount(post.service.toString());
        // The "show all" entry needs a service that supports follow and an account of the user for
        // that service.
        if (sourcePost.supportsFollow && fromAccount != null) {
            names.add(StringFormat.format(getResources().getString(R.string.show_all_button), sourcePost.title));
            actions.add(new ReshareClickListener(this, post, fromAccount));
        }
        if (this.section.isEditable()) {
            names.add(StringFormat.format(getResources().getString(R.string.share_copy_to), this.section.getDisplayTitle(this)));
            actions.add(new ConfirmShareClickListener(this, post, sourcePost, user));
        }
        // This last entry is always present; its label depends on whether the section is editable.
        names.add(StringFormat.format(getResources().getString(this.section.isEditable() ? R.string.share_move_to : R.string.share_to_section)));
        actions.add(new ConfirmUnshareClickListener(this, post, sourcePost, user));
        showDialogSafely(new CustomAlertDialogBuilder(this).setItems((CharSequence[])names.toArray(new CharSequence[0]), new ChoiceListClickListener(this, actions)).create());
    }

    public final void showArticleActions(Story post) {
        Post sourcePost = appState.getServiceInfo(post.service);
        User user = appState.getUser();
        List<String> names = new ArrayList<>();
        List actions = new ArrayList<>();
        // One callback carries the post and its service info into the primary share action.
        ShareResultCallback cb = new ShareResultCallback(this, post, sourcePost);
        // The rows come from the service's pop-over titles, so a service can offer zero, one or
        // two choices.
        if (sourcePost.primarySharePopOverTitle != null) {
            names.add(sourcePost.primarySharePopOverTitle.toString());
            actions.add(new ShareConfirmClickListener(this, user, post, cb));
        }
        if (sourcePost.secondarySharePopOverTitle != null) {
            names.add(sourcePost.secondarySharePopOverTitle.toString());
            actions.add(new FeedHideOkClickListener(this, post));
        }
        // If the source post has neither share title, no dialog is shown.
        if (names.size() > 0) {
            showDialogSafely(new CustomAlertDialogBuilder(this).setItems((CharSequence[])names.toArray(new CharSequence[0]), new ChoiceListClickListener(this, actions)).create());
        }
    }

    protected final void openComposeFor(Story post) {
        // Only five keys are copied from the bundle; the type and excerpt stay out of the compose
        // intent. Keys that were never set become null extras.
        Bundle bundle = buildReferenceBundle(post);
        Intent intent = new Intent(this, ComposeActivity.class);
        intent.putExtra("flipboard.extra.reference", bundle.getString("flipboard.extra.reference"));
        intent.putExtra("flipboard.extra.reference.author", bundle.getString("flipboard.extra.reference.author"));
        intent.putExtra("flipboard.extra.reference.link", bundle.getString("flipboard.extra.reference.link"));
        intent.putExtra("flipboard.extra.reference.service", bundle.getString("flipboard.extra.reference.service"));
        intent.putExtra("flipboard.extra.reference.title", bundle.getString("flipboard.extra.reference.title"));
        startActivity(intent);
    }

    protected final void showReferenceDialog(Story post) {
        // Uses Android's managed dialogs: onCreateDialog builds the ShareDialog, and
        // onPrepareDialog hands it this bundle before each showing.
        showDialog(1001, buildReferenceBundle(post));
    }

    /**
     * The post's id and type must be non-null. Status posts take the title, HTML-escaped, and the
     * author from the root's text and author; other types use the post's own title and excerpt.
     */
    private static Bundle buildReferenceBundle(Story post) {
        Story root = post.getRoot();
        Bundle bundle = new Bundle();
        bundle.putString("flipboard.extra.reference", post.id.toString());
        bundle.putString("flipboard.extra.reference.type", post.type.toString());
        if (post.type.equals("status")) {
            if (root.text != null) {
                bundle.putString("flipboard.extra.reference.title", HtmlEscaper.escapeHtml(root.text.toString()));
            }
            if (root.author != null) {
                bundle.putString("flipboard.extra.reference.author", root.author.toString());
            }
        } else {
            if (post.title != null) {
                bundle.putString("flipboard.extra.reference.title", post.title.toString());
            }
            if (post.excerptText != null) {
                bundle.putString("flipboard.extra.reference.excerpt", post.excerptText.toString());
            }
        }
        // The link prefers the post's source URL and falls back to the root's.
        if (post.sourceURL != null) {
            bundle.putString("flipboard.extra.reference.link", post.sourceURL.toString());
        } else if (root.sourceURL != null) {
            bundle.putString("flipboard.extra.reference.link", root.sourceURL.toString());
        }
        if (post.service != null) {
            bundle.putString("flipboard.extra.reference.service", post.service.toString());
        }
        return bundle;
    }

    public final void setLinkifiedText(TextView target, String primaryText, List<LinkData> links) {
        // The spannable is created lazily, so text with no matches is set as plain text and no
        // movement method is installed.
        SpannableString spannableString = null;
        Matcher m = AndroidUtil.linkPattern.matcher(primaryText);
        // Each match of AndroidUtil.linkPattern becomes a FeedLinkSpan carrying the matched text
        // as its URL.
        while (m.find()) {
            String linkStr = m.group();
            if (spannableString == null) {
                spannableString = new SpannableString(primaryText);
            }
            spannableString.setSpan(new FeedLinkSpan(this, linkStr), m.start(), m.end(), 0);
        }
        if (links != null) {
            for (LinkData link : links) {
                if (link.type != null && link.type.equals("textLink") && link.text != null) {
                    // Only the first occurrence of the link text is spanned; for example "here" in
                    // "click here" covers 6 to 10. Text that does not appear adds no span.
                    int linkStart = primaryText.indexOf(link.text.toString());
                    if (linkStart >= 0) {
                        if (spannableString == null) {
                            spannableString = new SpannableString(primaryText);
                        }
                        spannableString.setSpan(new ItemLinkSpan(this, link), linkStart, link.text.length() + linkStart, 0);
                    }
                }
            }
        }
        if (spannableString != null) {
            // LinkMovementMethod is what lets the spans receive clicks.
            target.setMovementMethod(LinkMovementMethod.getInstance());
            target.setText(spannableString);
            return;
        }
        target.setText(primaryText);
    }

    protected void saveItem(Story forStory) {
        // Passes the story to the user's muteAuthor; subclasses can override this.
        appState.getUser().muteAuthor(forStory);
    }

    protected final void shareToAccount(Story story) {
        String socialMagz = appState.getUser().getReadLaterAccountId();
        // Nothing happens when the user has no read-later account.
        if (socialMagz != null) {
            shareViaService(socialMagz, story);
        }
    }

    protected final void shareViaService(String origin, Story story) {
        User user = appState.getUser();
        // Only stories with a source URL are saved. The service title is resolved from the parsed
        // origin so that SaveItemCallback can name the service.
        if (story.sourceURL != null) {
            String readLaterServiceName = appState.getServiceInfo(FlipboardUri.parse(origin)).getTitle();
            appState.getBaseManager().saveToService(user, origin, this.section, story, new SaveItemCallback(this, readLaterServiceName, origin, story));
        }
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle bundle) {
        super.onPrepareDialog(id, dialog, bundle);
        // Id 1001 always maps to the ShareDialog made in onCreateDialog, which makes the cast
        // hold.
        if (id == 1001) {
            ((ShareDialog) dialog).share(bundle);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle bundle) {
        switch (id) {
            case 1001:
                return new ShareDialog(this);
            default:
                return super.onCreateDialog(id, bundle);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // pendingItem is cleared whatever the result; -1 is Activity.RESULT_OK, and only then
            // is the item shared to the read-later account.
            Story pendingItem = this.pendingItem;
            this.pendingItem = null;
            if (resultCode == -1 && pendingItem != null) {
                shareToAccount(pendingItem);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
