/*
 * Plays a video chosen by the launching intent: h264 streams play inside the activity, YouTube
 * links open in the YouTube app or a viewer for the URL, and other links go to any ACTION_VIEW
 * handler. onStart reads the intent and builds the player, and the MediaPlayer callbacks dismiss
 * the loading dialog and start playback once it is prepared. Completion or an error closes the
 * activity. onStop releases the player, and onDestroy sends a "viewed" usage event carrying the
 * time since onCreate.
 */
package flipboard.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.MediaController;

import java.util.List;

import flipboard.analytics.UsageEvent;
import flipboard.app.LayoutIds;
import flipboard.app.StringIds;
import flipboard.app.ViewIds;
import flipboard.gui.BaseDialog;
import flipboard.json.JsonObject;
import flipboard.util.Logger2;

public class VideoActivity extends FlipboardActivity implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
		View.OnClickListener {

	public static final Logger2 videoLog = Logger2.getLogger("video");
	public static final Logger2 usageLog2 = Logger2.getLogger("usage");

	private VideoViewWithControls videoView;
	private MediaPlayer mediaPlayer;
	MediaController mediaController;
	int videoWidth;
	int videoHeight;
	LinearLayout videoContainer;
	Uri videoUri;
	/**
	 * Shared by all instances: 0 until checked, 1 when the YouTube package was found and -1 when
	 * it was not, so the package lookup runs at most once per process.
	 */
	static int youtubeAppState = 0;
	BaseDialog loadingDialog;
	long startTime;

	private UsageEvent viewEvent;

	@Override
	public void onCreate(Bundle state) {
		viewEvent = new UsageEvent("viewed");
		viewEvent.put("itemType", "video");
		startTime = System.currentTimeMillis();

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(state);
		boolean finisned = isFinishing();
	}

	@Override
	public final void applyOrientation() {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onClick(View v) {
		// A tap shows the controls for 5000 ms, unless the touch became a drag.
		if (!appState.isTouchDragging() && mediaController != null) {
			mediaController.show(5000);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		closeVideo();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		videoLog.error("Error playing video: %d, %d", what, extra);
		closeVideo();
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (loadingDialog != null) {
			dismissDialogSafely(loadingDialog);
		}
		// The player is kept only so onStop can release it; the size is refreshed later by
		// onVideoSizeChanged.
		mediaPlayer = mp;
		videoHeight = mp.getVideoHeight();
		videoWidth = mp.getVideoWidth();

		mp.setOnVideoSizeChangedListener(this);

		// mediaController is created in the h264 branch of onStart, the only branch that gives the
		// view a URI, so it exists by the time preparation completes.
		mediaController.setEnabled(true);
		mp.setScreenOnWhilePlaying(true);
		videoView.start();
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		this.videoHeight = height;
		this.videoWidth = width;
	}

	private void closeVideo() {
		Logger2 log = usageLog2;
		finish();
	}

	@Override
	public void onStart() {
		super.onStart();
		String videoType = null;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			Uri uri = (Uri) extras.get("uri");
			if (uri != null) {
				// The video address travels URL-encoded in the url query parameter of the intent's
				// uri, while the uri's host names the kind of video, such as h264.
				Uri url = Uri.parse(Uri.decode(uri.getQueryParameter("url")));
				videoType = uri.getHost();

				// When onStart runs again with the same intent, for instance after returning from
				// the background, the URL matches the stored one and the activity finishes instead
				// of loading it again.
				if (url.equals(videoUri)) {
					finish();
					return;
				}
				videoUri = url;
				Uri v = videoUri;
				JsonObject jobj = new JsonObject();
				jobj.put("sourceURL", v.toString());
				if ("h264".equals(videoType)) {
					jobj.put("video type", "h264");
					UsageEvent.sendEvent("Video Play", jobj);
					loadingDialog = new VideoDialog(this, this, StringIds.videoLoading);
					try {
						setContentView(LayoutIds.videoActivity);
						loadingDialog.show();

						videoContainer = (LinearLayout) findViewById(ViewIds.videoContainer);

						videoView = new VideoViewWithControls(this, this);
						videoContainer.addView(videoView);
						videoView.setOnCompletionListener(this);
						videoView.setOnErrorListener(this);
						videoView.setOnPreparedListener(this);
						videoView.setOnClickListener(this);
						mediaController = new MediaController(this);
						mediaController.setAnchorView(videoView);
						mediaController.setMediaPlayer(videoView);
						videoView.setMediaController(mediaController);
						videoView.setVideoURI(v);
					} catch (Exception e) {
						videoLog.reportError(e);
					}

				} else if (v.getHost().indexOf("youtube.com") != -1) {
					jobj.put("video type", "youtube");
					UsageEvent.sendEvent("Video Play", jobj);
					String v_id = null;
					List<String> ids = v.getQueryParameters("v");
					if (ids != null && !ids.isEmpty())
						v_id = ids.get(0);
					if (youtubeAppState == 0) {
						PackageManager pm = getPackageManager();
						try {
							pm.getPackageInfo("com.google.android.youtube", PackageManager.GET_ACTIVITIES);
							youtubeAppState = 1;
						} catch (PackageManager.NameNotFoundException nnfe) {
							youtubeAppState = -1;
						}
					}
					try {
						// With the app present and a v parameter, the app's own scheme is tried
						// with the first id; a missing handler, a missing id or no app falls back
						// to viewing the web URL.
						if ((youtubeAppState == 1) && (v_id != null)) {
							try {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://" + v_id)));
							} catch (ActivityNotFoundException anfe) {
								startActivity(new Intent(Intent.ACTION_VIEW, v));
							}
						} else {
							startActivity(new Intent(Intent.ACTION_VIEW, v));
						}
					} catch (Exception e) {
						videoLog.reportError(e);
					}

				} else {
					jobj.put("video type", "web view");
					UsageEvent.sendEvent("Video Play", jobj);
					startActivity(new Intent(Intent.ACTION_VIEW, v));
				}
			}
		}
	}

	@Override
	protected void onResume() {
		Logger2 log = usageLog2;
		super.onResume();
		// Clearing the force-not-fullscreen flag before setting fullscreen lets the video cover
		// the whole screen.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public void onStop() {
		if (mediaPlayer != null) {
			try {
				// Releasing in onStop frees the player's resources while the activity is hidden;
				// the field is nulled so a later onStop does not release it again.
				mediaPlayer.release();
			} catch (Exception e) {
				videoLog.reportError(e);
			}
			mediaPlayer = null;
		}
		super.onStop();
	}

	@Override
	protected void onPause() {
		Logger2 log = usageLog2;
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		Logger2 log = usageLog2;
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		// Seconds since onCreate as a float; for example, 90500 ms gives 90.5.
		float duration = (float) (System.currentTimeMillis() - startTime) / 1000.0f;
		Logger2 log = usageLog2;
		Object[] durationArgs = {duration};
		log = usageLog2;
		Object[] sessionArgs = {sessionDuration / 1000.0};
		log = usageLog2;
		Object[] pauseArgs = {(double) (System.currentTimeMillis() - lastPauseMillis) / 1000.0};

		// viewEvent is created in onCreate, and the source URL is added only when onStart accepted
		// a video.
		if (viewEvent != null) {
			if (videoUri != null) {
				viewEvent.put("sourceURL", videoUri.toString());
			}
			viewEvent.put("totalDuration", duration);
			viewEvent.send();
		}
		super.onDestroy();
	}
}
