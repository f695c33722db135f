package flipboard.service;

import flipboard.config.AccountInfo;
import flipboard.config.Item;
import flipboard.json.FlipboardUri;
import flipboard.util.StringFormat;

/**
 * Account entry kept as an Item. Every text field taken from AccountInfo is stored in URI-encoded
 * form.
 */
public final class Account extends Item implements SyncTarget {
    public String service, userId, name, screenName, email;
    public String image;
    public String profileUrl;
    public int accountType;
    /**
     * Field initializers run before any constructor body, so the store already exists when the
     * AccountInfo constructor writes to it.
     */
    public final MetaDataStore metaDataStore = new MetaDataStore(this);
    
    /** Loaded from the "isReadLaterService" metadata key in refresh(). */
    public boolean readLaterService; 
    
    public Account() {
    }
    public Account(int type) {
        this();
        accountType = type;
    }

    public Account(AccountInfo info) {
        this(info, false);
    }

    /**
     * Each text field passes through FlipboardUri.encode, so readers get the encoded form, not the
     * raw AccountInfo value.
     */
    public Account(AccountInfo info, boolean isReadLaterService) {
        this();
        
        // The fields follow the accounts table's columns (AccountSaveOperation): service,
        // serviceId, name, screenName, email, image, profile.
        service = FlipboardUri.encode(info.service);
        userId = FlipboardUri.encode(info.userId);
        name = FlipboardUri.encode(info.name);
        screenName = FlipboardUri.encode(info.screenName);
        email = FlipboardUri.encode(info.email);
        image = FlipboardUri.encode(info.image);
        profileUrl = FlipboardUri.encode(info.profileURL);
        metaDataStore.put("isReadLaterService", isReadLaterService);
        refresh();
    }

    @Override
    public final int getCount() {
        // The Item count slot carries the account type.
        return accountType;
    }
    @Override
    public final String getId() {
        // Every account returns the same id.
        return "accounts";
    }
    @Override
    public final void refresh() {
        readLaterService = metaDataStore.containsKey("isReadLaterService");
    }
    
    /**
     * 
     * @return the service and user id, joined by a colon
     */
    public final String getKey() {
        // Example: service "twitter" and userId "42" give "twitter:42". A null part appears as "null".
        return service + ":" + userId;
    }
    
    @Override
    public final String toString() {
        return StringFormat.format("Account[%s:%s: %s]", service, userId, screenName);
    }
    @Override
    public final String getTitle() {
        return name;
    }
    @Override
    public final String getSubtitle() {
        return screenName;
    }
    @Override
    public final String getText() {
        return image;
    }

    @Override
    public final int getType() {
        return 2;
    }
}
