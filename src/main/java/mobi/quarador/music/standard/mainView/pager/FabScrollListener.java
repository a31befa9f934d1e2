package mobi.quarador.music.standard.mainView.pager;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

/**
 * Hides the feed button while the feed scrolls down and shows it again when it scrolls up.
 */
final class FabScrollListener extends RecyclerView.OnScrollListener {
    final FloatingActionButton fab;
    final Context context;

    FabScrollListener(FloatingActionButton fab, Context context) {
        this.fab = fab;
        this.context = context;
        // The design library's animated show() leaves the button's icon matrix at scale 0, so the
        // next icon set after a hide and show would not show. Fitting the icon by its scale type
        // draws it in the same place without that matrix.
        fab.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0) {
            fab.hide();
        } else if (dy < 0) {
            fab.show();
        }
    }

    /**
     * The design library's button behaviour: moves the button clear of snackbars.
     */
    static final class FloatingActionButtonBehavior extends FloatingActionButton.Behavior {
    }
}
