/*
 * Fetches new items for several sections in one deflated POST to updateFeed and streams the reply
 * back to each section's callback. The constructor registers the updater in the service's
 * activeUpdaters set; finish removes it unless cancelled, clears every section's loading flag and
 * tells the app the feed was updated. addSection marks a section loading and queues a
 * SectionRequest, and start runs the thread only if something was queued. execute sends keys of
 * items already held; reply records with no type are then filled in from those held items, and
 * each record is routed by section id until end of stream or cancel.
 */
package flipboard.service;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

import flipboard.analytics.NetworkException;
import flipboard.analytics.NetworkManager;
import flipboard.analytics.UsageEvent;
import flipboard.config.Article;
import flipboard.config.Story;
import flipboard.util.Compression;
import flipboard.util.HtmlEscaper;
import flipboard.util.Logger2;
import flipboard.util.StringFormat;
import flipboard.util.UnauthorizedListener;

/**
 * Client/worker thread that updates a set of {@link Section}s with one request.
 *
 * Use {@link #addSection} to add sections and then call {@link #start()} to start updating the target sections.
 * Use {@link #cancel()} to abort the update.
 */
public final class FeedUpdater extends FlapThread {
    //<editor-fold defaultstate="collapsed" desc="state">
    // ------------------------------------------------------------------

    /** Time this request started. */
    long startTime;

    /**
     * Record count of the last read, copied from the reader when the stream is closed without a
     * cancel.
     */
    protected int lastItemCount;

    /**
     * When no listener is set, a 418 reply clears the app session only if this is true.
     */
    final boolean clearOnUnauthorized;

    /**
     * Set once a paged request has been queued; a second one is refused, and the flag is reported
     * in usage events.
     */
    boolean loadingMore;

    /**
     * Sections whose ids are sent as coverSections; while null, that parameter is left out of the
     * URL.
     */
    List coverSections;

    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="request data">
    // ------------------------------------------------------------------

    private UnauthorizedListener callback;

    /** the input section data*/
    final List<SectionRequest> sections;

    /**
     * Supplies URL building, the HTTP context and the activeUpdaters registry.
     */
    final ApiClient service;
    
    /** the streaming input, maintained to support cancellation */
    ListResponseReader itemReader;

    /**
     * Set once by cancel; the read loop, error reporting, reader cleanup and finish's
     * deregistration all check it.
     */
    boolean cancelled;

    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="constructor">
    // ------------------------------------------------------------------
        
    FeedUpdater(ApiClient service, User user, boolean clearSessionOnUnauthorizedResponse) {
        // The updater joins activeUpdaters, under that set's lock, as soon as it is built, before
        // any section is added.
        super(service, user);
        this.service = service;
        this.clearOnUnauthorized = clearSessionOnUnauthorizedResponse;
        this.sections = new ArrayList<SectionRequest>();
        synchronized (service.activeUpdaters) {
            service.activeUpdaters.add(this);
        }
    }
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="public methods">
    // ------------------------------------------------------------------

    /**
     * Sets the listener that is told when flap answers with status 418.
     *
     * @param listener the listener for callbacks
     */
    public final void setCallback(UnauthorizedListener listener) {
        this.callback = listener;
    }

    public final void setCoverSections(List<Section> coverSections) {
        // A copy is kept, so later changes to the caller's list do not alter the request.
        this.coverSections = new ArrayList<Section>(coverSections);
    }

    /**
     * Adds a section to this request.
     *
     * @param section section to fetch
     * @param pagekey if set, tells flap the paging token
     * @return true if the section was permitted and added to the current update
     */
    public final boolean addSection(Section section, String pagekey) {
        // A paged request for a section that is already updating is refused, and so is a ready
        // section. setLoading(true) comes last so the flag only changes when the other checks
        // pass.
        if(section.isLoading() && pagekey != null) {
            return false;
        } else if(!section.isRemote()) {
            return false;
        } else if (!section.setLoading(true)) {
            return false;
        }
        
        // Only one paged section is allowed; a second one has its loading flag cleared before the
        // exception so it is not left marked as loading.
        if(pagekey != null) {
            if(loadingMore) {
                section.setLoading(false);
                throw new UnsupportedOperationException("only one 'more' request at a time is supported");
            }
            loadingMore = true;
        }
        // The callback made here receives every record routed to this section.
        sections.add(new SectionRequest(section, pagekey, section.createUpdateCallback()));
        return true;
    }

    /**
     * Adds each section of the list with no paging token; sections refused by addSection are
     * skipped.
     */
    public final void addSections(List<Section> sections) {
        for (Section section : sections) {
            addSection(section, null);
        }
    }

    @Override
    public final synchronized boolean cancel() {
        if(cancelled) {
            return false;
        }
        cancelled = true;

        // itemReader is still null before the response arrives, so an early cancel only sets the
        // flag, which execute checks once the status is handled.
        if (itemReader != null) {
            itemReader.closeInBackground();
            itemReader = null;
        }
        return true;
    }

    /**
     * Starts the update thread, or finishes at once when no sections were added.
     */
    @Override
    public final void start() {
        // Per-section load times are measured from this field, taken before the thread starts.
        startTime = System.currentTimeMillis();
        if (sections.size() > 0) {
            super.start();
        } else {
            ApiClient.log.log("No sections to update!");
            // With nothing queued, finish still runs, so the updater is deregistered and the app
            // is notified.
            finish();
        }
    }
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="internals">
    // ------------------------------------------------------------------

    private void finish() {
        if (!cancelled) {
            synchronized(service.activeUpdaters) {
                service.activeUpdaters.remove(this);
            }
        }

        // Every section's flag is cleared, including those already cleared by their end-of-stream
        // record.
        for (SectionRequest info: sections) {
            info.section.setLoading(false);
        }
        
        if (ApiClient.log.isEnabled()) {
            // load time statistics, only gathered while logging is enabled
            int sections = 0;
            long totalLength = 0;
            long maxLength = 0;
            Section maxSection = null;
            long[] lengths = new long[this.sections.size()];
            for(SectionRequest info: this.sections) {
                // Only sections that reached end of stream have a nonzero time, so for times 120,
                // 0 and 300 the array starts with 120 and 300, and 300 is the maximum.
                if(info.time > 0) {
                    lengths[sections++] = info.time;
                    totalLength += info.time;
                    if(info.time > maxLength) {
                        maxLength = info.time;
                        maxSection = info.section;
                    }
                }
            }
            // Only the filled prefix is sorted; slots for unfinished sections stay outside that
            // range.
            Arrays.sort(lengths, 0, sections);
        }
        // Runs on every finish, including empty and cancelled updates.
        MainApp.instance.onFeedUpdated();
    }

    @Override
    protected final void execute() {
        // Three lookups: requests by remote section id, escaped id-plus-time keys of held items,
        // and held items by id for expanding abbreviated records.
        final Map<String, SectionRequest> infoMap = new HashMap<String, SectionRequest>(sections.size());
        final Set<String> shortIdSet = new HashSet<String>();
        final Map itemMap = new HashMap();

        // The loop overwrites pageKey for each request, so it ends as the paging token of the last
        // queued request.
        String pageKey = null;
        Article config = MainApp.instance.getConfig();
        int limit;
        // A single paged section uses the load-more count; any other set of requests uses the
        // initial count.
        if (sections.size() == 1 && sections.get(0).more != null) {
            limit = config.feedFetchLoadMoreItemCount;
        } else {
            limit = config.feedFetchInitialItemCount;
        }
        if (limit == 0) {
            // fail-safe.  no reason to get zero.
            limit = 10;
        }
        for(SectionRequest sectionRequest: sections) {
            request.refreshSection(sectionRequest.section);
            infoMap.put(sectionRequest.section.getRemoteId(), sectionRequest);
            pageKey = sectionRequest.more;
            if(pageKey == null && sectionRequest.section.hasItems()) {
                // report the items already held, up to the limit
                int backFillLimit = limit;
                for(Object entry: sectionRequest.section.getItems()) {
                    Story item = (Story) entry;
                    // The mask keeps the low 32 bits as a non-negative value, e.g. a time of
                    // -1 becomes 4294967295. The set removes duplicates across sections.
                    shortIdSet.add(HtmlEscaper.escape(item.id.toString() + (item.time & 0xffffffffL)));
                    // Keyed by item id alone, so a later section's item with the same id replaces
                    // an earlier one.
                    itemMap.put(item.id, item);
                    // Pre-decrement stops after exactly limit items: with limit 3 the checks see
                    // 2, 1 and 0, and the loop ends after the third item.
                    if(--backFillLimit <= 0) {
                        break;
                    }
                }
            }
        }

        // Remote ids are joined in queue order, e.g. two sections give "id1,id2".
        String identifiers = StringFormat.join(",", sections, new SectionWrapperIdMapper(this));
        // This local startTime shadows the field: usage-event durations start here, while
        // per-section times use the field set in start.
        long startTime = System.currentTimeMillis();

        String url = ApiClient.buildUrl(service, "/v1/users/updateFeed", request, "sections", identifiers, "limit", limit);
        // The page key is appended and escaped here, after buildUrl has built the rest of the
        // query.
        if (pageKey != null) {
            url += "&pageKey=" + HtmlEscaper.escape(pageKey);
        }
        if (coverSections != null) {
            url += "&coverSections=" + HtmlEscaper.escape(StringFormat.join(",", coverSections, new SectionIdMapper(this)));
        }
        
        HttpPost httpRequest;
        HttpResponse response;
        int notifications = 0;
        boolean isLogout = false;
        boolean finished = false;
        try {
            httpRequest = new HttpPost(url);
            httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            httpRequest.setHeader("Content-Encoding", "deflate");
            // The body is "item=" followed by the keys joined with "&item=", deflated to match the
            // Content-Encoding header.
            httpRequest.setEntity(new ByteArrayEntity(Compression.deflate(("item=" + StringFormat.joinStrings("&item=", shortIdSet)).getBytes())));
            response = NetworkManager.instance.executeRequestInContext(httpRequest, service.httpContext);
            StatusLine status = response.getStatusLine();
            
            // Kept in the field so cancel can close the reader while the loop below reads it.
            itemReader = new ListResponseReader(service, openStream(httpRequest, response));
            switch(status.getStatusCode()) {
            case 200:
                break;
            // 418 means unauthorized: the listener is told, or else the session may be cleared,
            // every unfinished section gets a ServiceDownException, and the stream is still read.
            case 418:
                if(callback != null) {
                    callback.onUnauthorized(null);
                } else if(clearOnUnauthorized) {
                    MainApp.instance.clearSession();
                }
                notifyFailure(new ServiceDownException());
                // continue below
                break;
            default:
                notifyFailure(new IOException("Unexpected response from flap: " + status));
                // Other statuses report a failure and return without reading; the outer finally
                // still calls finish.
                return;
            }
            if(cancelled) {
                return;
            }
            try {
                while(!cancelled) {
                    Story item = (Story) itemReader.readRecord();
                    if(item == null) {
                        break;
                    }
                    // A governor record aborts the read by throwing FlapException with that
                    // record.
                    if(item.type != null && item.type.equals("governor")) {
                        throw new FlapException(item);
                    }
                    if(item.type != null && item.type.equals("userMetadata")) {
                        // userMetadata records carry account state, not items. With a Flipboard
                        // account the unread count and new uid and token are taken; otherwise a
                        // positive errorCode logs the user out.
                        if(!request.hasNoFlipboardAccount()) {
                            // A missing unread count keeps the previous value, which starts at 0.
                            notifications = (item.metadata.unread.count != null ? Integer.parseInt(item.metadata.unread.count.toString()) : notifications);
                            request.setSession(item.metadata.uid, item.metadata.token);
                        } else if(item.metadata.errorCode > 0) {
                            request.logout(String.valueOf(item.metadata.errorCode));
                            isLogout = true;
                        }
                        continue;
                    }
                    // Records are matched by sectionID turned into a string, the same form as
                    // infoMap's keys.
                    SectionRequest info = infoMap.get(String.valueOf(item.sectionID));
                    if (info == null) {
                        Logger2.mainLogger.log("Missing section for id: %s: %s", item.sectionID, item);
                        continue;
                    }

                    ShareCallback dst = info.callback;
                    // matches needs the whole type to equal "meta", so this is an exact
                    // comparison.
                    if(item.type != null && item.type.matches("meta")) {
                        if (item.action != null && item.action.equals("resetUser")) {
                            // finished is set so the outer finally does not call finish a second
                            // time before the user reset.
                            finish();
                            finished = true;
                            MainApp.instance.resetUser();
                            return;
                        }
                        if (item.eos) {
                            // this is the close
                            dst.onShared(item);
                            // The section time counts from the field set in start; the event
                            // duration below uses the local startTime taken before the request.
                            info.time = System.currentTimeMillis() - this.startTime;
                            info.section.setLoading(false);
                            long endTime = System.currentTimeMillis();
                            UsageEvent event = new UsageEvent("section");
                            event.durationMillis = endTime - startTime;
                            event.put("action", "load");
                            event.put("success", true);
                            event.put("sectionType", "feed");
                            event.put("sectionIdentifier", info.section.getRemoteId());
                            event.put("itemReceivedCount", info.count);
                            event.put("isLoadMore", loadingMore);
                            event.send();
                        } else {
                            // Meta records that are not the close go to onSaved with whether this
                            // update is paged.
                            dst.onSaved(item, pageKey != null);
                        }
                    } else {
                        // Records with no type are abbreviations and are replaced by the held item
                        // with the same id; if none is held, the bare record is passed on.
                        boolean isAbbreviation = (item.type == null);
                        if (isAbbreviation) {
                            Story expandedItem = (Story) itemMap.get(item.id);
                            if(expandedItem == null) {
                                Logger2.mainLogger.log("missing item for abbrev item: %s", item);
                            } else {
                                item = expandedItem;
                            }
                        }
                        // This count becomes itemReceivedCount in the section's closing usage
                        // event.
                        info.count++;
                        dst.onUpdated(item, isAbbreviation);
                    }
                }
            } finally {
                // Under the same lock as cancel: after a cancel the reader is not closed here and
                // lastItemCount keeps its old value.
                synchronized (this) {
                    if (!cancelled) {
                        itemReader.close();
                        lastItemCount = itemReader.recordCount;
                    }
                }
            }
            // A nonzero unread count is applied; only when none arrived does a logout lead to a
            // sync.
            if(notifications != 0) {
                request.applyNotificationCount(notifications);
            } else if(isLogout) {
                request.sync();
            }
        } catch(NetworkException networkException) {
            // Errors raised after a cancel are not reported to the sections.
            if(!cancelled) {
                notifyFailure(networkException);
            }
        } catch(IOException e) {
            if(!cancelled) {
                notifyFailure(e);
            }
        } finally {
            // Ensures finish runs once per execute, unless the resetUser branch already called it.
            if (!finished) {
                finish();
            }
        }
    }

    private void notifyFailure(Exception e) {
        // time stays 0 until a section's end-of-stream record sets it, so only unfinished sections
        // get the exception.
        for(SectionRequest info: sections) {
            if (info.time == 0) {
                info.callback.onException(e);
            }
        }
    }
    //</editor-fold>
}
