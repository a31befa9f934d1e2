package mobi.quarador.music.standard.sticker;

import android.view.View;

/**
 * One prebuilt page of a pager.
 */
public class PageItem {
    public View view;
}
