/*
 * Asks FLAP to create a new account from a user name, password, email, real name and image, on a
 * background thread. createAccount stores these values and the listener, then starts the thread.
 * buildUrl turns them into the request URL for the StringTask base.
 */
package flipboard.service;

public final class CreateAccountTask extends StringTask
{
    final ApiClient owner;
    String username;
    String password;
    String email;
    String realName;
    String image;
    
    CreateAccountTask(ApiClient aThis, User request) {
        super(aThis, request);
        this.owner = aThis;
    }
    final CreateAccountTask createAccount(String username, String password, String email, String realName, String image, Listener l)
    {
        this.listener = l;
        this.username = username;
        this.password = password;
        this.email = email;
        this.realName = realName;
        this.image = image;
        
        // The new thread reads the fields assigned above, so start comes last.
        start();
        return this;
    }
    @Override
    protected final String buildUrl() {
        return ApiClient.buildRequestUrl(owner, "/v1/flipboard/create", request,
                "username", username, "password", password, "email", email,
                "realName", realName, "image", image);
    }
}
