/*
 * Shows a social card for a section's top story: its image, caption, linkified text and age, then
 * stacked card groups for text links, comments and reposts, plus a comment box when the user has
 * an account for the story's service. onCreate fills the header from primaryItem, or from its
 * original when it has one. It then clears old comment and link groups, adds the text-link group
 * and asks the base manager for commentaries through CommentaryCallback. Card groups inside the
 * cards container are told apart by Integer tags: 0 for comments, 1 for links and 3 for reposts.
 * addCard reuses or creates a group by its tag, and send adds a local comment row before posting
 * it.
 */
package flipboard.activities;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import flipboard.app.ColorIds;
import flipboard.app.DimenIds;
import flipboard.app.LayoutIds;
import flipboard.app.StringIds;
import flipboard.app.ViewIds;
import flipboard.analytics.NetworkManager;
import flipboard.config.Commentary;
import flipboard.config.LinkData;
import flipboard.config.Post;
import flipboard.config.Story;
import flipboard.gui.CustomTextView;
import flipboard.gui.DownloadImageView;
import flipboard.gui.ItemMenu;
import flipboard.gui.ToastUtil;
import flipboard.json.FlipboardUri;
import flipboard.service.Account;
import flipboard.service.MainApp;
import flipboard.service.User;
import flipboard.util.Compression;
import flipboard.util.Logger2;
import flipboard.util.StringFormat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SocialCardActivity extends FeedActivity implements View.OnClickListener {

    Logger2 logger = Logger2.getLogger("social_card");

    /**
     * the story for which this comment card was created
     */
    Story primaryItem;

    /**
     * Service info for primaryItem's service, set in onCreate; its id picks the user's account for
     * commenting, and it is passed to the options menu helpers.
     */
    Post author;

    /**
     * the secondary story of the section, used for the options menu
     */
    private Story secondaryItem;

    /**
     * Assigned in onCreate from card_container; addCard declares a local variable of the same name
     * that points at the cards view instead.
     */
    private ViewGroup cardContainer;

    /**
     * Each repost gets its own row in the single group tagged 3, which is created the first time
     * and titled with reposts_title.
     */
    void addRepostCards(List<Story> reposts) {
        for (Story repost : reposts) {
            addCard(new FeedItemSnapshot(repost), 3, StringIds.reposts_title);
        }
    }

    /**
     * A count of zero or less adds nothing, even when the list has entries; otherwise only
     * commentaries whose type string is exactly "comment" become rows in the group tagged 0.
     */
    void addCommentCards(List<Commentary> commentaries, int count) {
        if (count > 0) {
            for (Commentary commentary : commentaries) {
                if ("comment".equals(commentary.type.toString())) {
                    addCard(new FeedItemSnapshot(commentary), 0, StringIds.comments_title);
                }
            }
        }
    }

    /**
     * Builds the @-mentions of the author and the linked users, leaving out the user's own twitter name.
     */
    String buildMentions() {
        // The set is seeded with the user's own twitter screen name, so a later add of that same
        // name returns false and it is never mentioned.
        Set<Object> names = new HashSet<Object>();
        Account twitter = MainApp.instance.getUser().getAccount("twitter");
        if (twitter != null) {
            names.add(twitter.screenName);
        }
        StringBuilder builder = new StringBuilder();
        if (primaryItem.authorUsername != null) {
            String name = primaryItem.authorUsername.toString();
            // HashSet.add returns false for a name already present, so each name is written once:
            // author "a" with links "b" and "a" yields "@a @b ".
            if (names.add(name)) {
                builder.append(StringFormat.format("@%s ", name));
            }
        }
        if (primaryItem.links != null) {
            for (LinkData linkData : primaryItem.links) {
                if (linkData.username != null) {
                    String name = linkData.username.toString();
                    if (names.add(name)) {
                        builder.append(StringFormat.format("@%s ", name));
                    }
                }
            }
        }
        // Every mention ends with a space, so the result can take typed text directly; with no
        // names it is empty.
        return builder.toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate may already have called finish, so nothing is built in that case.
        if (isFinishing()) {
            return;
        }

        setContentView(LayoutIds.social_card);
        cardContainer = (ViewGroup) findViewById(ViewIds.card_container);

        // With no section only the layout is set; primaryItem, secondaryItem and author stay null.
        if (section != null) {
            // Both ends of the section must exist: a null bottom or top item logs a warning and
            // finishes the activity before any view is filled.
            secondaryItem = section.getBottomItem();
            if (secondaryItem == null) {
                log.warn("secondary item is null: %s", section);
                finish();
                return;
            }

            primaryItem = section.getTopItem();
            if (primaryItem == null) {
                log.warn("primary item is null: %s", section);
                finish();
                return;
            }

            author = appState.getServiceInfo(primaryItem.service);

            Story displayed;
            // For a repost the header shows the original story, while ids, links and counts still
            // come from primaryItem.
            if (primaryItem.original != null)
                displayed = primaryItem.original;
            else
                displayed = primaryItem;

            DownloadImageView imageView = (DownloadImageView) findViewById(ViewIds.primary_image);
            imageView.setUrl(FlipboardUri.encode(displayed.getImage()));
            imageView.setTag(new ItemSnapshot(displayed));
            imageView.setOnClickListener(this);

            FlipboardUri url = displayed.getImageUrl();
            if (url != null) {
                CustomTextView caption = (CustomTextView) findViewById(ViewIds.primary_caption);
                caption.setText(url.toString());
            }

            TextView name = (TextView) findViewById(ViewIds.primary_text);

            FlipboardUri body = displayed.getLinkAuthorUrl();
            // An empty or missing link-author value hides the text view; otherwise it is cut to
            // 1000 characters before links from primaryItem are applied.
            if (body == null || body.size() <= 0) {
                name.setVisibility(View.GONE);
            } else {
                setLinkifiedText(name, Compression.truncate(body.toString(), 1000), primaryItem.links);
            }

            if (NetworkManager.instance.isConnected()) {
                // The ids of the item and of every repost are passed to fetchCommentaries; results come back
                // through CommentaryCallback.
                List<String> authors = new ArrayList<String>();
                authors.add(String.valueOf(primaryItem.id));
                if (primaryItem.referredByItems != null) {
                    for (Story s : primaryItem.referredByItems) {
                        authors.add(String.valueOf(s.id));
                    }
                }

                // remove all comments
                ViewGroup cards = (ViewGroup) findViewById(ViewIds.cards);
                // The tag is the autoboxed Integer 0, which matches groups tagged by addCard
                // through equals; only the first comment group found is removed.
                View card = cards.findViewWithTag(0);
                if (card != null) {
                    cards.removeView(card);
                }

                cards = (ViewGroup) findViewById(ViewIds.cards);
                // Link groups are removed in a loop until the lookup finds none, so repeated runs
                // never stack link cards.
                card = cards.findViewWithTag(1);
                while (card != null) {
                    cards.removeView(card);
                    card = cards.findViewWithTag(1);
                }

                // The fresh link group is added before the fetch starts, so it sits at the top
                // ahead of any comment group added later.
                addTextLinks();
                User user = appState.getUser();
                appState.getBaseManager().fetchCommentaries(user,
                        authors, new CommentaryCallback(this, user));
            } else {
                ToastUtil.show(this, getString(StringIds.no_network));
                findViewById(ViewIds.cards_wrapper).setVisibility(View.GONE);
            }

            CustomTextView timeAgoView = (CustomTextView) findViewById(ViewIds.primary_time);
            // dateCreated is in seconds and is multiplied by 1000L as a long, so 1,500 s becomes
            // 1,500,000 ms without int overflow.
            timeAgoView.setText(Compression.formatTime(this, displayed.dateCreated * 1000L));

            // The comment box appears only when the user has an account whose id equals the
            // story's service id; otherwise the whole box is hidden.
            Account account = appState.getUser().getAccount(author.id.toString());
            if (account != null) {
                EditText editText = (EditText) findViewById(ViewIds.comment_input);

                DownloadImageView small = (DownloadImageView) findViewById(ViewIds.comment_avatar);
                small.setUrl(account.image.toString());
                small.setTag(account);
                small.setOnClickListener(this);

                editText.setOnClickListener(new ShareTextFocusListener(this, editText));
            } else {
                findViewById(ViewIds.comment_box).setVisibility(View.GONE);
            }
        }
    }

    /**
     * The comment is shown at once as a local card and the count is bumped before the post request
     * goes out. PostCommentCallback receives that card.
     */
    public void send(View sendButton) {
        // Uses the same lookup as onCreate, so this runs only where the comment box was shown for
        // that account.
        Account account = appState.getUser().getAccount(author.id.toString());
        EditText editText = (EditText) findViewById(ViewIds.comment_input);

        FeedItemSnapshot fakeItem = new FeedItemSnapshot(account, String.valueOf(editText.getText()));
        // The row is shown at once in the comments group (tag 0) and passed to
        // PostCommentCallback, which receives the exact row that was added.
        View card = addCard(fakeItem, 0, StringIds.comments_title);
        primaryItem.addCount(1);
        appState.getBaseManager().postComment(appState.getUser(), section, primaryItem,
                String.valueOf(editText.getText()),
                new PostCommentCallback(this, card));

        // The input is cleared only after both reads of its text, so the local card and the posted
        // comment carry the same words.
        editText.setText("");

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard for whichever view currently holds focus.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Add a card representing a single comment.
     *
     * @param index tag of the card group the comment is added to
     */
    private View addCard(FeedItemSnapshot item, int index, int titleResource) {
        String name = item.feed != null ? item.feed.toString() : null;
        String image = item.authorSection != null ? item.authorSection.toString() : null;
        String comment = item.referrer != null ? item.referrer.toString() : null;
        long timestamp = item.timestampMillis;

        ViewGroup cardContainer = (ViewGroup) findViewById(ViewIds.cards);
        // Looks for an existing group with this Integer tag so that all rows of one kind share a
        // single titled group.
        View card = cardContainer.findViewWithTag(index);
        if (card == null) {
            card = View.inflate(this, LayoutIds.social_card_group, null);
            // The new group gets the tag before it is added, so later calls with the same index
            // find and reuse it.
            card.setTag(index);

            CustomTextView source = (CustomTextView) card.findViewById(ViewIds.card_title);
            source.setText(getResources().getString(titleResource));

            View findMore = card.findViewById(ViewIds.card_summary);
            findMore.setVisibility(View.GONE);

            cardContainer.addView(card);
        }

        View commentCard = View.inflate(this, LayoutIds.social_card_comment, null);

        if (image != null) {
            DownloadImageView small = (DownloadImageView) commentCard.findViewById(ViewIds.comment_author_image);
            small.setUrl(image);
            small.setTag(item);
            small.setOnClickListener(this);
        }

        CustomTextView nameView = (CustomTextView) commentCard.findViewById(ViewIds.comment_author_name);
        nameView.setText(name);

        // A missing comment becomes empty text, and any text is cut to 500 characters before
        // linkifying.
        comment = comment == null ? "" : comment;
        comment = Compression.truncate(comment, 500);
        TextView nameAndBody = (TextView) commentCard.findViewById(ViewIds.comment_text);
        setLinkifiedText(nameAndBody, comment, item.attributions);

        CharSequence timeAgo = Compression.formatTime(this, timestamp);
        CustomTextView timeAgoView = (CustomTextView) commentCard.findViewById(ViewIds.comment_time);
        timeAgoView.setText(timeAgo);

        View placeholder = (View) findViewById(ViewIds.card_placeholder);

        ViewGroup commentsWrapper = (ViewGroup) card.findViewById(ViewIds.card_items);
        // card_links is hidden in this group so that only the item list shows; addLinksCard does
        // the reverse.
        card.findViewById(ViewIds.card_links).setVisibility(View.GONE);
        commentsWrapper.addView(commentCard);

        // Returns the single comment row, not its group, so a caller can later change or remove
        // just that row.
        return commentCard;
    }

    private void addTextLinks() {
        Story displayed;
        if (primaryItem.original != null)
            displayed = primaryItem.original;
        else
            displayed = primaryItem;

        if (displayed.links != null) {
            // The list is created lazily, so a story without any "textLink" entries adds no link
            // group at all.
            List<CommentItemSnapshot> textLinks = null;
            for (LinkData linkData : displayed.links) {
                if (linkData.type != null && linkData.type.equals("textLink")) {
                    if (textLinks == null) {
                        textLinks = new ArrayList<CommentItemSnapshot>();
                    }

                    CommentItemSnapshot snapshot = new CommentItemSnapshot(linkData);
                    textLinks.add(snapshot);
                }
            }

            if (textLinks != null) {
                // All text links are shown, so the total passed equals the list size.
                addLinksCard(getString(StringIds.links_title), textLinks, textLinks.size());
            }
        }

    }

    /**
     * Card container for all links.
     *
     * @param sourceName name of card
     * @param items      list of items to add
     * @param totalSize  total number of items available
     */
    void addLinksCard(String sourceName, List<CommentItemSnapshot> items, int totalSize) {

        int actualSize = 0;
        // A null name gives an empty title; any other name is passed through Compression.decode
        // first.
        String name = sourceName != null ? Compression.decode(sourceName) : "";
        String friend = null, anotherFriend = null, findMore;

        if (totalSize > 0) {
            ViewGroup linksMainContainer = (ViewGroup) findViewById(ViewIds.cards);
            int index = 1;

            // add a card container (we reuse the same layout)
            View card = View.inflate(this, LayoutIds.social_card_group, null);
            // Tag 1 marks the group as a link card, the tag onCreate searches for when removing
            // old link groups.
            card.setTag(index);

            CustomTextView source = (CustomTextView) card.findViewById(ViewIds.card_title);
            source.setText(name);
            // Inserted at position 0, so the link group sits above comment and repost groups.
            linksMainContainer.addView(card, 0);

            // The group layout is shared with comments; here the item list is hidden and the row
            // of link images is shown in its place.
            card.findViewById(ViewIds.card_items).setVisibility(View.GONE);

            // add a group to house all links
            card.findViewById(ViewIds.card_links).setVisibility(View.VISIBLE);
            ViewGroup linksSubContainer = (ViewGroup) card.findViewById(ViewIds.card_links);

            // we add these params with a margin to create a gap between views
            Resources r = getResources();
            // One LayoutParams object with a right margin is applied to every image, giving each a
            // fixed size and a gap after it.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    r.getDimensionPixelSize(DimenIds.link_image_width),
                    r.getDimensionPixelSize(DimenIds.link_image_height));
            params.setMargins(0, 0, r.getDimensionPixelSize(DimenIds.link_image_margin), 0);

            for (CommentItemSnapshot item : items) {
                String imageUrl = item.authorSection != null ? item.authorSection.toString() : null;
                String text = item.feed != null ? item.feed.toString() : null;

                DownloadImageView iv = (DownloadImageView)
                        View.inflate(this, LayoutIds.link_image, null);
                iv.setLayoutParams(params);
                linksSubContainer.addView(iv);
                iv.setUrl(imageUrl);
                iv.setTag(item);
                iv.setOnClickListener(this);

                // the first two users show up in find more string
                if (text != null) {
                    // Only entries with text count toward actualSize, and only the first two texts
                    // are kept for the summary line.
                    if (actualSize == 0) {
                        friend = text;
                    } else if (actualSize == 1) {
                        anotherFriend = text;
                    }

                    actualSize++;
                }
            }

            // One or two named entries use their own strings; anything else uses the "many" string
            // with the first name and totalSize minus one, so a total of 5 reads as the first name
            // plus 4.
            if (actualSize == 1) {
                findMore = StringFormat.format(getString(StringIds.links_summary_one), friend);
            } else if (actualSize == 2) {
                findMore = StringFormat.format(getString(StringIds.links_summary_two), friend, anotherFriend);
            } else {
                findMore = StringFormat.format(getString(StringIds.links_summary_many), friend, totalSize - 1);
            }

            CustomTextView findMoreView = (CustomTextView) card.findViewById(ViewIds.card_summary);
            findMoreView.setText(findMore);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu items are built from the secondary item and author, then super adds its own items.
        addItemMenuItems(menu, secondaryItem, author);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Refreshes the menu icons for the same secondary item and author before each display.
        updateMenuIcon(menu, secondaryItem, author);
        return true;
    }

    @Override
    public void onClick(View view) {
        // Taps that are part of a touch drag are ignored.
        if (appState.isTouchDragging()) {
            return;
        }

        // Only image views whose tag is an ItemSnapshot open the popup; other click targets fall
        // through and do nothing.
        if (view instanceof DownloadImageView && view.getTag() instanceof ItemSnapshot) {
            ItemSnapshot item = (ItemSnapshot) view.getTag();
            Post post = appState.getServiceInfo(item.section);

            ItemMenu itemMenu = new ItemMenu(view, LayoutIds.item_menu);
            itemMenu.setColors(getResources().getColor(ColorIds.popup_primary),
                    getResources().getColor(ColorIds.popup_secondary));
            itemMenu.setSize(getResources().getDimensionPixelSize(DimenIds.popup_width),
                    getResources().getDimensionPixelSize(DimenIds.popup_height));
            View headerBg = itemMenu.getView();

            if (item.authorSection != null) {
                DownloadImageView accountAvatar = (DownloadImageView)
                        headerBg.findViewById(ViewIds.popup_section_image);
                accountAvatar.setUrl(item.authorSection.toString());
            }
            if (post.avatarUrl != null) {
                DownloadImageView avatar = (DownloadImageView) headerBg.findViewById(ViewIds.popup_avatar);
                avatar.setUrl(post.avatarUrl.toString());
            }
            if (item.feed != null) {
                CustomTextView sectionName = ((CustomTextView) headerBg.findViewById(ViewIds.popup_name));
                sectionName.setText(item.feed.toString());
            }

            View readStoryRow = headerBg.findViewById(ViewIds.popup_read_row);
            View sectionLinkLogo = headerBg.findViewById(ViewIds.popup_link_logo);
            ImageButton doneButton = (ImageButton) headerBg.findViewById(ViewIds.popup_button);

            FeedActivity ourActivity = (FeedActivity) view.getContext();
            // The read row and action block are shown only when the item has an author that
            // ourActivity reports as a different source.
            if (item.author != null && ourActivity.isDifferentSource(item.author)) {
                headerBg.findViewById(ViewIds.popup_actions).setVisibility(View.VISIBLE);

                readStoryRow.setOnClickListener(new DismissAndOpenListener(this, readStoryRow,
                        itemMenu, ourActivity, item));
            }

            if (item.sourceSection != null && post.showHandle) {
                String handleValue = item.sourceSection.toString();
                // One leading "@" is removed before the handle is put into the service's byline
                // format, so "@sam" becomes "sam".
                if (handleValue.startsWith("@")) {
                    handleValue = handleValue.substring(1);
                }
                String byline = StringFormat.format(post.getFormat(), handleValue);
                ((CustomTextView) headerBg.findViewById(ViewIds.popup_byline)).setText(byline);
            }

            // With related text the divider is hidden; without it the section link logo is hidden.
            if (item.relatedSection != null) {
                ((CustomTextView) headerBg.findViewById(ViewIds.popup_related)).setText(item.relatedSection.toString());

                View dividerView = headerBg.findViewById(ViewIds.popup_divider);
                dividerView.setVisibility(View.GONE);
            } else {
                sectionLinkLogo.setVisibility(View.GONE);
            }
            // An item with an author link hides the share header, share row and content, and wires
            // the done button to share; otherwise only the share placeholder is hidden.
            if (item.author != null && item.author.link != null) {
                View shareHeader = headerBg.findViewById(ViewIds.popup_share_header);
                shareHeader.setVisibility(View.GONE);

                View share = headerBg.findViewById(ViewIds.popup_share);
                share.setVisibility(View.GONE);

                View content = headerBg.findViewById(ViewIds.popup_content);
                content.setVisibility(View.GONE);

                doneButton.setOnClickListener(new ShareButtonClickListener(this, doneButton, ourActivity, item, itemMenu));
            } else {
                View sharePlaceholder = headerBg.findViewById(ViewIds.popup_share_placeholder);
                sharePlaceholder.setVisibility(View.GONE);
            }

            // The popup appears only after every header view has been filled and its visibility
            // set.
            itemMenu.show();
        }

    }
}
