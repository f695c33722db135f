package flipboard.service;

import java.io.IOException;
import java.io.InputStream;

import flipboard.config.ListBlock;
import flipboard.config.SocialState;

final class UserSectionsTask extends SocialStateTask {
    final ApiClient service;

    UserSectionsTask(ApiClient service, User user) {
        super(service, user);
        this.service = service;
    }
    
    @Override
    protected final SocialState parseResponse(InputStream stream) throws IOException {
        // The first parsed record must be a ListBlock.
        return (ListBlock)new UserSectionsParser(this, stream).nextRecord();
    }

    public final SocialStateTask loadUserById(int id, ResponseCallback callback) {
        return super.get("user", id, callback);
    }

    public final SocialStateTask loadUser(ListBlock user, ResponseCallback callback) {
        // Requires a non-null profile. The user id and revision both come from the block.
        return super.put("user", user.profile.userId.toString(), user.getRevision(), callback);
    }
}
