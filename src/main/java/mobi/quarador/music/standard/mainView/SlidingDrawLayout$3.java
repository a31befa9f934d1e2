package mobi.quarador.music.standard.mainView;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

    public final class SlidingDrawLayout$3 implements AdapterView.OnItemClickListener {
        final SlidingDrawLayout layout;

        public SlidingDrawLayout$3(SlidingDrawLayout layout1) {
            layout = layout1;
        }

        @Override
        public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // Assumes every row is a TextView. The row text becomes the query, so a blank row
            // starts no search.
            SlidingDrawLayout.search(layout, ((TextView) v).getText().toString());
        }
    }
