/*
 * Adapter and click handler for the read later list, one row per entry of SERVICES. getView and
 * onItemClick both ask readLaterStore for the row's account, so the checkmark and the tap action
 * follow the same connected state. pendingItemId records which service a login was started for, so
 * the activity knows it when request 1 returns.
 */
package flipboard.activities;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import flipboard.app.LayoutIds;
import flipboard.app.StringIds;
import flipboard.app.ViewIds;
import flipboard.gui.FLTextView;
import flipboard.service.Account;

/**
 * Lists the read later services, checking the one the user is logged in to. A tap on a connected
 * service opens its settings (request 2); a tap on another one logs in to it (request 1), after
 * which the activity disconnects the others.
 */
final class ReadLaterAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    /**
     * SERVICES and TITLES are parallel arrays: index i gives a service id and its title string, so
     * both must keep the same length and order.
     */
    static final String[] SERVICES = {"instapaper", "readitlater", "readability"};
    static final int[] TITLES = {StringIds.instapaper, StringIds.readItLater, StringIds.readability};

    final ReadLaterActivity activity;

    ReadLaterAdapter(ReadLaterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return SERVICES.length;
    }

    @Override
    public final Object getItem(int position) {
        // Items are the service id strings, not accounts.
        return SERVICES[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as is; only a missing one is inflated from the language
        // row layout, whose label and checkmark ids fill it below.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(LayoutIds.languageRow, null);
        }
        ((FLTextView) convertView.findViewById(ViewIds.languageLabel)).setText(activity.getString(TITLES[position]));
        boolean connected = activity.readLaterStore.getAccount(SERVICES[position]) != null;
        // INVISIBLE rather than GONE keeps the checkmark's space in the layout whether or not it
        // shows.
        convertView.findViewById(ViewIds.languageCheckmark).setVisibility(connected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String service = SERVICES[position];
        Account account = activity.readLaterStore.getAccount(service);
        if (account != null) {
            Intent intent = new Intent(activity, ServiceSettingsActivity.class);
            intent.putExtra("account_name", activity.getString(TITLES[position]));
            intent.putExtra("account_image", account.image);
            intent.putExtra("account_username", account.screenName);
            // account_id carries the service id itself, for example "instapaper" for row 0.
            intent.putExtra("account_id", service);
            activity.startActivityForResult(intent, 2);
        } else {
            // pendingItemId is set before the login screen starts, so it is already there when its
            // result arrives.
            activity.pendingItemId = service;
            Intent intent = new Intent(activity, ServiceLoginActivity.class);
            intent.putExtra("service", service);
            // false tells the login screen not to open the service's section after a successful
            // login.
            intent.putExtra("viewSectionAfterSuccess", false);
            activity.startActivityForResult(intent, 1);
        }
    }
}
