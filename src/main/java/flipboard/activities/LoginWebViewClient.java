package flipboard.activities;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import flipboard.config.SocialBlock;
import flipboard.gui.BaseDialog;
import flipboard.json.JsonReader;
import flipboard.util.InternalWebViewClient;

/**
 * Runs the service's web login. The progress dialog shows while a page loads. The login page
 * ends by loading the app link "flipboard://loginResult?result=<the url-escaped login answer as
 * JSON>" (the std response with the user's services, as a SocialBlock); the answer is then
 * handled as a native login's would be.
 */
final class LoginWebViewClient extends InternalWebViewClient {
    final ServiceLoginActivity activity;
    final long startTime;
    final BaseDialog dialog;

    LoginWebViewClient(ServiceLoginActivity activity, long startTime, BaseDialog dialog) {
        super(activity);
        this.activity = activity;
        this.startTime = startTime;
        this.dialog = dialog;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (!dialog.isShowing() && activity.isActivityResumed()) {
            dialog.show();
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        ServiceLoginActivity.LOG.debug("login page %s loaded after %s ms", url, System.currentTimeMillis() - startTime);
        activity.dismissDialogSafely(dialog);
    }

    @Override
    protected final boolean handleFlipboardUrl(String url, WebView view) {
        if (!url.startsWith("//loginResult")) {
            return false;
        }
        String answer = Uri.parse("flipboard:" + url).getQueryParameter("result");
        SocialBlock result = null;
        String message = null;
        try {
            result = new JsonReader(answer).readSocialBlock();
            if (!result.success) {
                message = result.errorMessage != null ? result.errorMessage.toString() : null;
                result = null;
            }
        } catch (Exception e) {
            message = e.toString();
        }
        new ServiceLoginResultRunnable(activity, dialog, result, message).run();
        return true;
    }
}
