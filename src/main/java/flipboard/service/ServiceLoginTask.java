/*
 * Builds the login request for an account described by a Post, using StringTask's request flow.
 * login stores the listener and credentials before start, so buildUrl sees them. The username
 * parameter is named by account.authenticationUserName, or "username" when that is null. An
 * account with an authenticationEndPoint logs in at that path. Otherwise the request goes to
 * /v1/users/xauthLogin, with loginService set to account.id.
 */
package flipboard.service;

import flipboard.config.Post;

public final class ServiceLoginTask extends StringTask
{
	final ApiClient service;

	ServiceLoginTask(ApiClient apiClient, User authorization, Post account)
	{
		super(apiClient, authorization);
		service = apiClient;
		this.account = account;
	}

	Post account;

	final ServiceLoginTask login(String username, String password, Listener listener)
	{
		this.listener = listener;
		this.username = username;
		this.password = password;
		start();
		return this;
	}

	String username;
	String password;

	@Override
	protected final String buildUrl()
	{
		String usernameField = "username";
		if (account.authenticationUserName != null) usernameField = account.authenticationUserName.toString();
		// Only the default xauthLogin path sends loginService; a custom endpoint receives just the
		// username and password fields.
		return account.authenticationEndPoint != null ?
			ApiClient.buildUrl(service, "/" + account.authenticationEndPoint.toString(), request,
				usernameField, username,
				"password", password) :
			ApiClient.buildUrl(service, "/v1/users/xauthLogin", request,
				usernameField, username,
				"password", password,
				"loginService", account.id);
	}
}
