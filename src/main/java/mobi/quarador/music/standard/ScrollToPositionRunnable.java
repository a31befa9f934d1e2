package mobi.quarador.music.standard;

public final class ScrollToPositionRunnable implements Runnable{
    final SuperStarBoardActivity activity;
    final int position;

    public ScrollToPositionRunnable(SuperStarBoardActivity activity, int searchPosition) {
        this.activity = activity;
        this.position = searchPosition;
    }

    @Override
    public final void run() {
        int maxIndex = activity.adapter.getItemCount() - 1;
        // Out-of-range positions scroll to the last row: with 10 items, -1 or 15 go to position 9.
        if (position < 0 || position > maxIndex) {
            activity.recyclerView.scrollToPosition(maxIndex);
        } else {
            activity.recyclerView.scrollToPosition(position);
        }
    }
}
