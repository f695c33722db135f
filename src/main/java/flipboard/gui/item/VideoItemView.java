/*
 * Shows a video item's poster frame and, when the play button is tapped, opens VideoActivity with
 * an internal video URI. onClick builds that URI once from the item's URLs, rewriting player
 * links, and keeps it in videoUri for later taps. Other clicks go to the base class, and any click
 * during touch dragging is ignored.
 */
package flipboard.gui.item;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import flipboard.activities.VideoActivity;
import flipboard.app.LayoutIds;
import flipboard.app.ViewIds;
import flipboard.config.Story;
import flipboard.gui.DownloadImageView;
import flipboard.gui.ImageScaleMode;
import flipboard.service.MainApp;
import flipboard.util.Logger2;

public final class VideoItemView extends ItemViewBase implements View.OnClickListener {
    public static final Logger2 TAG = Logger2.getLogger("usage");
    View playButton;
    final Context context;
    Uri videoUri;

    public VideoItemView(Context ctx, Story item) {
        super(ctx, item);
        context = ctx;
    }

    @Override
    protected final int getItemLayout(int type) {
        return LayoutIds.item_video;
    }

    @Override
    public final void bindView(int pos, int listSize) {
        super.bindView(pos, listSize);
        playButton = findViewById(ViewIds.video_play_button);
        DownloadImageView thumbnailView = (DownloadImageView) findViewById(ViewIds.video_thumbnail);
        // The poster is set only when the item has one; otherwise the thumbnail stays as laid out.
        if (item.posterFrameURL != null) {
            thumbnailView.setUrl(item.posterFrameURL.toString());
            thumbnailView.setScaleType(ImageScaleMode.FILL);
        }
    }

    @Override
    protected final View getPlayButton() {
        return playButton;
    }

    @Override
    public final void onClick(View v) {
        if (!MainApp.instance.isTouchDragging()) {
            if (v == playButton) {
                v.performHapticFeedback(1);
                if (videoUri == null) {
                    String url;
                    // The direct H.264 URL wins over the video site URL.
                    if (item.h264URL != null) {
                        url = item.h264URL.toString();
                    } else {
                        url = item.videoSiteURL.toString();
                    }
                    // A Vimeo player URL is cut to the text after "video/" and before any "?",
                    // then put on the site's page path, e.g. ".../video/12345?autoplay=1" keeps
                    // "12345".
                    if (url.contains("player.vimeo.com")) {
                        int vimeoIndex = url.indexOf("video/");
                        if (vimeoIndex != -1) {
                            url = url.substring(vimeoIndex + 6);
                            // trim trailing args of the url as well, if they exist
                            int trimIndex = url.indexOf('?');
                            if (trimIndex != -1) {
                                url = url.substring(0, trimIndex);
                            }
                            url = "http://vimeo.com/" + url;
                        }
                    }
                    String videoType = "video";
                    // Only a URL ending in ".mp4" gets type h264; a rewritten player URL gets type
                    // video.
                    if (url.endsWith(".mp4")) {
                        videoType = "h264";
                    }

                    // The source URL is encoded into the url query parameter of an flvideo URI
                    // whose host is the type.
                    videoUri = Uri.parse("flvideo://" + videoType + "?url=" + Uri.encode(url));
                }
                Intent i = new Intent(context, VideoActivity.class);
                i.putExtra("uri", videoUri);
                getContext().startActivity(i);
            } else {
                super.onClick(v);
            }
        }
    }
}
