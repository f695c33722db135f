/*
 * login stores the credentials, the forget flag and the listener, then starts the thread. buildUrl
 * then adds the optional forget and migrate flags to the login URL.
 */
package flipboard.service;

/** Signs in to FLAP with the given user name and password.
 */
final class LoginTask extends StringTask {
    final ApiClient owner;
    String username, password;
    boolean forgetCurrentAccount, migrateCurrentAccount;
    
    LoginTask(ApiClient aThis, User request) {
        super(aThis, request);
        this.owner = aThis;
    }
    final LoginTask login(String username, String password, boolean forgetCurrentAccount,
            Listener listener)
    {
        this.listener = listener;
        this.username = username;
        this.password = password;
        this.forgetCurrentAccount = forgetCurrentAccount;
        // login resets migrateCurrentAccount to false on every call.
        this.migrateCurrentAccount = false;
        
        start();
        return this;
    }
    @Override
    protected final String buildUrl() {
        String url = ApiClient.buildRequestUrl(owner, "/v1/flipboard/login", request,
                "username", username, "password", password);
        // The flags are appended raw after the encoded parameters. Example: forgetCurrentAccount
        // true adds "&forgetCurrentAccount=true" to the end.
        if (forgetCurrentAccount) {
            url += "&forgetCurrentAccount=true";
        }
        if (migrateCurrentAccount) {
            url += "&migrateCurrentAccount=true";
        }
        return url;
    }
}
