/*
 * Builds and sends the share intent for the tapped target from the dialog's extras. The text
 * starts as the title, gains a blank line and the excerpt when present, and can fall back to the
 * link. The subject depends on the item type: statuses use a status format, while posts, videos,
 * images, albums and audio use label-and-title. The intent is aimed at the chosen target's package
 * and activity, then the dialog closes.
 */
package flipboard.gui;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;

import flipboard.app.StringIds;
import flipboard.util.HtmlEscaper;
import flipboard.util.StringFormat;
import flipboard.util.TextUtil;

import java.util.List;

final class ShareItemClickListener implements AdapterView.OnItemClickListener {
	final ShareDialog dialog;
	final List targets;

	ShareItemClickListener(ShareDialog shareDialog, List targets) {
		this.dialog = shareDialog;
		this.targets = targets;
	}

	@Override
	public final void onItemClick(AdapterView adapter, View arg1, int pos, long arg3) {
		String signature = "";
		Intent shareIntent = new Intent("android.intent.action.SEND");
		shareIntent.setType("text/plain");
		shareIntent.addFlags(524288);
		String subject = null;
		String contentText = "";
		// Without a title the text starts empty, and that emptiness later decides whether the link
		// replaces the text.
		if (this.dialog.extras.containsKey("flipboard.extra.reference.title")) {
			contentText = this.dialog.extras.getString("flipboard.extra.reference.title");
		}
		// The text becomes title, blank line, then the excerpt. Soft hyphens (U+00AD)
		// are then stripped from the whole text. Without a title, the text starts with the blank
		// line.
		if (this.dialog.extras.containsKey("flipboard.extra.reference.excerpt")) {
			contentText = StringFormat.format("%s\n\n%s", contentText,
					this.dialog.extras.getString("flipboard.extra.reference.excerpt")).replaceAll(String
					.valueOf('\u00ad'), "");
		}
		if (this.dialog.extras.containsKey("flipboard.extra.reference.link")) {
			String currentLink = this.dialog.extras.getString("flipboard.extra.reference.link");
			// Empty text becomes the link alone. Otherwise the link is appended after a blank line
			// only when TextUtil.split of the text returns an empty result.
			if (contentText.length() == 0)
				contentText = currentLink;
			else if (TextUtil.split(contentText, 0).isEmpty()) contentText = StringFormat.format("%s\n\n%s", contentText, currentLink);
		}
		if (this.dialog.extras.containsKey("flipboard.extra.reference.type")) {
			String itemType = this.dialog.extras.getString("flipboard.extra.reference.type");
			// Status items fill a localized format with a status label, the author and the service
			// title. A twitter service, matched without case, gets its own label.
			if (itemType.equalsIgnoreCase("status")) {
				signature = this.dialog.getContext().getString(StringIds.status_subject_format);
				String author = this.dialog.extras.getString("flipboard.extra.reference.author");
				String serviceTitle = TextUtil.serviceTitle(this.dialog.extras.getString("flipboard.extra.reference.service"));
				if ("twitter".equalsIgnoreCase(this.dialog.extras.getString("flipboard.extra.reference.service")))
					subject = StringFormat.format(signature, this.dialog.getContext().getString(StringIds.twitter_status_label), author, serviceTitle);
				else
					subject = StringFormat.format(signature, this.dialog.getContext().getString(StringIds.status_label), author, serviceTitle);
			} else {
				String partialTitle = this.dialog.extras.getString("flipboard.extra.reference.title");
				// A missing title becomes empty, so the subject is still the label followed by a
				// colon and a space.
				if (partialTitle == null) partialTitle = "";
				// Type names match without regard to case. Any other type leaves subject null, so
				// no subject extra is added.
				if (itemType.equalsIgnoreCase("post"))
					subject = StringFormat.format("%s: %s", this.dialog.getContext().getString(StringIds.post_label), partialTitle);
				else if (itemType.equalsIgnoreCase("video"))
					subject = StringFormat.format("%s: %s", this.dialog.getContext().getString(StringIds.video_label), partialTitle);
				else if (itemType.equalsIgnoreCase("image"))
					subject = StringFormat.format("%s: %s", this.dialog.getContext().getString(StringIds.image_label), partialTitle);
				else if (itemType.equalsIgnoreCase("album"))
					subject = StringFormat.format("%s: %s", this.dialog.getContext().getString(StringIds.album_label), partialTitle);
				else if (itemType.equalsIgnoreCase("audio"))
					subject = StringFormat.format("%s: %s", this.dialog.getContext().getString(StringIds.audio_label), partialTitle);
			}
		}
		if (subject != null) shareIntent.putExtra("android.intent.extra.SUBJECT", subject);
		// Empty text is left out of the intent entirely rather than sent as an empty extra.
		if (contentText.length() > 0) shareIntent.putExtra("android.intent.extra.TEXT", contentText);
		// setClassName sends the intent straight to the chosen activity instead of opening a
		// system chooser.
		shareIntent.setClassName(((ResolveInfo)this.targets.get(pos)).activityInfo.packageName, ((ResolveInfo)this.targets
				.get(pos)).activityInfo.name);
		this.dialog.getContext().startActivity(shareIntent);
		this.dialog.dismiss();
	}
}
