/*
 * Reads each record as a user-state ListBlock and, when the block has a profile, attaches the
 * table-of-contents section pages from the stream header to it.
 */
package flipboard.service;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import flipboard.config.ListBlock;

final class UserSectionsParser extends RecordInputStream {
    final UserSectionsTask owner;

    UserSectionsParser(UserSectionsTask ust, InputStream stream) {
        super(stream, true, true);
        owner = ust;
    }

    @Override
    public final Object parseRecord() throws IOException {
        ListBlock result = inflater.readUserState();
        // read sections
        List sections = (List)header.getList("state.data.tocSectionPages");
        // A block without a profile is returned as read.
        if (result.profile != null && sections != null) {
            result.profile.setSections(sections);
        }
        return result;
    }
}
