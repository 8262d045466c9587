/*
 * Runs on its own thread while the video plays, refreshing the countdown bar and posting the
 * remaining time to the duration label at most every 300 ms. The loop ends when playback stops or
 * any call throws, and the bar is then set to zero.
 */
package unnamed;

final class ProgressUpdater implements Runnable {
    public final void run() {
        final int duration = owner.mediaPlayer.getDuration();
        int currentPosition = 0;
        long lastMonitorTime = 0L;

        try {
            // refresh the remaining time at most every 300 ms while playing
            while (owner.mediaPlayer.isPlaying()) {
                if (System.currentTimeMillis() - lastMonitorTime > 300L) {
                    currentPosition = duration - owner.mediaPlayer.getCurrentPosition();
                    // The bar counts down: for a 60000 ms video at position 15000, the remaining
                    // time is 45000 and the progress is 1000 * 45000 / 60000 = 750. The
                    // multiplication comes before the division, so integer division does not round
                    // the result to 0.
                    owner.progressBar.setProgress(owner.maxProgress * currentPosition / duration);
                    // The label is changed through post, so the text is set on the UI thread
                    // rather than on this one.
                    owner.durationView.post(new TimeLabelUpdater(this, currentPosition));
                    lastMonitorTime = System.currentTimeMillis();
                }
            }
        } catch (Exception e) {
        }

        owner.progressBar.setProgress(0);
    }

    final VideoPlayerView owner;

    ProgressUpdater(final VideoPlayerView owner) {
        this.owner = owner;
    }
}
