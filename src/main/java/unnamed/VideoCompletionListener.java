package unnamed;

import android.media.MediaPlayer;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final void onCompletion(final MediaPlayer mp) {
        // 0 is VISIBLE. Shows next and the overlay, then rewinds so the video can be replayed.
        owner.nextButton.setVisibility(0);
        owner.overlayLayout.setVisibility(0);
        owner.resetPlayback();
    }

    VideoCompletionListener(final VideoPlayerView owner) {
        this.owner = owner;
    }

    private VideoPlayerView owner;
}
