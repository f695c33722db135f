/*
 * Builds alert dialogs from one custom layout instead of the platform's own dialog body. The
 * constructor inflates that layout once. Each setter finds its section in the shared rootView,
 * makes it visible, fills it and returns this builder so calls can chain. The list setters attach
 * a ChoiceListAdapter and a click listener, and the button setters go through setButton. create
 * wraps the filled rootView in a SafeAlertDialog, so every setter must be called before create.
 */
package flipboard.gui;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import flipboard.app.LayoutIds;
import flipboard.app.ThemeIds;
import flipboard.app.ViewIds;

public final class CustomAlertDialogBuilder extends Builder {
    /**
     * Holds the dialog from the latest create call; null until then.
     */
    AlertDialog dialog;
    final Context context;
    /**
     * Inflated with no parent; every setter writes into it, and create hands it to the dialog as
     * the whole content.
     */
    final View rootView;

    public CustomAlertDialogBuilder(Context context) {
        super(context);
        this.context = context;
        this.rootView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(LayoutIds.alert_dialog, null);
    }

    @Override
    public final Builder setTitle(int resId) {
        // Resolves the string and delegates, so both overloads share one path.
        return setTitle(this.context.getResources().getString(resId));
    }

    @Override
    public final Builder setTitle(CharSequence title) {
        CustomTextView titleView = (CustomTextView) this.rootView.findViewById(ViewIds.dialogTitle);
        // A null title or a layout without this view leaves the section untouched; the same rule
        // holds for the message, content, list and button setters.
        if (!(titleView == null || title == null)) {
            titleView.setVisibility(0);
            titleView.setText(title);
        }
        return this;
    }

    @Override
    public final Builder setMessage(int resId) {
        return setMessage(this.context.getResources().getString(resId));
    }

    @Override
    public final Builder setMessage(CharSequence message) {
        CustomTextView txtMessage = (CustomTextView) this.rootView.findViewById(ViewIds.dialogMessage);
        if (!(txtMessage == null || message == null)) {
            txtMessage.setVisibility(0);
            txtMessage.setText(message);
        }
        return this;
    }

    @Override
    public final Builder setView(View view) {
        ViewGroup contentGroup = (ViewGroup) this.rootView.findViewById(ViewIds.dialogContent);
        // Each call appends another view, so repeated calls stack their contents.
        if (!(contentGroup == null || view == null)) {
            contentGroup.setVisibility(0);
            contentGroup.addView(view);
        }
        return this;
    }

    @Override
    public final Builder setItems(CharSequence[] items, OnClickListener onClickListener) {
        ListView itemsListView = (ListView) this.rootView.findViewById(ViewIds.dialogList);
        if (!(itemsListView == null || items == null)) {
            itemsListView.setVisibility(0);
            // Plain lists pass -1, so no row is ever shown as checked.
            itemsListView.setAdapter(new ChoiceListAdapter(this.context, LayoutIds.list_item, items, -1));
            itemsListView.setOnItemClickListener(new ListItemClickListener(this, onClickListener));
        }
        return this;
    }

    @Override
    public final Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, OnClickListener onClickListener) {
        ListView itemsListView = (ListView) this.rootView.findViewById(ViewIds.dialogList);
        if (!(itemsListView == null || items == null)) {
            itemsListView.setVisibility(0);
            // The same adapter goes to the click listener, so it can update the checked row.
            ChoiceListAdapter adapter = new ChoiceListAdapter(this.context, LayoutIds.single_choice_item, items, checkedItem);
            itemsListView.setAdapter(adapter);
            itemsListView.setOnItemClickListener(new SingleChoiceClickListener(this, adapter, onClickListener));
        }
        return this;
    }

    @Override
    public final Builder setPositiveButton(int textId, OnClickListener listener) {
        return setPositiveButton(this.context.getResources().getString(textId), listener);
    }

    @Override
    public final Builder setPositiveButton(CharSequence text, OnClickListener listener) {
        // -1, -2 and -3 are the values DialogInterface uses for the positive, negative and neutral
        // buttons.
        return setButton(text, listener, ViewIds.positiveButton, -1);
    }

    @Override
    public final Builder setNeutralButton(int textId, OnClickListener listener) {
        return setNeutralButton(this.context.getResources().getString(textId), listener);
    }

    @Override
    public final Builder setNeutralButton(CharSequence text, OnClickListener listener) {
        return setButton(text, listener, ViewIds.neutralButton, -3);
    }

    @Override
    public final Builder setNegativeButton(int textId, OnClickListener listener) {
        return setNegativeButton(this.context.getResources().getString(textId), listener);
    }

    @Override
    public final Builder setNegativeButton(CharSequence text, OnClickListener listener) {
        return setButton(text, listener, ViewIds.negativeButton, -2);
    }

    /**
     * The button bar is shown even when text is null; the button itself is filled and wired only
     * when both it and text exist.
     */
    private Builder setButton(CharSequence text, OnClickListener listener, int viewId, int which) {
        View buttons = this.rootView.findViewById(ViewIds.buttonBar);
        if (buttons != null) {
            buttons.setVisibility(0);
        }
        Button button = (Button) this.rootView.findViewById(viewId);
        if (!(button == null || text == null)) {
            button.setVisibility(0);
            button.setText(text);
            button.setOnClickListener(new ButtonClickListener(this, listener, which));
        }
        return this;
    }

    @Override
    public final AlertDialog create() {
        // The base Builder's own create is never used, so only what the setters wrote into
        // rootView reaches the dialog.
        this.dialog = new SafeAlertDialog(this.context, ThemeIds.alertTheme, this.rootView, (byte) 0);
        return this.dialog;
    }
}
