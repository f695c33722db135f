/*
 * Shows one item full screen, using a flip-magazine view, a transition image view, an RSS text
 * view or an embedded web view. onCreate takes the content from the section's top item, or, when
 * there is no section, from intent extras, and logs what it chose in a viewed usage event. It
 * finishes when nothing matches. The flags it sets (isMagazine, isImageDetail, useEmbeddedWebview)
 * then steer orientation, menus, back handling, volume-key flipping and exit transitions. The
 * viewed event gains flip and page counts on back and is sent in onDestroy.
 */
package flipboard.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.ViewGroup;

import flipboard.analytics.UsageEvent;
import flipboard.app.AnimIds;
import flipboard.app.DrawableIds;
import flipboard.app.StringIds;
import flipboard.config.Post;
import flipboard.config.Story;
import flipboard.gui.flipper.FlipView;
import flipboard.gui.item.FlipMagView;
import flipboard.gui.item.RssDetailView;
import flipboard.gui.item.TransitionImageView;
import flipboard.gui.item.WebDetailView;
import flipboard.service.MainApp;
import flipboard.util.Logger2;

/**
 * Activity for viewing a single post - either an image, or an article.
 *
 */
public class DetailActivity extends FeedActivity {

    public static final Logger2 log2 = Logger2.getLogger("detail");

    ViewGroup contentView;
    private Post feedSection;
    private Story feedItem;
    private UsageEvent viewedEvent;
    private boolean isMagazine;
    private boolean isImageDetail;
    private boolean useEmbeddedWebview;

    /** true if this image should be displayed without a transition effect. */
    private boolean noTransition;

    // flipmag stuff
    private FlipView pageFlipper;
    /**
     * Volume flipping settings are reloaded from prefs on each resume. lastVolumeFlipTime
     * throttles repeated flips.
     */
    private boolean volumeButtonFlip;
    private int volumeFlipDelay;
    private long lastVolumeFlipTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }

        this.viewedEvent = new UsageEvent("viewed");
        // Set to 1 for image, RSS, web and detail_open_url content; it stays 0 for magazines and
        // the other extras cases.
        int initialFlipCount = 0;
        this.isImageDetail = getIntent().getBooleanExtra("is_image_detail", false);

        // With a section, its top item decides the view; a null top item finishes at once.
        if (this.section != null) {
            this.feedItem = this.section.getTopItem();
            if (this.feedItem == null) {
                finish(); // nothing to show
                return;
            }
            this.feedSection = MainApp.instance.getServiceInfo(this.feedItem.service);
            String type = this.feedItem.type.toString();
            String itemType = null;
            // The branch order matters. A flipmag URL wins even for an "image" item. Next comes
            // image, then RSS (which needs both rssText and feedTitle), and everything else falls
            // to the web view.
            if (this.feedItem.flipmagUrl != null) {
                // flipmag
                this.isMagazine = true;
                itemType = type + "-magazine";
                this.pageFlipper = new FlipMagView(this, this.feedItem);
                this.contentView = this.pageFlipper;
            } else if ("image".equals(type)) {
                // Swipe-back is turned off for image detail.
                this.swipeBackEnabled = false;
                this.contentView = new TransitionImageView(this, this.feedItem);
                this.isImageDetail = true;

                initialFlipCount = 1;

                // The noTransition extra chooses between no animation and the detail enter/exit
                // pair. applyExitTransition repeats the same choice on exit.
                noTransition = getIntent().getBooleanExtra("noTransition", false);
                if (noTransition) {
                    // disable transitions
                    overridePendingTransition(0, 0);
                } else {
                    // custom transition animation
                    overridePendingTransition(AnimIds.detail_enter, AnimIds.detail_exit);
                }
                itemType = "image";
            } else if (this.feedItem.rssText != null && this.feedItem.feedTitle != null) {
                // content from rss
                initialFlipCount = 1;
                itemType = type + "-rss";
                this.contentView = new RssDetailView(this, this.feedItem);
            } else {
                // otherwise just show the content or link
                initialFlipCount = 1;
                itemType = type + "-embeddedWebview";
                this.contentView = new WebDetailView(this, this.feedItem);
                this.useEmbeddedWebview = true;
            }
            // Every branch above sets itemType, so the raw type fallback is not reached here.
            this.viewedEvent.put("itemType", itemType != null ? itemType : type);
            this.viewedEvent.put("sectionType", "feed");
            this.viewedEvent.put("sectionIdentifier", this.section.getRemoteId());
            this.viewedEvent.put("sourceURL", this.feedItem.sourceUrl);
            this.viewedEvent.addSources(this.feedItem);
        } else if (getIntent().getExtras() != null) {
            // content passed in the intent extras
            if (getIntent().getExtras().containsKey("flipmag_image_detail_view")) {
                this.swipeBackEnabled = false;
                this.contentView = new TransitionImageView(this, getIntent().getExtras().getString("flipmag_image_detail_view"));
                this.isImageDetail = true;
            } else if (getIntent().getExtras().containsKey("flipmag_show_html")) {
                this.contentView = new WebDetailView(this);
                this.useEmbeddedWebview = true;
                WebDetailView htmlContentView = (WebDetailView) this.contentView;
                htmlContentView.loadHtml(getIntent().getExtras().getString("flipmag_show_html"));
            } else if (getIntent().getExtras().containsKey("detail_open_url")) {
                this.contentView = new WebDetailView(this);
                this.useEmbeddedWebview = true;
                WebDetailView embeddedWebview = (WebDetailView) this.contentView;
                // The wide viewport defaults to true when the extra is absent.
                embeddedWebview.loadUrl(getIntent().getExtras().getString("detail_open_url"), getIntent().getExtras().containsKey("use_wide_viewport") ? getIntent().getExtras().getBoolean("use_wide_viewport") : true);
                initialFlipCount = 1;
                this.viewedEvent.put("itemType", "web");
                this.viewedEvent.put("sourceURL", getIntent().getExtras().getString("detail_open_url"));
                this.viewedEvent.addSources(this.feedItem);
            } else if (getIntent().getExtras().containsKey("flipmag_load_article")) {
                // The intent's data string takes precedence over the article extra.
                if (getIntent().getDataString() != null) {
                    this.contentView = new FlipMagView(this, null, getIntent().getDataString());
                } else {
                    this.contentView = new FlipMagView(this, null, getIntent().getExtras().getString("flipmag_load_article"));
                }

                this.isMagazine = true;
                this.pageFlipper = (FlipView) this.contentView;

                this.viewedEvent.put("itemType", "data-magazine");
                this.viewedEvent.put("sectionType", "data");
            }
        }

        this.viewedEvent.put("itemFlipCount", Integer.valueOf(initialFlipCount));
        // When no case produced a view, the activity finishes without setting any content.
        if (this.contentView == null) {
            finish();
        } else {
            setContentView(this.contentView);
            applyOrientation();
        }
    }

    @Override
    protected final String getProjectType() {
        // Magazines report "AML"; anything else uses the inherited value.
        return this.isMagazine ? "AML" : super.getProjectType();
    }

    @Override
    protected final String getPartnerId() {
        // Uses the item section's partnerId only when the item, its section and the id are all
        // non-null.
        return (this.feedItem == null || this.feedItem.section == null || this.feedItem.section.partnerId == null) ? super.getPartnerId() : this.feedItem.section.partnerId.toString();
    }

    @Override
    protected final void applyOrientation() {
        // Image detail requests orientation value 2 instead of the inherited rule.
        if (this.isImageDetail) {
            setRequestedOrientation(2);
        } else {
            super.applyOrientation();
        }
    }

    @Override
    protected final void applyFullscreen() {
        // The 1024 window flag is set when the fullscreen pref is on or the configuration
        // orientation equals 2, and it is cleared otherwise.
        if (this.prefs.getBoolean("fullscreen", false) || getResources().getConfiguration().orientation == 2) {
            getWindow().setFlags(1024, 1024);
        } else {
            getWindow().clearFlags(1024);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-evaluated on every configuration change, so the flag follows rotation.
        applyFullscreen();
    }

    //============================================================================================
    // menu
    //============================================================================================

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item actions appear only when there is a feed item. The status action needs a primary
        // item of type "status". Select is shown for magazines, and refresh, sort and filter also
        // need flipsterEnabled. Returns true so the menu is shown.
        if (this.feedItem != null) {
            Story item = this.feedItem;
            addItemMenuItems(menu, item, this.feedSection);
            if (item.getPrimaryItem().type.equals("status")) {
                menu.add(0, 0, 0, StringIds.status_action).setIcon(DrawableIds.status_action_icon).setOnMenuItemClickListener(new DetailItemMenuListener(this, item));
            }
        }

        if (this.isMagazine) {
            menu.add(StringIds.select).setIcon(DrawableIds.select_icon).setOnMenuItemClickListener(new DetailSelectMenuListener(this));
        }

        if (MainApp.instance.flipsterEnabled && this.isMagazine) {
            menu.add(StringIds.refresh).setIcon(DrawableIds.refresh_icon).setOnMenuItemClickListener(new DetailRefreshMenuListener(this));
            menu.add(StringIds.sort).setIcon(DrawableIds.options_icon).setOnMenuItemClickListener(new DetailSortMenuListener(this));
            menu.add(StringIds.filter).setIcon(DrawableIds.options_icon).setOnMenuItemClickListener(new DetailFilterMenuListener(this));
        }

        super.onCreateOptionsMenu(menu);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Icons are refreshed against the current item each time the menu is prepared.
        if (this.feedItem != null) {
            updateMenuIcon(menu, this.feedItem, this.feedSection);
        }
        return true;
    }

    // end menu
    //============================================================================================

    @Override
    protected void onPause() {
        // Releases magazine resources on every pause. Whenever isMagazine is set, contentView is a
        // FlipMagView.
        if (this.isMagazine) {
            ((FlipMagView) this.contentView).releaseResources();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The event is sent once, when the activity is destroyed.
        if (this.viewedEvent != null) {
            this.viewedEvent.durationMillis = sessionDuration;
            this.viewedEvent.send();
        }
    }

    @Override
    protected final void applyExitTransition() {
        // Mirrors the entry choice made in onCreate.
        if (this.isImageDetail) {
            if (this.noTransition) {
                // disable default animation
                overridePendingTransition(0, 0);
            } else {
                // custom transition animation
                overridePendingTransition(AnimIds.detail_enter, AnimIds.detail_exit);
            } // if
        } else {
            super.applyExitTransition();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();

        if (this.contentView instanceof FlipMagView) {
            // tell opener how far we flipped
            FlipMagView fmv = (FlipMagView) this.contentView;
            // A flipCount of 0 or less records 1; otherwise the value is flipCount + 1, e.g. 3
            // flips record 4. The raw flipCount is returned to the caller as a string extra.
            this.viewedEvent.put("itemFlipCount", Integer.valueOf(fmv.flipCount <= 0 ? 1 : fmv.flipCount + 1));
            this.viewedEvent.put("pageCount", Integer.valueOf(fmv.pageCount));

            intent.putExtra("usage_intent_extra_flipcount", Integer.toString(fmv.flipCount));
        }

        if (this.feedItem != null && this.feedItem.sourceSection != null) {
            // Result code 3 with this intent is set only when the item has a source section.
            setResult(3, intent);
        }

        // perform webview back
        if (!this.useEmbeddedWebview || !((WebDetailView) this.contentView).goBack()) {
            if (this.isImageDetail) {
                ((TransitionImageView) this.contentView).startExitTransition();
            }
            super.onBackPressed();
        }
    }


    @Override
    protected final String getAmlUrl() {
        return (this.feedItem == null || this.feedItem.section == null || this.feedItem.section.amlUrl == null) ? super.getAmlUrl() : this.feedItem.section.amlUrl.toString();
    }

    // disable search
    @Override
    public boolean onSearchRequested() {
        // Consumes search without starting it.
        return true;
    }

    //=======================================================================================
    // disable trackball
    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        // Trackball events are consumed and never reach the views.
        return true;
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent ev) {
        return true;
    }
    // end trackball
    //=======================================================================================

    public final UsageEvent getViewedEvent() {
        return this.viewedEvent;
    }

    @Override
    protected void onResume() {
        super.onResume();

        this.volumeButtonFlip = this.prefs.getBoolean("volume_button_flip", false);
        this.volumeFlipDelay = this.prefs.getInt("volume_flip_delay", 500);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Volume keys flip pages only in magazines with the pref on. On key down, a flip happens
        // on the first press (repeat count 0) or once the delay has passed since the last flip.
        // For example, with a 500 ms delay, a held key flips at most about twice a second.
        // Throttled presses still return true, so the volume never changes.
        if (this.isMagazine && this.volumeButtonFlip) {
            if (event.getAction() == 0) {
                switch (event.getKeyCode()) {
                    case 24: // volume up
                        if (System.currentTimeMillis() - this.lastVolumeFlipTime > this.volumeFlipDelay || event.getRepeatCount() == 0) {
                            this.pageFlipper.flipNext();
                            this.lastVolumeFlipTime = System.currentTimeMillis();
                        }
                        return true;
                    case 25: // volume down
                        if (System.currentTimeMillis() - this.lastVolumeFlipTime > this.volumeFlipDelay || event.getRepeatCount() == 0) {
                            this.pageFlipper.flipPrevious();
                            this.lastVolumeFlipTime = System.currentTimeMillis();
                        }
                        return true;
                    default:
                        break;
                }
            }

            // Key up on either volume key is consumed too, so the release does not reach the
            // system.
            if (event.getAction() == 1 && (event.getKeyCode() == 24 || event.getKeyCode() == 25)) {
                // we let go of the volume rocker
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (this.useEmbeddedWebview) {
            // Swipe-back is allowed only while the web view is scrolled fully to the left (scrollX
            // 0).
            this.swipeBackEnabled = ((WebDetailView) this.contentView).getWebView().getScrollX() == 0;
        }
        try {
            return super.dispatchTouchEvent(event);
        } catch (IllegalArgumentException e) {
            Logger2.mainLogger.reportError(e);
            return false;
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // see if this is an flipmag intent
        if (intent.getAction() != null &&
                intent.getAction() == Intent.ACTION_VIEW &&
                intent.getCategories() != null &&
                intent.getCategories().contains(Intent.CATEGORY_BROWSABLE) &&
                intent.getDataString() != null &&
                intent.getDataString().contains("flipmag://")) {
            return;
        }
        super.startActivity(intent);
    }
}
