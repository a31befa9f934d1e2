/*
 * Drop-down adapter of suggestion strings, one line per item.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The suggestions of a search field; SearchTask fills it.
 */
public final class SearchCallback extends ArrayAdapter<String> {

    /**
     * ArrayAdapter keeps this list as its backing store, so the list must allow clear and addAll
     * and is emptied on each refill.
     */
    public SearchCallback(Context context, List<String> suggestions) {
        super(context, android.R.layout.simple_dropdown_item_1line, suggestions);
    }

    final void setSuggestions(List<String> suggestions) {
        clear();
        addAll(suggestions);
        notifyDataSetChanged();
    }
}
