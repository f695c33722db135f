/*
 * Builds a form for filing an issue report, fills it in from launch extras, and sends it with an
 * optional screenshot. onCreate sets up the email, summary, details, platform, issue type and
 * reproducibility rows, and builds the dialogs once. sendIssue reads those same fields and hands
 * everything to appState with a SendIssueCallback. It also records the email in a
 * most-recent-first list kept in shared preferences. The listeners and callbacks receive this
 * activity and use its package-private dialogs and email field. onCreate must run before
 * sendIssue, onBackPressed or onAttachedToWindow, because they use the views and dialogs it
 * assigns.
 */
package flipboard.activities;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import flipboard.service.Account;
import flipboard.gui.BaseDialog;
import flipboard.gui.CustomAlertDialogBuilder;
import flipboard.gui.ToastUtil;
import flipboard.app.LayoutIds;
import flipboard.app.StringIds;
import flipboard.app.ViewIds;
import flipboard.util.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Handles the user interface for reporting an issue.
 */
public class ReportIssueActivity extends FlipboardActivity {

    static final Logger2 LOG = Logger2.getLogger("report issue");


    private Spinner issueTypeSpinner;
    private Spinner platformSpinner;
    private Spinner reproducibilitySpinner;
    private EditText summaryField;
    private EditText detailsField;
    AutoCompleteTextView emailField;
    /**
     * Email suggestions, most recent first. The autocomplete adapter shows this list, and
     * sendIssue reorders it and saves it.
     */
    private List previousEmails;
    AlertDialog exitDialog;
    private AlertDialog confirmDialog;
    AlertDialog.Builder unsentDialogBuilder;
    BaseDialog progressDialog;

    /**
     * Intent extra key under which the caller passes the screenshot as a File; onCreate reads it.
     */
    public static String SCREENSHOT_FILE_KEY = "screenshot_file";
    private File screenshotFile;

    /**
     * This and the next four values come from launch extras, stay null when absent, and are passed
     * unchanged to the report.
     */
    private String flipmagPartnerId;
    private String amlUrl;
    private String feedId;
    private String feedData;
    private String itemData;

    // ids handed out to the form's input views
    private int nextViewId = 234239;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the activity is already finishing, all setup below is skipped and the fields stay
        // null.
        if (!isFinishing()) {
            setContentView(LayoutIds.report_issue);

            Bundle extras = getIntent().getExtras();
            boolean isAML = false;
            if (extras != null) {
                screenshotFile = (File) extras.get(SCREENSHOT_FILE_KEY);
                String projectType = extras.getString("project_type");

                // An "AML" project type later preselects the second platform option.
                isAML = "AML".equals(projectType);

                flipmagPartnerId = extras.getString("flipmag_partner_id");
                amlUrl = extras.getString("aml_url");
                feedId = extras.getString("feed_id");
                feedData = extras.getString("feed_data");
                itemData = extras.getString("item_data");
            }

            // setup and prefill form fields
            // email
            View emailRowView = this.findViewById(ViewIds.email_row);
            TextView emailLabelView = (TextView) emailRowView.findViewById(ViewIds.label);
            emailField = (AutoCompleteTextView) emailRowView.findViewById(ViewIds.value);
            emailField.setHint(StringIds.report_issue_email_hint);
            previousEmails = new ArrayList();
            // The saved list stores each entry followed by "e-maildelimiter". String.split drops
            // the trailing empty piece, so "a<delim>b<delim>" becomes [a, b].
            previousEmails.addAll(Arrays.asList(prefs.getString("reporting_issue_previously_used_email_addresses", "").split("e-maildelimiter")));

            Account account = appState.getUser().getAccount("flipboard");
            // The account's email is offered as a suggestion only if it is not already
            // listed.
            if (account != null && !previousEmails.contains(account.email)) {
                previousEmails.add(account.email);
            }

            ArrayAdapter<String> adapter = new ArrayAdapter(this, LayoutIds.auto_complete_dropdown_list_item, previousEmails);
            emailField.setAdapter(adapter);
            // A threshold of zero lets suggestions appear before any character is typed, which
            // onAttachedToWindow relies on.
            emailField.setThreshold(0);
            // Every row's input was found under the same inner id, so each input view is given its
            // own id from the counter.
            emailField.setId(nextViewId++);
            emailField.setOnClickListener(new EmailClickListener(this));

            emailLabelView.setText(StringIds.report_issue_email_label);

            // summary
            View summaryRowView = this.findViewById(ViewIds.summary_row);
            TextView summaryLabelView = (TextView) summaryRowView.findViewById(ViewIds.label);
            summaryField = (EditText) summaryRowView.findViewById(ViewIds.value);
            summaryField.setId(nextViewId++);

            summaryLabelView.setText(StringIds.report_issue_summary_label);

            // description
            View descriptionRowView = this.findViewById(ViewIds.details_row);
            TextView detailsLabelView = (TextView) descriptionRowView.findViewById(ViewIds.label);
            detailsField = (EditText) descriptionRowView.findViewById(ViewIds.value);
            detailsField.setId(nextViewId++);

            detailsLabelView.setText(StringIds.report_issue_details_label);

            // platform
            View platformRowView = this.findViewById(ViewIds.platform_row);
            TextView platformTextView = (TextView) platformRowView.findViewById(ViewIds.label);
            platformSpinner = (Spinner) platformRowView.findViewById(ViewIds.spinner);
            platformSpinner.setId(nextViewId++);

            platformTextView.setText(StringIds.report_issue_platform_label);
            ArrayAdapter<ReportOption> platformAdapter = new ArrayAdapter<ReportOption>(this,
                    android.R.layout.simple_spinner_item,
                    new ReportOption[]{
                            new ReportOption(this, "Android", "AND"),
                            new ReportOption(this, "Article Markup (AML)", "AML"),
                            new ReportOption(this, "Flipmag engine", "FLM")
                    }
            );
            platformAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            platformSpinner.setAdapter(platformAdapter);

            if (isAML) {
                // Index 1 is the "Article Markup (AML)" entry of the array above.
                platformSpinner.setSelection(1);
            }

            // issue type
            View issueTypeRowView = this.findViewById(ViewIds.issue_type_row);
            TextView issueTypeTextView = (TextView) issueTypeRowView.findViewById(ViewIds.label);
            issueTypeSpinner = (Spinner) issueTypeRowView.findViewById(ViewIds.spinner);
            issueTypeSpinner.setId(nextViewId++);

            issueTypeTextView.setText(StringIds.report_issue_issue_type_label);
            ArrayAdapter<ReportOption> issueTypeAdapter = new ArrayAdapter<ReportOption>(this,
                    android.R.layout.simple_spinner_item,
                    new ReportOption[]{
                            new ReportOption(this, "Bug", "1"),
                            new ReportOption(this, "Improvement", "4")
                    }
            );
            issueTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            issueTypeSpinner.setAdapter(issueTypeAdapter);


            // reproducibility
            View reproducibilityRowView = this.findViewById(ViewIds.reproducibility_row);
            TextView reproducibilityTextView = (TextView) reproducibilityRowView.findViewById(ViewIds.label);
            reproducibilitySpinner = (Spinner) reproducibilityRowView.findViewById(ViewIds.spinner);
            reproducibilitySpinner.setId(nextViewId++);

            reproducibilityTextView.setText(StringIds.report_issue_reproducibility_label);
            ArrayAdapter<ReportOption> reproducibilityAdapter = new ArrayAdapter<ReportOption>(this,
                    android.R.layout.simple_spinner_item,
                    new ReportOption[]{
                            new ReportOption(this, "Don't know", "10920"),
                            new ReportOption(this, "Easy to reproduce", "10921"),
                            new ReportOption(this, "Sometimes able to reproduce", "10922"),
                            new ReportOption(this, "Difficult to reproduce", "10923")
                    }
            );
            reproducibilityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            reproducibilitySpinner.setAdapter(reproducibilityAdapter);

            // setup screen shot
            if (screenshotFile != null) {
                // The image is shown only when a screenshot was passed in; the same file is
                // attached when the report is sent.
                ImageView imageView = (ImageView) this.findViewById(ViewIds.screenshot);
                imageView.setImageURI(Uri.fromFile(screenshotFile));
            }

            // The user cannot cancel this progress dialog, so it stays up until code hides it.
            progressDialog = new SendProgressDialog(this, this, StringIds.reporting_issue_progress_message);
            progressDialog.setCancelable(false);

            // Exit confirmation: OK runs ExitDialogListener, and Cancel only closes the dialog.
            AlertDialog.Builder builder = new CustomAlertDialogBuilder(this);
            builder.setTitle(StringIds.reporting_issue_exit_confirmation_dialog_message);
            builder.setCancelable(false);
            builder.setPositiveButton(StringIds.ok, new ExitDialogListener(this));
            builder.setNegativeButton(StringIds.cancel, null);
            exitDialog = builder.create();

            // Send confirmation, shown by the back button; "no thanks" closes it without any
            // action.
            builder = new CustomAlertDialogBuilder(this);
            builder.setTitle(StringIds.send_menu_item);
            builder.setMessage(StringIds.reporting_issue_send_confirmation_dialog_message);
            builder.setCancelable(false);
            builder.setPositiveButton(StringIds.send, new ConfirmSendListener(this));
            builder.setNegativeButton(StringIds.report_issue_send_no_thanks, null);
            confirmDialog = builder.create();

            // Kept as a builder rather than a built dialog; its single positive button is handled
            // by UnsentDialogListener.
            unsentDialogBuilder  = new CustomAlertDialogBuilder(this);
            unsentDialogBuilder.setTitle(StringIds.reporting_issue_unsent_dialog_message);
            unsentDialogBuilder.setCancelable(false);
            unsentDialogBuilder.setPositiveButton(StringIds.go_to_jira, new UnsentDialogListener(this));
        }
    }

    /**
     * Called with the send control's View. It checks the email, shows the progress dialog and
     * starts the upload. The email list is updated and saved right after the send starts, without
     * waiting for its result.
     */
    public void sendIssue(View view) {
        ReportOption selectedReason = (ReportOption) issueTypeSpinner.getSelectedItem();
        String reason = selectedReason.getValue();

        // Required: email
        String email = String.valueOf(emailField.getText());
        // An empty email stops here with a toast, before the progress dialog appears or anything
        // is sent.
        if (email == null || email.length() == 0) {
            ToastUtil.show(this, getString(StringIds.report_issue_email_required));
            return;
        }
        progressDialog.show();

        // Optional: summary
        String summary = String.valueOf(summaryField.getText());

        // Optional: description
        String details = String.valueOf(detailsField.getText());

        // Optional: platform
        ReportOption selectedPlatform = (ReportOption) platformSpinner.getSelectedItem();
        String platform = selectedPlatform.getValue();

        // Optional: reproducibility
        ReportOption selectedReproducibility = (ReportOption) reproducibilitySpinner.getSelectedItem();
        String reproducibility = selectedReproducibility.getValue();

        // Passes every form value and extra to appState; SendIssueCallback also receives the email
        // so it can act on the outcome.
        appState.addAccount(this, platform, summary, reason, email, details,
                reproducibility, flipmagPartnerId, amlUrl, feedId, feedData, itemData, screenshotFile,
                new SendIssueCallback(this, email));

        // Moves the email to the front and removes any earlier copy, so [a, b] becomes [b, a]
        // after sending b.
        if (email.length() != 0) {
            previousEmails.remove(email);
            previousEmails.add(0, email);
        }
        StringBuilder sb = new StringBuilder();
        for (String previousEmail: (List<String>)previousEmails) {
            sb.append(previousEmail);
            sb.append("e-maildelimiter");
        }
        // commit writes the preference synchronously on this thread.
        prefs.edit().putString("reporting_issue_previously_used_email_addresses", sb.toString()).commit();
    }

    @Override
    public void onBackPressed() {
        // Back asks whether to send the report instead of leaving directly.
        showDialogSafely(confirmDialog);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Opens the suggestions as soon as the window appears, but only when the email field is
        // empty.
        if (emailField.length() == 0) {
            emailField.showDropDown();
        }


    }

    @Override protected final void applyOrientation() {
        // The user's rotation setting decides the screen orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }
}
