/*
 * Sends a profile update to /v1/flipboard/updateAccountProfile with realName and image parameters,
 * using StringTask's request flow. updateProfile sets the listener and both values before start,
 * so buildUrl reads them.
 */
package flipboard.service;

public final class ProfileUpdateTask extends StringTask
{
	final ApiClient service;

	ProfileUpdateTask(ApiClient apiClient, User authorization)
	{
		super(apiClient, authorization);
		service = apiClient;
	}

	String realName;
	String imageUrl;

	final ProfileUpdateTask updateProfile(String realName, String imageUrl, Listener listener)
	{
		this.listener = listener;
		this.realName = realName;
		this.imageUrl = imageUrl;
		start();
		return this;
	}

	@Override
	protected final String buildUrl()
	{
		return ApiClient.buildUrl(service, "/v1/flipboard/updateAccountProfile", request,
			"realName", realName,
			"image", imageUrl);
	}
}
