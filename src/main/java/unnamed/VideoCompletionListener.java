package unnamed;

import android.media.MediaPlayer;
import android.view.View;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final void onCompletion(final MediaPlayer mp) {
        // Shows next and the overlay, then rewinds so the video can be replayed.
        owner.nextButton.setVisibility(View.VISIBLE);
        owner.overlayLayout.setVisibility(View.VISIBLE);
        owner.resetPlayback();
    }

    VideoCompletionListener(final VideoPlayerView owner) {
        this.owner = owner;
    }

    private VideoPlayerView owner;
}
