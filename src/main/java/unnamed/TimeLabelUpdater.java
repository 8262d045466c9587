/*
 * Posted to the duration label by the progress thread, it sets the label to the remaining
 * milliseconds as mm:ss; for example, 45000 shows as 00:45.
 */
package unnamed;

final class TimeLabelUpdater implements Runnable {
    public final void run() {
        owner.owner.durationView.setText(VideoPlayerView.formatTime(Long.valueOf(remainingMillis)));
    }

    TimeLabelUpdater(final ProgressUpdater owner, final int remainingMillis) {
        this.owner = owner;
        this.remainingMillis = remainingMillis;
    }

    private ProgressUpdater owner;
    private int remainingMillis;
}
