package unnamed;

final class TimeLabelUpdater implements Runnable {
    public final void run() {
        // seconds holds remaining milliseconds, which is the unit formatTime expects.
        owner.owner.durationView.setText(VideoPlayerView.formatTime(Long.valueOf(seconds)));
    }

    TimeLabelUpdater(final ProgressUpdater owner, final int seconds) {
        this.owner = owner;
        this.seconds = seconds;
    }

    private ProgressUpdater owner;
    private int seconds;
}
