/*
 * Builds an inline video player: it inflates a layout chosen by orientation, sizes its parts from
 * the screen, and prepares a MediaPlayer on the given path. When the texture surface appears, the
 * player is attached to it, the view is fitted to the video's aspect ratio, and a frame at 200 ms
 * is shown. Tapping the controls starts playback and a ProgressUpdater thread. Completion and
 * surface loss rewind through resetPlayback, and the next button releases the player before moving
 * on.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldevel.sdk.Layouts;
import com.jaldevel.sdk.JaldevelActivity;
import com.jaldevel.sdk.ViewIds;

import java.util.concurrent.TimeUnit;

public final class VideoPlayerView implements TextureView.SurfaceTextureListener, View.OnClickListener {

    public View view;
    /**
     * Package-visible so the progress thread and the completion listener can query and rewind it;
     * it is created and prepared in the constructor.
     */
    MediaPlayer mediaPlayer;
    private TextureView textureView;
    /**
     * Made from the texture in onSurfaceTextureAvailable and handed to the player again after
     * every reset; it is null once the texture has been destroyed.
     */
    private Surface surface;
    private Configuration configuration;
    private RelativeLayout controlsLayout;
    private TextView titleView;
    RelativeLayout overlayLayout;
    private RelativeLayout thumbnailLayout;
    Button nextButton;
    ProgressBar progressBar;
    TextView durationView;
    private Context context;
    private int viewWidth;
    private int viewHeight;
    int maxProgress = 1000;
    /**
     * Only a default, since the constructor replaces it with its argument.
     */
    private String videoPath = Environment.getExternalStorageDirectory() + "/UCDownloads/a.3gp";

    /**
     * The context must be an Activity, because it is cast to read the orientation and the display
     * size and later to move on to the next question.
     */
    public VideoPlayerView(final Context context, final String videoPath) {
        this.context = context;
        this.configuration = new Configuration();
        this.configuration.orientation = ((Activity) context).getResources().getConfiguration().orientation;
        this.videoPath = videoPath;

        // Portrait uses the full display width and 32 percent of its height, so a 1080x1920
        // display gives 1080 by 614. Landscape uses 60 percent of the width and the full height.
        if (this.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.view = View.inflate(context, Layouts.videoPlayerPortrait, null);
            this.viewWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
            this.viewHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight() * 32 / 100;
        } else if (this.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.view = View.inflate(context, Layouts.videoPlayerLandscape, null);
            this.viewWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 6 / 10;
            this.viewHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
        }
        this.textureView = (TextureView) this.view.findViewById(ViewIds.textureView);
        this.nextButton = (Button) this.view.findViewById(ViewIds.nextButton);
        this.controlsLayout = (RelativeLayout) this.view.findViewById(ViewIds.controlsLayout);
        this.titleView = (TextView) this.view.findViewById(ViewIds.titleText);
        this.view.findViewById(ViewIds.videoInfo);
        this.overlayLayout = (RelativeLayout) this.view.findViewById(ViewIds.overlayLayout);
        this.thumbnailLayout = (RelativeLayout) this.view.findViewById(ViewIds.thumbnailLayout);
        this.progressBar = (ProgressBar) this.view.findViewById(ViewIds.progressBar);
        this.durationView = (TextView) this.view.findViewById(ViewIds.durationText);
        this.durationView.setTextSize(DisplayUtils.scaledSize * 0.6f);
        this.titleView.setTextSize(DisplayUtils.scaledSize * 1.5f);
        this.progressBar.setMax(this.maxProgress);
        // The bar starts full because it shows the time remaining rather than the time played.
        this.progressBar.setProgress(this.maxProgress);
        this.progressBar.setSecondaryProgress(this.maxProgress);
        this.controlsLayout.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        final RelativeLayout.LayoutParams iconLayout = (RelativeLayout.LayoutParams) this.thumbnailLayout.getLayoutParams();
        // The thumbnail is a square whose side is 15 percent of the view width, which is 162 px
        // when the width is 1080.
        iconLayout.width = this.viewWidth * 15 / 100;
        iconLayout.height = this.viewWidth * 15 / 100;
        this.thumbnailLayout.setLayoutParams(iconLayout);

        try {
            // Preparation here is synchronous, and any failure, such as an unreadable path, is
            // swallowed and leaves the player without a prepared source.
            this.mediaPlayer = new MediaPlayer();
            this.textureView.setSurfaceTextureListener(this);
            this.mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));
            this.mediaPlayer.setScreenOnWhilePlaying(true);
            this.mediaPlayer.setDataSource(this.videoPath);
            this.mediaPlayer.prepare();
        } catch (Exception ex) {
        }
    }

    /**
     * Formats milliseconds as mm:ss, taking the minutes within the hour, so hours are not shown;
     * for example, 125000 becomes 02:05.
     */
    public static String formatTime(Long duration) {
        return String.format("%02d:%02d", new Object[]{
                TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)),
                Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(duration.longValue()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration.longValue())))
        });
    }

    /**
     * Returns the player to a prepared, paused state at 200 ms with the overlay visible, so a
     * later tap replays from the start. reset() drops the surface, so it is set again.
     */
    final void resetPlayback() {
        try {
            this.mediaPlayer.stop();
            this.mediaPlayer.reset();
            this.mediaPlayer.setDataSource(this.videoPath);
            this.mediaPlayer.prepare();
            this.mediaPlayer.setSurface(this.surface);
            this.mediaPlayer.seekTo(200);
            this.overlayLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    /**
     * Called before leaving for the next question; any error from stopping or releasing the player
     * is ignored.
     */
    public final void release() {
        try {
            // Once released, the player cannot be started again.
            this.textureView.setVisibility(View.INVISIBLE);
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
        } catch (Exception e) {
        }
    }

    public final void onClick(final View view) {
        final int id = view.getId();
        if (id == ViewIds.controlsLayout) {
            try {
                // Because playback starts only when the player is not already playing, a second
                // tap cannot launch another progress thread. Each start launches a new
                // ProgressUpdater, which ends when playback stops.
                if (!this.mediaPlayer.isPlaying()) {
                    this.overlayLayout.setVisibility(View.GONE);
                    this.mediaPlayer.start();
                    new Thread(new ProgressUpdater(VideoPlayerView.this)).start();
                }
            } catch (Exception ex) {
            }
        } else if (id == ViewIds.nextButton) {
            // The player is freed before the activity is asked for the next question, and the cast
            // requires the context to be that activity.
            this.release();
            ((JaldevelActivity) this.context).showNextQuestion(view);
        }
    }

    public final void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, final int width, final int height) {
        // Kept in a field so resetPlayback can reattach it after reset() and
        // onSurfaceTextureDestroyed can release it.
        surface = new Surface(surfaceTexture);
        try {
            final int videoWidth = this.mediaPlayer.getVideoWidth();
            final int videoHeight = this.mediaPlayer.getVideoHeight();
            int reqHeight = this.viewHeight;
            int reqWidth = this.viewWidth;
            // fit the video into the available area, keeping its aspect ratio
            if (reqWidth >= this.viewWidth) {
                reqWidth = this.viewWidth;
                // For a 640x360 video in a 1080x614 area, the height is 360 / 640 * 1080 = 607.
                // Since 607 is below 614, the second step is skipped and the view becomes
                // 1080x607.
                reqHeight = (int) ((float) videoHeight / videoWidth * reqWidth);
            }
            if (reqHeight >= this.viewHeight) {
                reqHeight = this.viewHeight;
                // For a 360x640 video in the same area, the first step gives a height of 1920.
                // That is capped at 614, and the width becomes 360 / 640 * 614 = 345.
                reqWidth = (int) ((float) videoWidth / videoHeight * reqHeight);
            }
            final ViewGroup.LayoutParams layoutParams = this.textureView.getLayoutParams();
            layoutParams.width = reqWidth;
            layoutParams.height = reqHeight;
            this.textureView.setLayoutParams(layoutParams);
            // The overlay receives the same params object, so it covers exactly the video area.
            this.overlayLayout.setLayoutParams(layoutParams);
            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.mediaPlayer.setSurface(surface);
            // Seeking to 200 ms puts a frame on the surface before playback, and the label shows
            // the full length until the progress thread starts counting down.
            this.mediaPlayer.seekTo(200);
            this.durationView.setText(formatTime(Long.valueOf(this.mediaPlayer.getDuration())));
        } catch (Exception ex) {
        }
    }

    /**
     * Returning true lets TextureView release the SurfaceTexture; the Surface made from it is
     * released here, after the player has let go of it.
     */
    public final boolean onSurfaceTextureDestroyed(final SurfaceTexture surfaceTexture) {
        // The field is cleared before resetPlayback so that the reset hands the player a null
        // surface and detaches it; only after that is the old Surface released.
        final Surface destroyed = this.surface;
        this.surface = null;
        this.resetPlayback();
        destroyed.release();
        return true;
    }

    public final void onSurfaceTextureSizeChanged(final SurfaceTexture surfaceTexture, final int width, final int height) {
    }

    public final void onSurfaceTextureUpdated(final SurfaceTexture surfaceTexture) {
    }


}
