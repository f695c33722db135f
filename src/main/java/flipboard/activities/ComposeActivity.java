package flipboard.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import flipboard.analytics.NetworkManager;
import flipboard.app.ColorIds;
import flipboard.app.DrawableIds;
import flipboard.app.LayoutIds;
import flipboard.app.StringIds;
import flipboard.app.ViewIds;
import flipboard.config.Post;
import flipboard.gui.BaseDialog;
import flipboard.gui.CustomAlertDialogBuilder;
import flipboard.gui.CustomTextView;
import flipboard.gui.DownloadImageView;
import flipboard.gui.FLTextView;
import flipboard.gui.ToastUtil;
import flipboard.json.FlipboardUri;
import flipboard.service.Account;
import flipboard.service.MainApp;
import flipboard.util.AndroidUtil;
import flipboard.util.Compression;
import flipboard.util.HtmlEscaper;
import flipboard.util.Logger2;
import flipboard.util.StringFormat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Screen for writing a post to one of the user's logged-in, enabled services, optionally carrying
 * a reference, a link and an attached image.
 */
public class ComposeActivity extends FlipboardActivity {

    final private int maxCount = 20;

    String referenceUrl;

    private String referenceTitle;

    private String referenceAuthor;

    String referenceLink;

    private String referenceService;

    BaseDialog progressDialog;

    TextView textEditor;

    String serviceId = null;

    String sharedUrl;

    List services;

    private String sharePhotoPath;

    private Account selectedService;

    private Button sendButton;

    FLTextView linkPreview;

    private ImageView linkImage;

    /**
     * onBackPressed asks before discarding only while this is true; code that fills the editor
     * itself sets it back to false.
     */
    boolean textModified = false;

    BaseDialog dialog;

    static Logger2 logger = Logger2.getLogger("compose");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The base class may already have finished the activity, in which case no UI is built.
        if(isFinishing()) {
            return;
        }

        // Build this UI
        setContentView(LayoutIds.k);

        // Holds Account objects, not Post, which is why the code casts every element to Account.
        services = new ArrayList();
        for (Post service : appState.getLoggedInServices()) {
            Account specific = appState.getUser().getAccount(service.id.toString());
            // If the service is enabled, it can be composed on
            if (specific != null && service.enabled) {
                services.add(specific);
            }
        }

        // Reverse this list
        Collections.reverse(services);

        // services.get(0) is read below, so an empty list has to end the screen here.
        if (services == null || services.isEmpty()) {
            // This is an edge case
            logger.error("No services logged in, no way to compose anything. Cancelling compose");
            ToastUtil.show(this, getString(StringIds.br));
            finish();
            return;
        }

        // No external cache directory leaves sharePhotoPath null, and the camera menu item then
        // only shows a toast.
        File storeDirectory = getExternalCacheDir();
        if (storeDirectory != null) {
            sharePhotoPath = storeDirectory.getAbsolutePath();
            if (!sharePhotoPath.endsWith("/"))
            {
                sharePhotoPath += "/";
            }
            sharePhotoPath += "sharePhoto.jpg"; // if we switch to PNG this needs to change to .png
        }

        textEditor = (TextView) findViewById(ViewIds.C);

        textEditor.setTypeface((Typeface) MainApp.typefaceMap.get("normal"));

        // Must run before the extras are read: they use selectedService, and this call replaces
        // unmodified editor text.
        this.setTransition((Account) services.get(0));

        // Check if there were any intent parameters
        Bundle params = this.getIntent().getExtras();
        if (params != null) {
            referenceUrl = params.getString("flipboard.extra.reference");
            referenceTitle = params.getString("flipboard.extra.reference.title");
            referenceAuthor = params.getString("flipboard.extra.reference.author");
            referenceLink = params.getString("flipboard.extra.reference.link");
            referenceService = params.getString("flipboard.extra.reference.service");

            // The reference link is the default shared URL; a URL found in EXTRA_TEXT replaces it.
            if (referenceLink != null) {
                sharedUrl = referenceLink;
                this.updateCharCount();
                this.updateLinkPreview();
            }

            String receivedText = params.getString(Intent.EXTRA_TEXT);
            if (receivedText != null ) {
                // Look through text for a URL and automatically set that URL for the user
                Set<String> urls = Compression.extractUrls(receivedText, 0);
                // Only the first URL from the set's iteration order is used.
                if (urls.size() > 0) {
                    // Set the first url as the shared URL
                    Iterator<String> iel = urls.iterator();
                    sharedUrl = iel.next();
                    this.updateLinkPreview();
                    // Deleting the URL text if we're not sharing to twitter, as that just ends up looking weird
                    if (!(selectedService.service.equals("twitter"))) {
                        // The text is dropped only when it is exactly the URL, not when the URL is
                        // part of it.
                        if (sharedUrl.equals(receivedText)) {
                            receivedText = "";
                        }
                    }
                }
                if (receivedText.length() > 0) {
                    textEditor.append(receivedText);
                    // The text watcher is attached only at the end of onCreate, so text put in
                    // here counts as unmodified.
                    textModified = false;
                }
                this.updateCharCount();
            }

            // Alternate param, sharing a stream// still uses text intent
            Uri receivedStream = (Uri) params.get(Intent.EXTRA_STREAM);
            if (receivedStream != null) {
                String path = AndroidUtil.getRealPathFromUri(receivedStream, this);
                File file = path != null ? new File(path) : null;
                // A file inside this app's own data directory is treated as if no path had been
                // found.
                if (file != null && isInAppDataDir(file)) {
                    path = null;
                    file = null;
                }

                // Look at the contents of the stream
                String mimeType = file != null ? HtmlEscaper.getMimeType(file) : null;
                if (mimeType != null && mimeType.equalsIgnoreCase("text/plain")) {

                    // Somewhat odd edge case, but let's try to do this
                    BufferedReader buff = null;
                    try {
                        FileReader txtFile = new FileReader(file);
                        buff = new BufferedReader(txtFile);
                        StringBuilder builder = new StringBuilder();
                        String line;

                        line = buff.readLine();
                        // Text input is capped at 10000 characters, e.g. 9990 already held and a
                        // 20-character line keeps 7 characters plus "...", exactly 10000, which
                        // ends the loop.
                        while (builder.length() < 10000 && line != null) {
                            if (builder.length() + line.length() > 10000) {
                                // Apply a cap to this input
                                builder.setLength(Math.min(builder.length(), 9997));
                                builder.append(line.substring(0, 9997 - builder.length()));
                                builder.append("...");
                            } else {
                                // Add the whole line
                                builder.append(line);
                            }
                            line = buff.readLine();
                            if (line != null) {
                                // A newline is added only between lines, never after the last one.
                                builder.append("\n"); // put the line break char back into the text
                            }
                        }

                        textEditor.append(builder.toString());

                    } catch (IOException ex) {
                        Logger.getLogger(ComposeActivity.class.getName()).log(Level.SEVERE, null, ex);
                    } finally {
                        if (buff != null) {
                            try {
                                buff.close();
                            } catch (IOException ex) {
                                Logger.getLogger(ComposeActivity.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }
                    }

                } else {
                    // This is an image (or at least it's something we treat like an image)

                    if (path != null) {
                        this.attachImage(file);

                    } else {
                        // Bad // error
                        ToastUtil.show(this, getString(StringIds.em));
                    }
                }
            }

            // Check to see if we're including a reference, automatically switch to that service
            if (referenceService != null) {
                // The list is searched from the end, and the first account whose service matches
                // the reference service becomes selected.
                for (int i = services.size() - 1; i >= 0; i--) {
                    Account compareTo = (Account) services.get(i);
                    if (referenceService.equals(compareTo.service)) {
                        this.setTransition(compareTo);
                        break;
                    }
                }
            }
        }

        // Attached last so none of the setup text above sets textModified.
        textEditor.addTextChangedListener(new ComposeTextWatcher(this));

    }

    // Posts the clearing of the text to the main thread
    void runFollowUpOnMainThread() {
        appState.runOnMainThread(new ClearComposeRunnable(this));
    }

    // Leaves the screen without asking again
    void superOnBackPressed() {
        super.onBackPressed();
    }

    // Button based versions

    /**
     * Sends the post to the selected service!
     */

    public void send(View v) {
        // Close the keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        final BaseDialog dialog = new ComposeSendDialog(this, this, StringIds.cq);

        // Posts to serviceId, the selected account's service, with sharedUrl as the link; the
        // dialog is shown after the request is started.
        appState.sharePost(appState.getUser(), referenceUrl, String.valueOf(textEditor.getText()), serviceId, sharedUrl,
                new ComposeSendCallback(this, dialog));
        dialog.show();
    }

    /**
     * Brings up an alert view with a selection of services to choose from
     */

    public void changeService(View v) {
        // Names are built in services order, so index i in the dialog refers to services.get(i).
        CharSequence serviceNames[] = new CharSequence[services.size()];
        for (int i = 0; i < serviceNames.length; i++) {
            String ii = ((Account) services.get(i)).service;
            serviceNames[i] = appState.getServiceInfo(FlipboardUri.parse(ii)).getTitle();
        }

        AlertDialog.Builder alert = new CustomAlertDialogBuilder(this);
        alert.setTitle(StringIds.h);
        alert.setItems(serviceNames, new ComposeChoiceClickListener(this));
        showBuilderDialog(alert);
    }

    // Sets the information for the transition space
    void setTransition(Account realAccount) {
        // Switching account updates selectedService and serviceId, toggles the character counter,
        // rewrites or extends the editor text, and refreshes the hint, count and preview.
        this.selectedService = realAccount;
        ((DownloadImageView) findViewById(ViewIds.z)).setUrl(realAccount.image);
        ((CustomTextView) findViewById(ViewIds.F)).setText(realAccount.name);
        ((CustomTextView) findViewById(ViewIds.E)).setText(realAccount.service);
        serviceId = realAccount.service;

        // Get the specific service to pull out the icon for this service
        Account specificService = realAccount;
        Post service = appState.getServiceInfo(FlipboardUri.parse(serviceId));
        ((CustomTextView) findViewById(ViewIds.E)).setText(service.getTitle());

        View countView = findViewById(ViewIds.A);
        // The counter is shown only for twitter; the visibility checks keep the 700 ms fade from
        // replaying when the state already matches.
        if ("twitter".equals(specificService.service)) {
            if (countView.getVisibility() == View.GONE) {
                AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
                anim.setDuration(700);
                anim.setFillAfter(true);
                countView.startAnimation(anim);
                countView.setVisibility(View.VISIBLE);
            }
        } else {
            if (countView.getVisibility() == View.VISIBLE) {
                // Update char count designed for twitter
                AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(700);
                anim.setFillAfter(true);
                countView.startAnimation(anim);
                countView.setVisibility(View.GONE);
            }
        }

        // Unmodified text is replaced: twitter gets the share text or the shared URL, every other
        // service gets an empty editor.
        if (!textModified) {
            // The user hasn't modified the text, so replace it
            if ("twitter".equals(specificService.service)) {

                if (referenceUrl != null)
                    textEditor.setText(this.buildShareText());
                else if (sharedUrl != null)
                    textEditor.setText(sharedUrl);

            } else {
                textEditor.setText("");
            }

            textModified = false;
        } else {
            // The user modified the text, append the link to the bottom ( if it's twitter )
            String text = String.valueOf(textEditor.getText());
            // For modified twitter text with a reference, the link is appended only when no http
            // or https URL is present; a trailing space avoids a double space.
            if (referenceUrl != null) {
                // Built-in references already append the URL on
                if ("twitter".equals(specificService.service)) {
                    if (text.length() == 0) {
                        textEditor.setText(this.buildShareText());
                    } else if (referenceLink != null && !text.contains("http://") && !text.contains("https://")) {
                        // The person modified the text... dont let em remove the url!
                        String format = "%s %s";
                        if (text.endsWith(" "))
                            format = "%s%s";
                        textEditor.setText(StringFormat.format(format, textEditor.getText(), referenceLink));
                    }
                }
            } else {
                // This statement works for both twitter and others because we clear the text box for non twitter
                if (sharedUrl != null) {
                    // If we NEED to and the url isnt there, then add
                    if ("twitter".equals(specificService.service) && !text.contains(sharedUrl)) {
                        if (!text.endsWith(" "))
                            textEditor.append(" ");
                        textEditor.append(sharedUrl);
                    }
                }
            }
        }

        // Set the title to be the service unique name, IE twitter etc...
        FlipboardUri hint = appState.getServiceInfo(FlipboardUri.parse(specificService.service)).composeHint;
        textEditor.setHint(hint != null ? hint.toString() : null);
        updateCharCount();
        updateLinkPreview();
    }

    private String buildShareText() {
        // Automatically inserts the build text field
        assert referenceUrl != null;
        String toSet = "";
        if ("twitter".equals(referenceService) && referenceAuthor != null && referenceTitle != null) {
            toSet = StringFormat.format("RT @%s: %s", referenceAuthor, referenceTitle);
        } else if (referenceTitle != null && referenceLink != null) {
            toSet = referenceTitle;
            // Trim it if the referenceLink already exists
            if (!toSet.contains(referenceLink)) {
                String format = "%s %s";
                if (toSet.endsWith(" "))
                    format = "%s%s";
                toSet = StringFormat.format(format, referenceTitle, referenceLink);
            }
        } else if (referenceLink != null) {
            toSet = referenceLink;
        }

        return toSet;
    }

    /**
     * Twitter needs 1 to 140 characters; other services accept a link with no text, or any text.
     */
    private void updateSendButton() {
        // Cache the subcomponent for speed
        if (sendButton == null)
            sendButton = (Button) findViewById(ViewIds.D);

        // Update the send button
        int cnt = textEditor.getText().length();
        boolean sendEnabled;
        if (selectedService.service != null && selectedService.service.equals("twitter")) {
            // This works differently for twitter
            sendEnabled = cnt > 0 && cnt <= 140;
        } else {
            // For others it can be just a link w/o any text
            sendEnabled = sharedUrl != null || cnt > 0;
        }

        sendButton.setEnabled(sendEnabled);
    }

    /**
     * Updates the character count
     */

    final void updateCharCount() {
        // Check the value of the integer
        TextView editor = (TextView) findViewById(ViewIds.C);
        int count = editor.getText().length();
        TextView tv = (TextView) findViewById(ViewIds.A);
        // Shows the characters left, negative when over 140, e.g. 150 characters show -10 in the
        // other color.
        tv.setText(String.valueOf(140 - count));
        if (count > 140)
            tv.setTextColor(getResources().getColor(ColorIds.k));
        else
            tv.setTextColor(getResources().getColor(ColorIds.o));
        updateSendButton();
    }

    /**
     * Updates the link preview
     */
    final void updateLinkPreview() {
        // Both views are looked up once and then reused.
        if (linkPreview == null) {
            linkPreview = (FLTextView) findViewById(ViewIds.aI);
            linkImage = (ImageView) findViewById(ViewIds.B);
        }

        // No preview for twitter, where the link is in the text itself.
        if (sharedUrl != null && !(selectedService.service.equals("twitter"))) {
            // Fade this view in!
            if (linkPreview.getVisibility() == View.GONE) {
                // Is not visible, just fade in
                AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
                anim.setDuration(700);
                anim.setFillAfter(true);
                linkPreview.setText(sharedUrl);
                linkPreview.startAnimation(anim);
                linkPreview.setVisibility(View.VISIBLE);
                linkImage.startAnimation(anim);
                linkImage.setVisibility(View.VISIBLE);
            } else {
                // Is visible, fade out THEN in
                final String url = sharedUrl;
                AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(700);
                anim.setFillAfter(true);
                anim.setAnimationListener(new ComposeFadeInListener(this, url));
                linkPreview.startAnimation(anim);
            }
        } else {
            // This link is invalid, don't show it!
            if (linkPreview.getVisibility() == View.VISIBLE) {
                // Fade out!
                AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(700);
                anim.setFillAfter(true);
                linkPreview.startAnimation(anim);
                linkPreview.setVisibility(View.GONE);
                linkImage.startAnimation(anim);
                linkImage.setVisibility(View.GONE);
            }
        }
        updateSendButton();
    }

    /**
     * Overriden methods below
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // 2: camera, 3: library, 1: link preview, 4: clear text
        menu.add(0, 2, 0, StringIds.dV).setIcon(DrawableIds.E);
        // Item ids 2 and 3 are also the request codes that onActivityResult checks.
        menu.add(0, 3, 0, StringIds.y).setIcon(DrawableIds.O);
        menu.add(0, 1, 0, StringIds.J).setIcon(DrawableIds.W);
        menu.add(0, 4, 0, StringIds.I).setIcon(DrawableIds.F);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (item.getItemId() == 2) {
            // The camera writes to sharePhotoPath, so without it there is nowhere to put the
            // photo.
            if (sharePhotoPath == null) {
                ToastUtil.show(this, getString(StringIds.G));
                return true;
            }
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            File f = new File(sharePhotoPath);
            if (f.exists()) {
                // An old photo is deleted first so a capture that writes nothing is not mistaken
                // for a new one; attachImage then finds no file.
                f.delete();
            }
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
            startActivityForResult(cameraIntent, 2);
        } else if (item.getItemId() == 3) {
            Intent cameraIntent = new Intent();
            cameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            cameraIntent.setType("image/*");
            cameraIntent.setAction(Intent.ACTION_GET_CONTENT);

            startActivityForResult(cameraIntent, 3);
        } else if (item.getItemId() == 1) {
            // Download the "preview" for the page link
            Set<String> urls = Compression.extractUrls(String.valueOf(textEditor.getText()), 21);
            if (sharedUrl != null)
                urls.add(sharedUrl);
            if (!urls.isEmpty()) {
                final int count = urls.size();
                // The callback is told how many fetches to expect, one per URL in the set.
                final ComposeUploadCallback prog = new ComposeUploadCallback(this, count);
                appState.runOnMainThread(new ShowComposeDialogRunnable(this, prog));

                for (String url : urls) {
                    appState.fetchRemote(url, prog);
                }

            }
        } else if (item.getItemId() == 4) {
            AlertDialog.Builder alert = new CustomAlertDialogBuilder(this);
            alert.setTitle(StringIds.F).setMessage(StringIds.E).setNegativeButton(StringIds.x, null)
                    .setPositiveButton(StringIds.bN, new ComposeConfirmListener(this));
            showBuilderDialog(alert);
        }
        return super.onMenuItemSelected(featureId, item);
    }

    // Handle a response from an activity launch
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            File file = null;
            // Request 2 reads back the file the camera was told to write to.
            if (requestCode == 2) {
                // Photo taking complete
                file = new File(sharePhotoPath);
            } else if (requestCode == 3) {
                // User selected an image from the image library
                Uri selectedImageUri = data.getData();
                String path = AndroidUtil.getRealPathFromUri(selectedImageUri, this);

                if (path == null) {
                    ToastUtil.show(this, getString(StringIds.em));
                    return;
                }
                file = new File(path);
            }

            if (file != null) {
                this.attachImage(file);
            } else {
                // This sucks
                logger.error("Unknown activity returned, how did this happen?");
            }
        }
    }

    // Whether the file lies within this application's private data directory
    private boolean isInAppDataDir(File file) {
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.equals(dataDir) || filePath.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Without a network only a toast is shown. Otherwise the size is read with a bounds-only
     * decode, the type defaults to image/jpeg, and the progress UI is posted to the main thread
     * before the upload starts.
     */
    void attachImage(File file) {
        // Progress is a UI thing, so keep it here
        // Progress Dialog
        if (!NetworkManager.instance.isConnected()) {
            ToastUtil.show(this, getString(StringIds.bH));
        } else {
            if (file.exists()) {

                // We have to get the bitmap to get the height and width of the image
                String pth = file.getAbsolutePath();
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                try {
                    BitmapFactory.decodeFile(pth, opts); // Only reads the bounds
                } catch (OutOfMemoryError e) {
                    Logger2.mainLogger.reportError(e);
                    return;
                }
                int width = opts.outWidth;
                int height = opts.outHeight;

                long byteCount = file.length();
                String mime = HtmlEscaper.getMimeType(file);
                if (mime == null)
                    mime = "image/jpeg";

                final ImageUploadCallback progress = new ImageUploadCallback(this, file);

                appState.runOnMainThread(new ComposeProgressRunnable(this, progress));

                appState.getBaseManager().uploadImage(MainApp.instance.getUser(), file, mime, byteCount, width, height,
                        progress);
            } else {
                // Output to logcat, this is a bad thing
                logger.warn("Could not get bitmap for path %s - image cancelled", file.getAbsolutePath());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Confirm quit!
        CharSequence text = this.textEditor.getText();
        // Confirmation is asked only for non-empty text the user has changed.
        boolean hasText = text != null && text.length() > 0 && textModified;
        if (hasText) {
            // Show an alert dialog asking if they're sure
            AlertDialog.Builder alert = new CustomAlertDialogBuilder(this);
            alert.setTitle(StringIds.F).setMessage(StringIds.E).setNegativeButton(StringIds.x, null)
                    .setPositiveButton(StringIds.bN, new ComposeDiscardClickListener(this));
            showBuilderDialog(alert);
        } else {
            // Just quit
            super.onBackPressed();
        }
    }
}
