/*
 * Signs the user in to an external service named by the "service" extra. It uses either a native
 * user-name and password form or the service's login page in a WebView, depending on the service's
 * authentication mode. onLoginResult is the success step: it sets RESULT_OK and asks appState for
 * the service's feed section.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import flipboard.app.LayoutIds;
import flipboard.app.StringIds;
import flipboard.app.ViewIds;
import flipboard.json.FlipboardUri;
import flipboard.config.Post;
import flipboard.config.SocialBlock;
import flipboard.service.User;
import flipboard.gui.BaseDialog;
import flipboard.util.Logger2;

public class ServiceLoginActivity extends FlipboardActivity {
    public static Logger2 LOG = Logger2.getLogger("servicelogin");

    String serviceName;
    /**
     * Defaults to true when the extra is missing.
     */
    boolean viewSectionAfterLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!this.isFinishing()) {
            Intent intent = getIntent();
            serviceName = intent.getStringExtra("service");
            viewSectionAfterLogin = intent.getBooleanExtra("viewSectionAfterSuccess", true);

            Post serviceInfo = appState.getServiceInfo(FlipboardUri.forService(serviceName));

            // Only an authentication mode of exactly "native" selects the form; a null mode uses
            // the web page.
            boolean isNativeAuth = (serviceInfo.authenticationMode != null && serviceInfo.authenticationMode.equals("native"));
            if (isNativeAuth) {
                setContentView(LayoutIds.service_native_login_view);

                TextView titleView = (TextView) this.findViewById(ViewIds.service_name);
                titleView.setText(serviceInfo.getTitle());

                final EditText userNameInput = (EditText) this.findViewById(ViewIds.user_name);
                final EditText passwordInput = (EditText) this.findViewById(ViewIds.password);

                final User user = appState.getUser();

                // Keeps the keyboard open for typing the credentials.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                Button loginButton = (Button) this.findViewById(ViewIds.ok_button);
                loginButton.setOnClickListener(new NativeLoginClickListener(this, userNameInput, passwordInput, user, serviceInfo));

                Button cancelButton = (Button) this.findViewById(ViewIds.cancel_button);
                cancelButton.setOnClickListener(new CancelClickListener(this));
            } else {
                setContentView(LayoutIds.service_login_view);

                String loginUrl = appState.getLoginUrl(appState.getUser(), serviceName);
                BaseDialog dialog = new LoadingDialog(this, this, StringIds.logging_in_progress_message);
                dialog.show();

                WebView webView = (WebView) findViewById(ViewIds.webinterface);
                WebSettings settings = webView.getSettings();
                // JavaScript is enabled for the login page, and the WebView is told not to save
                // passwords.
                settings.setJavaScriptEnabled(true);
                settings.setSavePassword(false);
                CookieSyncManager.createInstance(this);
                CookieManager cookieManager = CookieManager.getInstance();
                // All cookies are cleared before loading, so no earlier session carries into this
                // login.
                cookieManager.removeAllCookie();
                final long startTime = System.currentTimeMillis();
                webView.setWebChromeClient(new WebChromeClient());
                // The client receives the start time and the loading dialog shown above.
                webView.setWebViewClient(new LoginWebViewClient(this, startTime, dialog));
                webView.loadUrl(loginUrl);
            }
        }
    }

    protected final void onLoginResult(SocialBlock socialBlock) {
        // RESULT_OK is set before the section lookup starts.
        setResult(RESULT_OK);
        appState.findFeedSection(serviceName, socialBlock, new ServiceLoginResultCallback(this));
    }
}
