/*
 * Loads and saves the user's state through SocialStateTask under the key user, parsing each
 * response with UserSectionsParser.
 */
package flipboard.service;

import java.io.IOException;
import java.io.InputStream;

import flipboard.config.ListBlock;
import flipboard.json.JsonWriter;

final class UserSectionsTask extends SocialStateTask {
    final ApiClient service;

    UserSectionsTask(ApiClient service, User user) {
        super(service, user);
        this.service = service;
    }
    
    @Override
    protected final ListBlock parseResponse(InputStream stream) throws IOException {
        return (ListBlock)new UserSectionsParser(this, stream).readRecord();
    }

    public final SocialStateTask loadUserById(int id, ResponseCallback callback) {
        return super.get("user", id, callback);
    }

    public final SocialStateTask loadUser(ListBlock user, ResponseCallback callback) {
        // The whole block is sent as the state, with the block's revision.
        String json;
        try {
            json = new String(JsonWriter.toBytes(user), "UTF-8");
        } catch (IOException e) {
            // A serialization failure is reported to the callback and returns null, so callers
            // must handle a null task.
            callback.onError("cannot write user state: " + e);
            return null;
        }
        return super.put("user", json, user.getRevision(), callback);
    }
}
