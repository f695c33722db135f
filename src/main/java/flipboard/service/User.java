/*
 * Keeps the user's sections, linked accounts and a ListBlock state kept in step with the server,
 * with a uid of "0" meaning no uid. Section changes go through syncUserState, which runs an action
 * object under lock, then builds a pending state from every section except cover stories and
 * schedules a push a few seconds later. Replies to a fetch come back through UserSyncCallback into
 * applyUserState, which makes local sections follow the server's list, and then into
 * setSyncStatus. Storage work runs as MainApp transactions named userstate, sections and accounts.
 * Observers hear SyncEvent values when sections or sync status change.
 */
package flipboard.service;

import android.content.SharedPreferences;

import flipboard.analytics.NetworkManager;
import flipboard.analytics.UsageEvent;
import flipboard.config.AccountInfo;
import flipboard.config.DocumentData;
import flipboard.config.FontBlock;
import flipboard.config.ListBlock;
import flipboard.config.Story;
import flipboard.json.FlipboardUri;
import flipboard.json.JsonWriter;
import flipboard.util.Callback;
import flipboard.util.DrawerEventCallback;
import flipboard.util.Logger2;
import flipboard.util.Observable;
import flipboard.util.StringFormat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Also listens to shared preferences so the status-updates setting stays current while the app
 * runs.
 */
public final class User extends Observable implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static final Logger2 log = Logger2.getLogger("service");

    private final int version = 0;

    /**
     * The user id as text; hasUid treats "0" as no uid, and setUid refuses to set it.
     */
    public String uid;
    /**
     * Copy-on-write, so loops over it keep their snapshot when sections are added or removed
     * meanwhile; sortSections swaps in a whole new list instead of sorting in place.
     */
    public List<Section> sections = new CopyOnWriteArrayList<Section>();

    /**
     * Looked up by keys of the form service:userId, as containsAccount and updateAccounts build
     * them.
     */
    public final Map<String, Account> accounts;

    /**
     * Checked by lookups and hasSection in addition to the list; insertSection clears it when that
     * same section is added to the list.
     */
    Section selectedSection;
    /**
     * Skipped when the pending state is built, and deleteSectionInternal refuses to delete it.
     */
    Section coverStorySection;
    /**
     * The current state; getUserStateId reports its revision, or -1 while it is null.
     */
    ListBlock userState;
    /**
     * Rebuilt by syncUserState on each accepted change; scheduleSync schedules nothing while it is
     * null.
     */
    ListBlock pendingState;
    long pendingStateTime;
    /**
     * At most one push is scheduled: scheduleSync cancels this task before making a new one.
     */
    TimerTask syncTimerTask;
    /**
     * True while applyUserState rewrites sections, so the actions of its inserts and deletes still
     * run but build no pending state and schedule no push back to the server.
     */
    private boolean applyingRemoteState;
    /**
     * One listener shared by every section that insertSection adds.
     */
    final DrawerEventCallback sectionListener;
    public User(String uid) {
        accounts = new HashMap<String, Account>();
        this.uid = uid;
        // Made before sections are loaded, because ensureCoverStories below may add the cover
        // stories section, and insertSection attaches this listener to it.
        this.sectionListener = new SectionUpdateListener(this);
        loadUserState();

        if (hasUid()) {
            MainApp.instance.runInTransaction("userstate", new LoadUserStateTask(this));
        }
        MainApp.instance.runInTransaction("accounts", new LoadAccountsTask(this));
        ensureCoverStories();
        SharedPreferences prefs = MainApp.instance.prefs;
        // On by default; when off, isExcluded hides every story of type status.
        showStatusUpdates = prefs.getBoolean("show_status_updates", true);
        prefs.registerOnSharedPreferenceChangeListener(this);
        // Neither value is SYNC_STARTED, so a later syncWithCallback starts a fetch unless
        // something marks a sync as running first.
        syncStatus = hasUserState() ? SyncEvent.SYNC_SUCCEEDED : SyncEvent.SYNC_FAILED;
    }

    private boolean showStatusUpdates;
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only this key is tracked; other preference changes are ignored.
        if (key.equals("show_status_updates")) {
            showStatusUpdates = sharedPreferences.getBoolean("show_status_updates", true);
        }
    }

    /**
     * A uid can be set once: "0" throws, a uid that differs from one already set throws, and the
     * same uid again does nothing. On the first set the sections take the uid, the app is given
     * this user and told its sections were reset, and the state is loaded and then ensured.
     */
    public void setUid(String uid) {
        if (uid.equals("0")) {
            throw new IllegalArgumentException("cannot set a user's uid to 0");
        }
        if (hasUid()) {
            if (!this.uid.equals(uid)) {
                throw new IllegalArgumentException(StringFormat.format("warning new uid doesn't match existing: %s vs %s", uid, this.uid));
            }
        } else {
            this.uid = uid;
            // Update all existing sections to have the user's uid
            MainApp.instance.runInTransaction("sections", new UpdateSectionsUidTask(this, uid));
            MainApp.instance.setUser(this);
            MainApp.instance.onSectionsReset();
            loadUserState();
            refreshUserState();
        }
    }

    /** unread notifications the server reported with the last feed update */
    int notificationCount;

    void applyNotificationCount(int count) {
        notificationCount = count;
    }

    /**
     * The session the server holds for this signed-in user, sent with each feed update. Requests
     * carry the session in their cookies, so only a uid other than ours is worth a warning.
     */
    void setSession(Object sessionUid, Object token) {
        // The uid is compared as text, so sessionUid is turned into a string first; a null
        // sessionUid gives no warning.
        if (sessionUid != null && !uid.equals(sessionUid.toString())) {
            log.warn("server session is for user %s, not %s", sessionUid, uid);
        }
    }

    /**
     * The server no longer accepts this user (errorCode says why): the app goes on as a guest.
     */
    void logout(String errorCode) {
        log.warn("user %s logged out by the server: %s", uid, errorCode);
        MainApp.instance.switchToGuest();
    }

    public boolean hasNoFlipboardAccount() {
        return getAccount("flipboard") == null;
    }

    public boolean hasUid() {
        return !uid.equals("0");
    }

    public boolean hasUserState() {
        return userState != null;
    }

    /**
     * Linear scan by service name; if several accounts share a service, which one comes back
     * depends on the HashMap's iteration order.
     */
    public Account getAccount(String service) {
        for (Account a : accounts.values()) {
            if (a.service.equals(service))
                return a;
        }
        return null;
    }

    public boolean hasAccount(String service) {
        return getAccount(service) != null;
    }

    public boolean containsAccount(FlipboardUri uri, FlipboardUri userIdUri) {
        // The key is both URIs' string forms joined by a colon, and it must match the stored key
        // exactly.
        String key = uri + ":" + userIdUri;
        return accounts.get(key) != null;
    }

    /**
     * Brings accounts in line with the server's lists. Each stored account whose service:userId
     * key is in neither list is removed, then each added info is saved as an Account and each
     * removed info as an Account built with the extra true flag. Example: stored keys a:1 and b:2,
     * added a:1, removed none: b:2 is removed and a:1 saved again.
     */
    public void updateAccounts(List<AccountInfo> addedInfos, List<AccountInfo> removedInfos) {
        Set<String> sources = new HashSet<String>();
        if (addedInfos != null) {
            for (AccountInfo info : addedInfos) {
                sources.add(info.service + ":" + info.userId);
            }
        }
        if (removedInfos != null) {
            for (AccountInfo info : removedInfos) {
                sources.add(info.service + ":" + info.userId);
            }
        }
        // Collected first and removed after the loop, so the map is not changed while its entries
        // are iterated.
        List<Account> removedServices = new ArrayList<Account>();
        for (Map.Entry<String, Account> entry : this.accounts.entrySet()) {
            if (!sources.contains(entry.getKey())) {
                removedServices.add(entry.getValue());
            }
        }
        removeAccounts(removedServices);

        if (addedInfos != null) {
            for (AccountInfo info : addedInfos) {
                Account a = new Account(info);
                addAccount(a);
            }
        }
        if (removedInfos != null) {
            for (AccountInfo info : removedInfos) {
                Account a = new Account(info, true);
                addAccount(a);
            }
        }
    }

    public Section getSectionByIdentifier(String id) {
        // Matches either the sharing remote id or the remote id; the selected section is checked
        // first, so it wins over a listed section with the same id.
        if (selectedSection != null && (id.equals(selectedSection.getSharingRemoteId()) || id.equals(selectedSection.getRemoteId()))) {
            return selectedSection;
        }
        for (Section section : sections) {
            if (id.equals(section.getSharingRemoteId()) || id.equals(section.getRemoteId())) {
                return section;
            }
        }
        return null;
    }

    void addAccount(Account a) {
        MainApp.instance.runInTransaction("accounts", new AccountSaveOperation(this, a));
    }

    public void removeAccounts(List<Account> go) {
        MainApp.instance.runInTransaction("accounts", new AccountRemoveOperation(this, go));
    }

    /**
     * Visits the listed private sections of the given service, then the selected section if it is
     * also private and of that service.
     */
    private void forEachSectionOfService(String service, Callback<Section> cb) {
        for (Section section : sections) {
            if (!(section.isPrivate() && service.equals(section.getService()))) {
                continue;
            }
            cb.accept(section);
        }
        if (selectedSection != null && selectedSection.isPrivate() && service.equals(selectedSection.getService())) {
            cb.accept(selectedSection);
        }
    }

    public void removeSectionsOfService(String service) {
        // Collected first, then removed, so sections is not changed while it is walked; each
        // removal counts as user-initiated and saves the order again.
        List<Section> rm = new ArrayList<Section>();
        forEachSectionOfService(service, new SectionCollector(this, rm));
        for (Section section : rm) {
            removeSection(section);
        }
    }

    public boolean hasSection(Section section) {
        // Counts the selected section even when it is not in the list.
        return sections.contains(section) || section == selectedSection;
    }

    public void onUserIdChanged(int newUserId) {
        // A full sync starts when there is no state or the state belongs to another user id.
        if (userState == null || newUserId != userState.getUserId()) {
            syncWithCallback(null);
        }
    }

    /**
     * Entry point for every local change to the synced state. A null c counts as a match. Only
     * with a uid, no remote state being applied, a matching action and at least two sections is
     * pendingState rebuilt: a new ListBlock made from userState, plus the document data of each
     * section except cover stories. When online, a push is scheduled 5 s later and a
     * SyncNeededUpdate is then run outside the lock.
     */
    public void syncUserState(Condition c) {
        boolean match;
        synchronized (lock) {
            // The action runs before any check, so its effect on sections happens even when a
            // check below returns early.
            match = c == null || c.isMatch();
            if (!hasUid()) {
                return;
            }
            if (applyingRemoteState || !match) {
                return;
            }
            if (sections.size() <= 1) {
                log.warn("not sync'ng after state change: there's only %d sections on client!", sections.size());
                return;
            }
            // The build time is kept with the state; applyUserState sets it back to 0.
            pendingState = new ListBlock(this.userState);
            pendingStateTime = System.currentTimeMillis();
            for (Section section : sections) {
                if (section == coverStorySection) {
                    continue;
                }
                pendingState.addDocument(section.getDocumentData());
            }
            // Offline, the pending state is kept but no push is scheduled and no SyncNeededUpdate
            // runs; flushPendingState can schedule the push later.
            if (!NetworkManager.instance.isConnected()) {
                return;
            }
            scheduleSync(5000);
        }
        MainApp.instance.runInTransaction("userstate", new SyncNeededUpdate(this));
    }

    /**
     * Replaces any scheduled push with one 100 ms from now, if a pending state exists.
     */
    public void flushPendingState() {
        if (pendingState != null) {
            scheduleSync(100);
        }
    }

    /**
     * Any earlier task is cancelled before the null check, so with no pending state this only
     * clears a scheduled push.
     */
    private void scheduleSync(long delay) {
        synchronized (lock) {
            if (syncTimerTask != null) {
                syncTimerTask.cancel();
            }
            if (pendingState == null) {
                return;
            }
            syncTimerTask = new SyncTimerTask(this);
            MainApp.instance.timer.schedule(syncTimerTask, delay);
        }
    }

    /**
     * Takes the revision and time of the server's copy of the state, so the next push builds on it.
     */
    void updateRevision(Integer revision, long dateModified) {
        // Nothing changes while there is no state.
        if (userState != null && userState.state != null) {
            userState.state.revision = revision;
            userState.state.dateModified = dateModified;
        }
    }

    void postUserState(ListBlock state, long stateTime, boolean retry) {
        // The handler gets the sent state, its build time and the retry flag along with the
        // server's reply.
        MainApp.instance.getBaseManager().postState(this, state, new SyncResultHandler(this, state, stateTime, retry));
    }

    public void sync() {
        syncWithCallback(null);
    }

    /**
     * Held by syncUserState and scheduleSync around pendingState and syncTimerTask;
     * pendingCallbacks uses its own monitor.
     */
    Object lock = new Object();

    /**
     * The callback becomes an observer until setSyncStatus reports success or failure, which also
     * drops it. Without a uid the sync fails at once and releases the callback just added. With a
     * uid a fetch starts unless one is already running, sending the current revision, or -1 with
     * no state; UserSyncCallback handles the reply.
     */
    public void syncWithCallback(DrawerEventCallback callback) {
        ApiClient baseManager = MainApp.instance.getBaseManager();
        if (callback != null) {
            synchronized (pendingCallbacks) {
                pendingCallbacks.add(callback);
                addObserver(callback);
            }
        }
        if (!hasUid()) {
            setSyncStatus(SyncEvent.SYNC_FAILED);
        } else {
            switch (syncStatus) {
                case SYNC_STARTED:
                    break;
                default:
                    setSyncStatus(SyncEvent.SYNC_STARTED);
                    int existingUserStateId = userState == null ? -1 : userState.getRevision();
                    baseManager.fetchState(this, existingUserStateId, new UserSyncCallback(this));
                    break;
            }
        }
    }

    /**
     * Each call adds another SyncStateListener and posts another refresh.
     */
    public void registerListeners() {
        final MainApp app = MainApp.instance;
        addObserver(new SyncStateListener(this, app));
        app.postRunnable(new RefreshUserDataRunnable(this, app));
    }

    /**
     * Starts one feed update covering every section, unless offline or the feed is frozen, and
     * records the request time, so syncUserStateThrottled then waits its interval again.
     */
    public void syncSections(boolean allowExpiredSections) {
        if (!NetworkManager.instance.isConnected()) {
            return;
        }
        if (MainApp.instance.isFeedFrozen()) {
            return;
        }
        FeedUpdater updater = MainApp.instance.getBaseManager().createFeedUpdater(this, allowExpiredSections);
        for (Section section : sections) {
            updater.addSection(section, null);
        }
        updater.start();
        markUserStateRequested();
    }

    /**
     * Set by syncSections and syncUserStateThrottled; it starts at 0, so the first throttled call
     * passes the interval check.
     */
    long lastUserStateRequestTime;

    /**
     * Updates only the cover stories section and returns true only when it started that update.
     * Example: minInterval 60000 with the last request 45 s ago returns false without touching the
     * network.
     */
    public boolean syncUserStateThrottled(long minInterval) {
        long now = System.currentTimeMillis();
        if (now - lastUserStateRequestTime < minInterval) {
            return false;
        } else if (!NetworkManager.instance.isConnected()) {
            return false;
        } else if (MainApp.instance.isFeedFrozen()) {
            return false;
        } else {
            FeedUpdater updater = MainApp.instance.getBaseManager().createFeedUpdater(this);
            updater.addSection(coverStorySection, null);
            updater.start();
            markUserStateRequested();
            return true;
        }
    }

    public void markUserStateRequested() {
        lastUserStateRequestTime = System.currentTimeMillis();
        // The time is also saved through the userstate transaction.
        MainApp.instance.runInTransaction("userstate", new SaveLastRefreshTask(this));
    }

    /**
     * Held only in memory, so each new User starts at 0.
     */
    private long lastSectionSyncTime;

    /**
     * Fetches state changes since the last fetch at most once per 120000 ms, and not at all before
     * a state is held. The time is taken before the request, so a failed fetch still blocks the
     * next two minutes.
     */
    public void syncSectionsThrottled() {
        if (!hasUserState()) {
            return;
        }
        long now = System.currentTimeMillis();
        long last = lastSectionSyncTime;
        long minInterval = 120000;
        if (now - last < minInterval) {
            return;
        }
        lastSectionSyncTime = now;
        MainApp.instance.getBaseManager().fetchStateSince(this, new ParsedStateCallback(this, now));
    }

    /**
     * Callbacks waiting for the current sync; guarded by synchronizing on the list itself.
     */
    private ArrayList<DrawerEventCallback> pendingCallbacks = new ArrayList<>();

    /**
     * While it is SYNC_STARTED, syncWithCallback starts no second fetch.
     */
    private SyncEvent syncStatus;

    void setSyncStatus(SyncEvent status) {
        syncStatus = status;
        // Observers hear the new status first, so waiting callbacks receive the SYNC_SUCCEEDED or
        // SYNC_FAILED that ends their sync before they are removed; other statuses leave them
        // registered.
        notifyObservers(syncStatus, null);
        switch (status) {
            case SYNC_FAILED:
            case SYNC_SUCCEEDED:
                synchronized (pendingCallbacks) {
                    for (DrawerEventCallback callback : pendingCallbacks) {
                        removeObserver(callback);
                    }
                    pendingCallbacks.clear();
                }
                break;
        }
    }

    private void loadUserState() {
        // Does nothing for a user without a uid; refreshUserState below follows the same rule.
        if (hasUid()) {
            MainApp.instance.runInTransaction("userstate", new LoadUserStateTask(this));
        }
    }

    final void refreshUserState() {
        if (hasUid()) {
            MainApp.instance.runInTransaction("userstate", new EnsureUserStateTask(this));
        }
    }

    final int getUserStateId() {
        return userState == null ? -1 : userState.getRevision();
    }

    /**
     * With null, each private section whose service now has an account loses its placeholder mark;
     * with an account, it only checks whether any private section belongs to that service. Either
     * way a match starts a feed sync of all sections without allowing expired ones.
     */
    final void onAccountChanged(Account service) {
        boolean changedAccounts = false;
        for (Section section : sections) {
            if (service == null) {
                if (section.isPrivate() && hasAccount(section.getService())) {
                    section.setPlaceHolder(false);
                    changedAccounts = true;
                }
            } else {
                if (section.isPrivate() && section.getService().equals(service.service)) {
                    changedAccounts = true;
                }
            }
        }
        if (changedAccounts) {
            syncSections(false);
        }
    }

    public String describe() {
        return StringFormat.format("User[uid=%s: %d sections, %d accounts]\n\naccounts=%s\n\nsections=%s", uid, sections.size(), accounts.size(), accounts, sections);
    }

    @Override
    public String toString() {
        return StringFormat.format("User[uid=%s: %d sections, %d accounts]", uid, sections.size(), accounts.size());
    }

    /**
     * Makes local sections follow a state fetched from the server. Returns true when a section was
     * created or had its placeholder cleared, and UserSyncCallback then starts a feed sync.
     */
    boolean applyUserState(ListBlock update) {
        boolean accountsChanged = false;
        int existingUserId = getUserStateId();
        // Same revision: the sections stay as they are, and only private sections with a linked
        // account are rechecked, through onAccountChanged(null).
        if (update.getRevision() == existingUserId) {
            onAccountChanged(null);
            return false;
        }
        // An older partial state is not applied; only its revision is copied into the current
        // state.
        if (update.state.isPartial && update.getRevision() < existingUserId) {
            userState.state.revision = update.state.revision;
            return false;
        }
        // From here the update is the current state, even when the check below refuses to touch
        // the sections.
        userState = update;
        pendingStateTime = 0;
        refreshUserState();
        Set<String> remoteIds = new HashSet<String>();
        for (DocumentData content : update.state.data.tocSections) {
            remoteIds.add(content.remoteId);
        }
        // An update listing no sections would delete every local section, so the sections are left
        // alone.
        if (remoteIds.size() == 0) {
            log.warn("refusing to nuke all my sections on a user sync: %s", update);
            return false;
        }
        // Cleared in finally, so an exception while rewriting sections cannot leave pushes
        // switched off.
        applyingRemoteState = true;
        MainApp app = MainApp.instance;
        try {
            // Walks from the end; any section whose remote id and sharing id are both missing from
            // the update is deleted without saving the order and not as a user action.
            // deleteSectionInternal refuses the cover stories section.
            for (int i = sections.size() - 1; i >= 0; --i) {
                Section section = sections.get(i);
                if (remoteIds.contains(section.getRemoteId()) || remoteIds.contains(section.getSharingRemoteId())) {
                    continue;
                }
                deleteSectionInternal(section.getRemoteId(), false, false);
            }
            boolean resortSectionList = false;
            // Listed sections are numbered from 1, since ensureCoverStories puts cover stories at
            // 0. Example: if the third listed section has position 5, it is set to 3, saved, and a
            // resort is flagged.
            int pos = 1;
            for (DocumentData content : update.state.data.tocSections) {
                Section toAdd = new Section(content);
                // insertSection returns an existing section of the same feed instead of adding
                // toAdd, so identity with toAdd tells whether a section was created.
                Section added = insertSection(toAdd, -1, false, false);
                boolean created = (added == toAdd);
                accountsChanged |= created;
                if (added.getPosition() != pos) {
                    resortSectionList = true;
                    added.setPosition(pos);
                    saveSection(added, false);
                }
                // A new section for a service the app offers but the user has no account for
                // becomes a placeholder; an existing private section whose account now exists
                // stops being one.
                if (created && app.hasService(added.getService()) && !hasAccount(added.getService())) {
                    if (!hasAccount(added.getService())) {
                        added.setPlaceHolder(true);
                    }
                } else if (!created && added.isPrivate() && hasAccount(added.getService())) {
                    added.setPlaceHolder(false);
                    accountsChanged = true;
                }
                pos++;
            }
            // Sorted once, and observers told, only when some position changed.
            if (resortSectionList) {
                sortSections();
                notifyObservers(SyncEvent.SECTIONS_CHANGED, User.this);
            }
        } finally {
            applyingRemoteState = false;
        }
        return accountsChanged;
    }

    /**
     * Loads the stored sections, collecting ones to delete, and adds a cover stories section if
     * coverStorySection is still null afterwards. After sorting, cover stories is moved first when
     * its position is not 0. The collected sections are then deleted in one transaction and the
     * change is pushed.
     */
    private void ensureCoverStories() {
        List<Section> toDelete = new ArrayList<Section>();
        MainApp.instance.runInTransaction("sections", new LoadSectionsTask(this, toDelete));
        if (coverStorySection == null) {
            coverStorySection = new Section("auth/flipboard/coverstories", "Cover Stories", "", "");
            addSection(coverStorySection, false);
        }
        sortSections();
        // Example: with cover stories at position 3 after sorting, it moves to index 0 and every
        // section is renumbered 0, 1, 2 and so on in list order.
        if (coverStorySection.getPosition() != 0) {
            sections.remove(coverStorySection);
            sections.add(0, coverStorySection);
            int pos = 0;
            for (Section s : sections) {
                s.setPosition(pos++);
            }
        }
        if (toDelete.size() > 0) {
            MainApp.instance.runInTransaction("sections", new DeleteSectionsTask(this, toDelete));
            this.syncUserState(null);
        }
    }

    /**
     * Serializes at most the first 200 items into JSON bytes; returns null when the section has no
     * item list or writing fails, which is logged. Example: 350 items give the bytes of items 0 to
     * 199.
     */
    static byte[] serializeSectionItems(Section s) {
        if (s.getItems() != null) {
            // The items are copied into a new list first, so the sublist below is a view of that
            // copy and not of the section's list.
            List<Object> items = new ArrayList<>(s.getItems());
            if (items.size() > 200) {
                items = items.subList(0, 200);
            }
            try {
                byte[] b = JsonWriter.toBytes(items);
                return b;
            } catch (IOException e) {
                Logger2.mainLogger.error("CANNOT SERIALIZE section items: %s %-E", s, e);
            }
        }
        return null;
    }

    /**
     * Sorts an array and swaps in a new list built from it, so loops over the old list keep their
     * snapshot; lists of 0 or 1 sections are left as they are.
     */
    void sortSections() {
        if (sections.size() <= 1) {
            return;
        }
        Section[] s = new Section[sections.size()];
        sections.toArray(s);
        Arrays.sort(s, new SectionOrderComparator(this));
        sections = new CopyOnWriteArrayList<Section>(s);
    }

    public Section getCoverStoriesSection() {
        return coverStorySection;
    }

    public List<Section> getVisibleSections() {
        // A new list, so changing it leaves sections untouched.
        List<Section> visibleSections = new ArrayList<Section>();
        for (Section section : sections) {
            if (!section.isHidden()) {
                visibleSections.add(section);
            }
        }
        return visibleSections;
    }

    /** The first item with the given id in any of the user's sections, or null. */
    public Story findItem(String itemId) {
        for (Section section : sections) {
            Story story = section.findItem(itemId);
            if (story != null)
                return story;
        }
        return null;
    }

    public List<Section> getSectionsByService(String service) {
        // Matches on any listed section, private or not.
        List<Section> list = new ArrayList<Section>(sections.size() / 2);
        for (Section section : sections) {
            if (section.getService().equals(service)) {
                list.add(section);
            }
        }
        return list;
    }

    public void refreshSection(Section section) {
        // Only loads stored items for a section with none in memory; the time of the request goes
        // along.
        if (section.getItems() == null) {
            final long now = System.currentTimeMillis();
            MainApp.instance.runInTransaction("sections", new LoadSectionItemsTask(this, section, now));
        }
    }

    public void setSelectedSection(Section section) {
        selectedSection = section;
    }

    /**
     * The new section takes the place of the first section of the same feed. Example: a match at
     * index 4 deletes that section, not as a user action, and inserts the new one at 4. With no
     * match pos ends equal to the list size.
     */
    public Section addOrReplaceSection(Section newSection) {
        int pos = 0;
        Section local = null;
        for (Section section : sections) {
            if (section.isSameFeed(newSection)) {
                local = section;
                break;
            }
            ++pos;
        }
        if (local != null) {
            deleteSectionInternal(local.getRemoteId(), false, false);
        }
        return insertSection(newSection, pos, true, false);
    }

    /**
     * Passes position -1 and saves the new order; when a section of the same feed is already
     * listed, that one is returned instead.
     */
    public Section addSection(Section section, boolean setItem) {
        return insertSection(section, -1, true, setItem);
    }

    /**
     * Returns an existing section of the same feed untouched, so callers compare identity to learn
     * whether theirs was added. Otherwise AddSectionAction places it through syncUserState, the
     * section is stored in the sections transaction, and the shared listener is attached.
     */
    private Section insertSection(Section section, int pos, boolean save, boolean setItem) {
        for (Section extSec : sections) {
            if (extSec.isSameFeed(section)) {
                return extSec;
            }
        }
        if (section == selectedSection) {
            selectedSection = null;
        }

        syncUserState(new AddSectionAction(this, section, pos));

        // Worked out before the save, so setUpdated(false) below applies only when the section
        // came with items.
        final boolean hasItems = (section.getItems() != null && section.getItems().size() > 0);
        MainApp.instance.runInTransaction("sections", new SaveNewSectionTask(this, section, hasItems, setItem));
        section.addObserver(sectionListener);
        // With save, the order is saved through addSections, which also notifies observers since
        // it passes true; without it, observers are told directly.
        if (save) {
            addSections(sections, true);
        } else {
            notifyObservers(SyncEvent.SECTIONS_CHANGED, null);
        }
        if (hasItems) {
            section.setUpdated(false);
        }
        return section;
    }

    /**
     * Goes from the end so removals don't shift sections still to be visited; the cover stories
     * section stays, since deleteSectionInternal refuses it.
     */
    public void removeAllSections() {
        for (int i = sections.size() - 1; i >= 0; i--) {
            removeSection(sections.get(i));
        }
    }

    /**
     * With update_time the section's updated flag is also cleared.
     */
    public void saveSection(Section section, boolean update_time) {
        final long now = System.currentTimeMillis();
        MainApp.instance.runInTransaction("sections", new SaveSectionTask(this, update_time, section, now));
        if (update_time) {
            section.setUpdated(false);
        }
    }

    /**
     * Example: moving from 2 to 5 becomes 3 to 6 before MoveSectionAction runs, and values below
     * -1 stay as they are. Any call that passes the check returns true, whatever the action does.
     */
    public boolean moveSection(int fromPosition, int toPosition) {
        // positions from -1 up are shifted by one; a resulting 0 (from -1, the cover stories) is rejected
        if (fromPosition >= -1) {
            ++fromPosition;
        }
        if (toPosition >= -1) {
            ++toPosition;
        }
        if (fromPosition == 0 || toPosition == 0) {
            return false;
        }
        syncUserState(new MoveSectionAction(this, fromPosition, toPosition));
        return true;
    }

    /**
     * ReorderSectionsAction may fill idsToDelete. When it does, observers are told and a save of
     * positions with those ids is posted for one second later; otherwise observers hear only about
     * user actions. An empty list does nothing.
     */
    public void addSections(List<Section> items, boolean isUserAction) {
        if (items.size() == 0) {
            return;
        }
        List<String> idsToDelete = new ArrayList<String>();
        syncUserState(new ReorderSectionsAction(this, items, idsToDelete));
        if (idsToDelete.size() > 0) {
            notifyObservers(SyncEvent.SECTIONS_CHANGED, null);
            final List<String> purge = idsToDelete;
            MainApp.instance.postRunnableDelayed(1000, new SaveSectionPositionsRunnable(this, purge));
        } else if (isUserAction) {
            notifyObservers(SyncEvent.SECTIONS_CHANGED, null);
        }
    }

    public boolean removeSection(Section section) {
        // Counts as user-initiated and saves the order afterwards, as does deleteSection below.
        return deleteSectionInternal(section.getRemoteId(), true, true);
    }

    public boolean deleteSection(String identifier) {
        return deleteSectionInternal(identifier, true, true);
    }

    /**
     * Refuses the cover stories section, then RemoveSectionAction finds the section by identifier
     * and hands it back through toDelRef; nothing found logs an error and returns false. A found
     * section is deleted from storage, then either the order is saved again, which notifies
     * observers, or observers are told directly.
     */
    private boolean deleteSectionInternal(String identifier, boolean update_sort_order, boolean userInitiated) {
        if (identifier.equals(coverStorySection.getRemoteId())) {
            return false;
        }

        AtomicReference<Section> toDelRef = new AtomicReference<Section>();
        syncUserState(new RemoveSectionAction(this, identifier, toDelRef, userInitiated));
        Section toDelete = toDelRef.get();
        if (toDelete == null) {
            log.error("failed to find section for deleting: %s", identifier);
            return false;
        }

        MainApp.instance.runInTransaction("sections", new DeleteSectionTask(this, toDelRef));
        if (update_sort_order) {
            addSections(sections, true);
        } else {
            notifyObservers(SyncEvent.SECTIONS_CHANGED, null);
        }
        return true;
    }

    /**
     * Mutes the story's author, limited to the section's channel when a section is given and null
     * otherwise, then reports the mute with the time it took, including postMute.
     */
    public void muteItem(Story story, Section section) {
        long time = System.currentTimeMillis();
        FlipboardUri channelUri = (section != null) ? FlipboardUri.parse(section.getRemoteId()) : null;
        FontBlock mutedAuthor = new FontBlock();
        mutedAuthor.authorName = story.authorUsername;
        mutedAuthor.authorDisplayName = story.authorDisplayName;
        mutedAuthor.avatarUrl = story.authorImageURL;
        mutedAuthor.serviceName = story.service;
        postMute(mutedAuthor, channelUri);
        UsageEvent.sendSocialAction("mute", System.currentTimeMillis() - time, section, story, mutedAuthor);
    }

    /**
     * Applies the mute through syncUserState, then refreshes each section's toc item; postUnmute
     * below does the same with its own action.
     */
    public void postMute(FontBlock mutedAuthor, FlipboardUri channelUri) {
        syncUserState(new ApplyServiceAction(this, mutedAuthor, channelUri));
        refreshAllSectionsItems();
    }

    public void postUnmute(FontBlock mutedAuthor, FlipboardUri channelUri) {
        syncUserState(new AccountSectionCondition(this, mutedAuthor, channelUri));
        refreshAllSectionsItems();
    }

    /**
     * A story is hidden when it is a status and status updates are off, or, with a state held,
     * when the root story's author is muted for the section or the source URL of the story or of
     * its root is muted. Without a state only the status rule applies.
     */
    public boolean isExcluded(Story story, FlipboardUri section) {
        if (!showStatusUpdates && story.type.equals("status")) {
            return true;
        }
        if (userState != null) {
            // Muting checks use the root story's author, not the story's own.
            Story root = story.getRoot();
            FontBlock author = new FontBlock();
            author.authorName = root.authorUsername;
            author.authorDisplayName = root.authorDisplayName;
            author.avatarUrl = root.authorImageURL;
            author.serviceName = root.service;
            if (userState.isMuted(author, section)) {
                return true;
            }
            FlipboardUri itemSection = story.sourceURL;
            if (itemSection != null && userState.isUriMuted(itemSection)) {
                return true;
            }
            if (story != root) {
                FlipboardUri rootSection = root.sourceURL;
                if (rootSection != null && userState.isUriMuted(rootSection)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sends a ServiceCondition for the story's source URL through syncUserState; a story without
     * one is left alone.
     */
    public void muteAuthor(Story section) {
        FlipboardUri uri = section.sourceURL;
        if (uri != null) {
            syncUserState(new ServiceCondition(this, uri));
        }
    }

    private void refreshAllSectionsItems() {
        for (Section s : sections) {
            s.refreshTocItem();
        }
    }

    public ListBlock copyUserState() {
        return new ListBlock(userState);
    }

    /**
     * Checks three read-later services in a fixed order and returns the service name of the first
     * account found; null when there is no state or none of them is linked.
     */
    public String getReadLaterAccountId() {
        String readLaterAccountId = null;
        if (userState != null) {
            Account readLaterAccount = getAccount("instapaper");
            if (readLaterAccount == null) {
                readLaterAccount = getAccount("readitlater");
            }
            if (readLaterAccount == null) {
                readLaterAccount = getAccount("readability");
            }
            if (readLaterAccount != null) {
                readLaterAccountId = readLaterAccount.service;
            }
        }
        return readLaterAccountId;
    }

    /**
     * Logs out every read-later account whose service differs from readLaterAccountUsername; the
     * accounts are gathered first, so the map is not changed while it is iterated.
     */
    public void disconnectOtherAccounts(String readLaterAccountUsername) {
        List<Account> accountsToLogout = new ArrayList<Account>();
        for (Map.Entry<String, Account> entry : accounts.entrySet()) {
            Account account = entry.getValue();
            if (account.readLaterService && !account.service.equals(readLaterAccountUsername)) {
                accountsToLogout.add(entry.getValue());
            }
        }
        for (Account account : accountsToLogout) {
            MainApp.instance.logout(account.service);
        }
    }

    /**
     * Each section with more than two cached items drops the first one and schedules its own
     * refresh after 1000 to 1999 ms, the random part spreading the refreshes out.
     */
    public void trimSectionItems() {
        final MainApp app = MainApp.instance;
        for (Section section : sections) {
            List<Object> cachedItems = section.getItems();
            if (cachedItems != null && cachedItems.size() > 2) {
                section.getItems().remove(0);
                app.postRunnableDelayed((int) (Math.random() * 1000) + 1000, new SectionRefreshTask(this, section));
            }
        }
    }

    /**
     * Clears each section's toc item and gives it an empty item list, then saves it with
     * update_time, which also clears its updated flag.
     */
    public void refreshAllSections() {
        final MainApp app = MainApp.instance;
        ArrayList<Object> objects = new ArrayList<>(0);
        for (Section section : sections) {
            section.clearTocItem();
            section.setItems(objects);
            saveSection(section, true);
        }
    }

    /**
     * Starts an update for the first section with no items in memory and stops there.
     */
    public void fetchFirstEmptySection() {
        for (Section section : sections) {
            if (section.getItems() == null) {
                section.update(false);
                break;
            }
        }
    }

    public void logSectionState() {
        log.log("%s", describe());
    }
}
