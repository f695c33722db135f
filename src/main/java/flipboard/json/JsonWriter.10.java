package flipboard.json;

import flipboard.config.AccountInfo;
import flipboard.config.BrickBlock;
import flipboard.config.ColorBlock;
import flipboard.config.DocumentData;
import flipboard.config.FontBlock;
import flipboard.config.ListBlock;
import flipboard.config.SectionCuration;
import flipboard.config.SocialBlock;
import flipboard.config.StatsBlock;
import flipboard.service.Flags;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/*
 * Writes model objects as JSON, leaving out fields that hold their default value.
 */
public final class JsonWriter extends BaseSerializer {

	/**
	 * Each key comes in two forms. The bare form opens an object and the comma-prefixed form
	 * follows an earlier field, so no writer needs to track a pending separator. These names are
	 * plain ASCII, so any ASCII-compatible default charset gives the same bytes from getBytes().
	 */
	static final byte[] typeKey = "\"type\":".getBytes();
	static final byte[] typeSepKey = ",\"type\":".getBytes();
	static final byte[] imageUrlKey2 = ",\"imageURL\":".getBytes();
	static final byte[] widthKey = "\"width\":".getBytes();
	static final byte[] widthSepKey = ",\"width\":".getBytes();
	static final byte[] heightKey = "\"height\":".getBytes();
	static final byte[] heightSepKey = ",\"height\":".getBytes();
	static final byte[] successKey = "\"success\":".getBytes();
	static final byte[] successSepKey = ",\"success\":".getBytes();
	static final byte[] codeKey = "\"code\":".getBytes();
	static final byte[] codeSepKey = ",\"code\":".getBytes();
	static final byte[] timeKey = "\"time\":".getBytes();
	static final byte[] timeSepKey = ",\"time\":".getBytes();
	static final byte[] errorCodeKey = "\"errorcode\":".getBytes();
	static final byte[] errorCodeSepKey = ",\"errorcode\":".getBytes();
	static final byte[] errorMessageKey = "\"errormessage\":".getBytes();
	static final byte[] errorMessageSepKey = ",\"errormessage\":".getBytes();
	static final byte[] serviceKey = "\"service\":".getBytes();
	static final byte[] serviceSepKey = ",\"service\":".getBytes();
	static final byte[] userIdKey = "\"userid\":".getBytes();
	static final byte[] userIdSepKey = ",\"userid\":".getBytes();
	static final byte[] sectionLinksKey = "\"sectionLinks\":".getBytes();
	static final byte[] sectionLinksSepKey = ",\"sectionLinks\":".getBytes();
	static final byte[] sectionKey = "\"section\":".getBytes();
	static final byte[] sectionSepKey = ",\"section\":".getBytes();
	static final byte[] sectionsKey = "\"sections\":".getBytes();
	static final byte[] sectionsSepKey = ",\"sections\":".getBytes();
	static final byte[] editionsKey = "\"editions\":".getBytes();
	static final byte[] displayNameKey = "\"displayName\":".getBytes();
	static final byte[] remoteIdKey = "\"remoteid\":".getBytes();
	static final byte[] remoteIdSepKey = ",\"remoteid\":".getBytes();
	static final byte[] userKey = "\"user\":".getBytes();
	static final byte[] nameKey = "\"name\":".getBytes();
	static final byte[] commaNameKey = ",\"name\":".getBytes();
	static final byte[] unreadRemoteIdKey = "\"unreadRemoteid\":".getBytes();
	static final byte[] unreadRemoteIdSepKey = ",\"unreadRemoteid\":".getBytes();
	static final byte[] myServicesKey = "\"myServices\":".getBytes();
	static final byte[] commaMyServicesKey = ",\"myServices\":".getBytes();
	static final byte[] myReadLaterServicesKey = "\"myReadLaterServices\":".getBytes();
	static final byte[] commaMyReadLaterServicesKey = ",\"myReadLaterServices\":".getBytes();
	static final byte[] statesKey = "\"states\":".getBytes();
	static final byte[] commaStatesKey = ",\"states\":".getBytes();
	static final byte[] userInfoKey = "\"userInfo\":".getBytes();
	static final byte[] commaUserInfoKey = ",\"userInfo\":".getBytes();
	static final byte[] emailKey = "\"email\":".getBytes();
	static final byte[] imageKey = "\"image\":".getBytes();
	static final byte[] commaImageKey = ",\"image\":".getBytes();
	static final byte[] profileURLKey = "\"profileURL\":".getBytes();
	static final byte[] commaProfileURLKey = ",\"profileURL\":".getBytes();
	static final byte[] screenNameKey = "\"screenname\":".getBytes();
	static final byte[] commaScreennameKey = ",\"screenname\":".getBytes();
	static final byte[] confirmedEmailKey = "\"confirmedEmail\":".getBytes();
	static final byte[] commaConfirmedEmailKey = ",\"confirmedEmail\":".getBytes();
	static final byte[] isNewKey = "\"isNew\":".getBytes();
	static final byte[] commaIsNewKey = ",\"isNew\":".getBytes();
	static final byte[] stateRevisionsKey = "\"stateRevisions\":".getBytes();
	static final byte[] commaStateRevisionsKey = ",\"stateRevisions\":".getBytes();
	static final byte[] coverSectionsKey = "\"coverSections\":".getBytes();
	static final byte[] commaCoverSectionsKey = ",\"coverSections\":".getBytes();
    static final byte[] flapCurationKey = "\"flap_curation\":".getBytes();
    static final byte[] commaFlapCurationKey = ",\"flap_curation\":".getBytes();
	static final byte[] flapCoverSectionsKey = "\"flap_coverSections\":".getBytes();
	static final byte[] commaFlapCoverSectionsKey = ",\"flap_coverSections\":".getBytes();
	static final byte[] stateKey = "\"state\":".getBytes();
	static final byte[] commaStateKey = ",\"state\":".getBytes();
	static final byte[] revisionKey = "\"revision\":".getBytes();
	static final byte[] commaRevisionKey = ",\"revision\":".getBytes();
	static final byte[] hiddenURLStringsKey = "\"hiddenURLStrings\":".getBytes();
    static final byte[] mutedAuthorsKey = "\"mutedAuthors\":".getBytes();
    static final byte[] commaMutedAuthorsKey = ",\"mutedAuthors\":".getBytes();

    static final byte[] tocSectionsKey = "\"tocSections\":".getBytes();
    static final byte[] commaTocSectionsKey = ",\"tocSections\":".getBytes();

    static final byte[] mutedAuthorsForSectionIdentifiersKey = "\"mutedAuthorsForSectionIdentifiers\":".getBytes();
    static final byte[] commaMutedAuthorsForSectionIdentifiersKey = ",\"mutedAuthorsForSectionIdentifiers\":".getBytes();

    static final byte[] coverStoriesHiddenKey = "\"coverStoriesHidden\":".getBytes();
    static final byte[] commaCoverStoriesHiddenKey = ",\"coverStoriesHidden\":".getBytes();

	/**
	 * Writes a SocialBlock as one JSON object, or nullValue for null. Every field is optional, and
	 * cnt picks the bare key only for the first field actually written. With only name and
	 * myServices set, the output begins with "name" and then ",\"myServices\"".
	 */
	private void writeUserResponse(flipboard.config.SocialBlock v) throws IOException {
        int j = 0;
        if (v == null) {
            write(nullValue);
        }
        else {
            write('{');
            int cnt = 0;
            // False booleans, zero numbers and null references are all left out. A reader
            // therefore cannot tell a zero code or userId from an absent one.
            if (v.success) {
                write((byte) 0 == cnt ? successKey : successSepKey);
                write(v.success);
                cnt++;
            }
            
            if (v.code != 0) {
                write((byte) 0 == cnt ? codeKey : codeSepKey);
                write(v.code);
                cnt++;
            }
            
            if (v.time != 0) {
                write((byte) 0 == cnt ? timeKey : timeSepKey);
                write(v.time);
                cnt++;
            }
            
            if (v.errorCode != 0) {
                write((byte) 0 == cnt ? errorCodeKey : errorCodeSepKey);
                write(v.errorCode);
                cnt++;
            }
            
            if (v.errorMessage != null) {
                write((byte) 0 == cnt ? errorMessageKey : errorMessageSepKey);
                write(v.errorMessage);
                cnt++;
            }
            
            if (v.userId != 0) {
                write((byte) 0 == cnt ? userIdKey : userIdSepKey);
                write(v.userId);
                cnt++;
            }
            
            if (v.name != null) {
                write((byte) 0 == cnt ? nameKey : commaNameKey);
                write(v.name);
                cnt++;
            }
            
            if (v.myServices != null) {
                write((byte) 0 == cnt ? myServicesKey : commaMyServicesKey);
                writeAccountInfoList(v.myServices);
                cnt++;
            }
            
            if (v.myReadLaterServices != null) {
                write((byte) 0 == cnt ? myReadLaterServicesKey : commaMyReadLaterServicesKey);
                writeAccountInfoList(v.myReadLaterServices);
                cnt++;
            }
            
            // An empty states list is still written, as []. Only a null list drops the key.
            if (v.states != null) {
                write((byte) 0 == cnt ? statesKey : commaStatesKey);
                
                List states = v.states;
                
                if (states == null) {
                    write(nullValue);
                }
                else {
                    write('[');
                    ListIterator it = states.listIterator();
                    while (it.hasNext()) {
                        // Every element must be a BrickBlock. Any other type throws
                        // ClassCastException part way through, and the bytes already written stay
                        // in the stream.
                        BrickBlock cfg = (BrickBlock) it.next();
                        
                        // j is declared once per call and only this loop uses it, so it counts the
                        // states written so far.
                        if (j > 0) {
                            write(',');
                        }
                        
                        writeStateItem(cfg);
                        j++;
                    }
                    write(']');
                }
                
                cnt++;
            }
            
            if (v.userInfo != null) {
                write((byte) 0 == cnt ? userInfoKey : commaUserInfoKey);
                writeAccountInfo(v.userInfo);
                cnt++;
            }
            
            write('}');
        }
    }

    /**
     * Writes one account as a JSON object, or nullValue for null. Only name and service set gives
     * "name" followed by ",\"service\"".
     */
    private void writeAccountInfo(flipboard.config.AccountInfo v) throws IOException {
        if (v == null) {
            write(nullValue);
        }
        else {
            int cnt = 0;
            
            write('{');
            
            // email is the first candidate, so cnt is always zero here and only the bare key can
            // apply.
            if (v.email != null) {
                write(emailKey);
                write(v.email);
                cnt++;
            }
            
            if (v.image != null) {
                write((byte) 0 == cnt ? imageKey : commaImageKey);
                write(v.image);
                cnt++;
            }
            
            if (v.name != null) {
                write((byte) 0 == cnt ? nameKey : commaNameKey);
                write(v.name);
                cnt++;
            }
            
            if (v.profileURL != null) {
                write((byte) 0 == cnt ? profileURLKey : commaProfileURLKey);
                write(v.profileURL);
                cnt++;
            }
            
            if (v.remoteId != null) {
                write((byte) 0 == cnt ? remoteIdKey : remoteIdSepKey);
                write(v.remoteId);
                cnt++;
            }
            
            if (v.screenName != null) {
                write((byte) 0 == cnt ? screenNameKey : commaScreennameKey);
                write(v.screenName);
                cnt++;
            }
            
            if (v.service != null) {
                write((byte) 0 == cnt ? serviceKey : serviceSepKey);
                write(v.service);
                cnt++;
            }
            
            if (v.unreadRemoteId != null) {
                write((byte) 0 == cnt ? unreadRemoteIdKey : unreadRemoteIdSepKey);
                write(v.unreadRemoteId);
                cnt++;
            }
            
            if (v.userId != null) {
                write((byte) 0 == cnt ? userIdKey : userIdSepKey);
                write(v.userId);
                cnt++;
            }
            
            if (v.confirmedEmail) {
                write((byte) 0 == cnt ? confirmedEmailKey : commaConfirmedEmailKey);
                write(v.confirmedEmail);
                cnt++;
            }
            
            if (v.isNew) {
                write((byte) 0 == cnt ? isNewKey : commaIsNewKey);
                // isNew is the last field, so cnt is not advanced here. A field added after this
                // one needs a cnt++ here, or it would open with the bare key and no comma.
                write(v.isNew);
            }
            
            write('}');
        }
    }

    /**
     * A null list writes nullValue and an empty list writes []. Elements must be AccountInfo, and
     * null elements come out as nullValue.
     */
    private void writeAccountInfoList(List accounts) throws IOException {
        int i = 0;
        if (accounts == null) {
            write(nullValue);
        }
        else {
            write('[');
            ListIterator it = accounts.listIterator();
            while (it.hasNext()) {
                AccountInfo obj = (AccountInfo) it.next();
                
                if (i > 0) {
                    write(',');
                }
                writeAccountInfo(obj);
                i++;
            }
            write(']');
        }
    }

    /**
     * Same first-field rule as the other writers. Here cnt is raised before the value is written,
     * which changes nothing because the key has already been chosen.
     */
    private void writeUserServices(flipboard.config.StatsBlock v) throws IOException {
        if (v == null) {
            write(nullValue);
        }
        else {
            int cnt = 0;
            
            write('{');
            
            if (v.myServices != null) {
                write(myServicesKey);
                cnt++;
                writeAccountInfoList(v.myServices);
            }
            
            if (v.myReadLaterServices != null) {
                write((byte) 0 == cnt ? myReadLaterServicesKey : commaMyReadLaterServicesKey);
                cnt++;
                writeAccountInfoList(v.myReadLaterServices);
            }
            
            if (v.name != null) {
                write((byte) 0 == cnt ? nameKey : commaNameKey);
                write(v.name);
                cnt++;
            }
            
            if (v.stateRevisions != null) {
                write((byte) 0 == cnt ? stateRevisionsKey : commaStateRevisionsKey);
                write(v.stateRevisions);
                cnt++;
            }
            
            // userId is a long here, compared against 0L, and is omitted when zero.
            if (v.userId != 0L) {
                write((byte) 0 == cnt ? userIdKey : userIdSepKey);
                cnt++;
                write(v.userId);
            }
            
            write('}');
        }
    }

    /**
     * Writes the curation object. Its field values are passed straight to write, so their form
     * depends on the overload chosen for each field type.
     */
    private void writeSectionCuration(flipboard.config.SectionCuration v) throws IOException {
        if (v == null) {
            write(nullValue);
        }
        else {
            int cnt = 0;
            
            write('{');
            
            if (v.user != null) {
                write(userKey);
                cnt++;
                write(v.user);
            }
            
            if (v.coverSections != null) {
                write((byte) 0 == cnt ? coverSectionsKey : commaCoverSectionsKey);
                cnt++;
                write(v.coverSections);
            }

            if (v.flapCuration != null) {
                write((byte) 0 == cnt ? flapCurationKey : commaFlapCurationKey);
                cnt++;
                write(v.flapCuration);
            }

            if (v.flapCoverSections != null) {
                write((byte) 0 == cnt ? flapCoverSectionsKey : commaFlapCoverSectionsKey);
                // Last field, so cnt is not advanced. A later field needs the increment added back
                // first.
                write(v.flapCoverSections);
            }

            write('}');
        }
    }

    /**
     * Returns the whole encoding of one response. A null response yields the nullValue bytes, not
     * an empty array.
     */
    public static byte[] serializeStateResponse(flipboard.config.ListBlock response) throws IOException {
        // 600 is only the buffer's starting size. ByteArrayOutputStream grows past it when the
        // output is longer.
        ByteArrayOutputStream os = new ByteArrayOutputStream(600);
        new JsonWriter(os).writeStateResponse(response);
        return os.toByteArray();
    }

    private void writeStateResponse(flipboard.config.ListBlock v) throws IOException {
        if (v == null) {
            write(nullValue);
        }
        else {
            int cnt = 0;
            
            write('{');
            
            // type is checked first, so when present it is always the first key and uses the bare
            // form.
            if (v.type != null) {
                write(typeKey);
                cnt++;
                write(v.type);
            }
            
            if (v.success) {
                write((byte) 0 == cnt ? successKey : successSepKey);
                write(v.success);
                cnt++;
            }
            
            if (v.code != 0) {
                write((byte) 0 == cnt ? codeKey : codeSepKey);
                write(v.code);
                cnt++;
            }
            
            if (v.time != 0L) {
                write((byte) 0 == cnt ? timeKey : timeSepKey);
                write(v.time);
                cnt++;
            }
            
            if (v.errorCode != 0) {
                write((byte) 0 == cnt ? errorCodeKey : errorCodeSepKey);
                write(v.errorCode);
                cnt++;
            }
            
            if (v.errorMessage != null) {
                write((byte) 0 == cnt ? errorMessageKey : errorMessageSepKey);
                write(v.errorMessage);
                cnt++;
            }
            
            if (v.userId != 0) {
                write((byte) 0 == cnt ? userIdKey : userIdSepKey);
                write(v.userId);
                cnt++;
            }
            
            if (v.state != null) {
                write((byte) 0 == cnt ? stateKey : commaStateKey);
                write(v.state);
                cnt++;
            }
            
            if (v.revision != null) {
                write((byte) 0 == cnt ? revisionKey : commaRevisionKey);
                // Last field, so cnt stays as it is. Any field appended after revision must
                // increment cnt here.
                write(v.revision);
            }
            
            write('}');
        }
    }

    /**
     * Writes user settings. Known fields come first in a fixed order, then any extra entries as
     * sibling keys.
     */
    private void writeUserSettings(flipboard.config.ColorBlock v) throws IOException {
        if (v == null) {
            write(nullValue);
        }
        else {
            int cnt = 0;
            
            write('{');
            
            if (v.hiddenURLStrings != null) {
                write(hiddenURLStringsKey);
                cnt++;
                writeMap(v.hiddenURLStrings);
            }
            
            if (v.mutedAuthors != null) {
                write((byte) 0 == cnt ? mutedAuthorsKey : commaMutedAuthorsKey);
                cnt++;
                writeSectionMapList(v.mutedAuthors);
            }

            // An empty tocSections list writes [], while a null list omits the key. Each element
            // must be DocumentData.
            if (v.tocSections != null) {
                write((byte) 0 == cnt ? tocSectionsKey : commaTocSectionsKey);
                cnt++;

                List sections = v.tocSections;
                if (sections == null) {
                    write(nullValue);
                }
                else {
                    write('[');
                    int i = 0;
                    for (Object element : sections) {
                        if (i > 0) {
                            write(',');
                        }
                        writeDocument((DocumentData) element);
                        i++;
                    }
                    write(']');
                }
            }

            if (v.mutedAuthorsForSectionIdentifiers != null) {
                write((byte) 0 == cnt ? mutedAuthorsForSectionIdentifiersKey : commaMutedAuthorsForSectionIdentifiersKey);
                cnt++;

                Map mutedBySection = v.mutedAuthorsForSectionIdentifiers;
                if (mutedBySection == null) {
                    write(nullValue);
                }
                else {
                    write('{');
                    // This map becomes a nested JSON object. Each key must be a FlipboardUri,
                    // written by writeUri as the property name. Each value must be a List of
                    // FontBlock.
                    Iterator it = mutedBySection.entrySet().iterator();
                    int i = 0;
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        if (i > 0) {
                            write(',');
                        }
                        writeUri((FlipboardUri) entry.getKey());
                        write(':');
                        writeSectionMapList((List) entry.getValue());
                        i++;
                    }
                    write('}');
                }
            }

            // coverStoriesHidden appears only when true. It raises cnt so that following extra
            // entries get their comma.
            if (v.coverStoriesHidden) {
                write((byte) 0 == cnt ? coverStoriesHiddenKey : commaCoverStoriesHiddenKey);
                cnt++;
                write(v.coverStoriesHidden);
            }

            // Extra entries are written as top-level keys of the same object.
            if (v.extraFields != null) {
                Iterator it = v.extraFields.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    // Extra entries share cnt with the known fields. If no known field was
                    // written, the first extra entry gets no leading comma. Extras follow the
                    // known fields, in the map's iteration order.
                    if (cnt > 0) {
                        write(',');
                    }
                    // The map's keys are cast to String and its values go through writeValue. A
                    // non-String key throws ClassCastException after the earlier fields are
                    // already written.
                    write((String) entry.getKey());
                    write(':');
                    writeValue(entry.getValue());
                    cnt++;
                }
            }

            write('}');
        }
    }

    /**
     * Writes one author entry as an object, or nullValue for null. The known author fields come
     * first, then extras at the same level.
     */
    private void writeSectionMap(flipboard.config.FontBlock v) throws IOException {
        if (v == null) {
            write(nullValue);
        }
        else {
            int cnt = 0;

            write('{');

            if (v.authorId != null) {
                write(authorIDKey);
                cnt++;
                write(v.authorId);
            }

            if (v.authorName != null) {
                write((byte) 0 == cnt ? authorNameKey : commaAuthorNameKey);
                cnt++;
                write(v.authorName);
            }

            if (v.serviceName != null) {
                write((byte) 0 == cnt ? serviceNameKey : commaServiceNameKey);
                cnt++;
                write(v.serviceName);
            }

            if (v.authorDisplayName != null) {
                write((byte) 0 == cnt ? authorDisplayNameKey : authorDisplayNameSepKey);
                cnt++;
                write(v.authorDisplayName);
            }

            // Extra entries are written as top-level keys of the same object.
            if (v.extraFields != null) {
                Iterator it = v.extraFields.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry e = (Map.Entry) it.next();
                    if (cnt > 0) {
                        write(',');
                    }
                    write((String) e.getKey());
                    write(':');
                    writeValue(e.getValue());
                    cnt++;
                }
            }

            write('}');
        }
    }

    /**
     * Elements must be FontBlock, and null elements are written as nullValue. An empty list gives
     * [].
     */
    private void writeSectionMapList(List authors) throws IOException {
        if (authors == null) {
            write(nullValue);
        }
        else {
            write('[');
            int i = 0;
            for (Object element : authors) {
                FontBlock obj = (FontBlock) element;

                if (i > 0) {
                    write(',');
                }
                writeSectionMap(obj);
                i++;
            }
            write(']');
        }
    }

    /**
     * Writes one state entry. A dateModified of 0 and an unmodified of false are both left out.
     */
    private void writeStateItem(flipboard.config.BrickBlock v) throws IOException {
        if (v == null) {
            write(nullValue);
        }
        else {
            int cnt = 0;
            
            write('{');
            
            if (v.type != null) {
                write(typeKey);
                cnt++;
                write(v.type);
            }
            
            if (v.dateModified != 0L) {
                write((byte) 0 == cnt ? dateModifiedKey : commaDateModifiedKey);
                cnt++;
                write(v.dateModified);
            }
            
            if (v.revision != null) {
                write((byte) 0 == cnt ? revisionKey : commaRevisionKey);
                cnt++;
                write(v.revision);
            }
            
            if (v.data != null) {
                write((byte) 0 == cnt ? dataKey : commaDataKey);
                cnt++;
                write(v.data);
            }
            
            if (v.unmodified) {
                write((byte) 0 == cnt ? unmodifiedKey : commaUnmodifiedKey);
                // Last field, so cnt is not advanced. A field added below needs cnt++ here.
                write(v.unmodified);
            }
            write('}');
        }
    }

    /**
     * Encodes the flags into a fresh buffer. With both flags false the result is the two bytes {}.
     */
    public static byte[] serializeFlags(Flags flags) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream(600);
        new JsonWriter(os).writeFlags(flags);
        return os.toByteArray();
    }

    private void writeFlags(Flags v) throws IOException {
        if (v == null) {
            write(nullValue);
        }
        else {
            int cnt = 0;

            write('{');

            if (v.isPlaceHolder) {
                write(isPlaceHolderKey);
                cnt++;
                write(v.isPlaceHolder);
            }

            if (v.isUnreadMode) {
                write((byte) 0 == cnt ? isUnreadModeKey : commaIsUnreadModeKey);
                // Last field, so cnt is not advanced. Adding a flag after this one needs the
                // increment first.
                write(v.isUnreadMode);
            }

            write('}');
        }
    }

}
