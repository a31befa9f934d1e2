package mobi.quarador.music.standard;

public final class ScrollToPositionRunnable implements Runnable {

    final int position;
    final SuperStarSearchActivity activity;

    public ScrollToPositionRunnable(SuperStarSearchActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public final void run() {
        int lastIndex = activity.adapter.getItemCount() - 1;
        // Any position outside 0..count-1 falls back to the last item.
        if (position < 0 || position > lastIndex) {
            activity.recyclerView.scrollToPosition(lastIndex);
        } else {
            activity.recyclerView.scrollToPosition(position);
        }
    }
}
