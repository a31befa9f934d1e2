/*
 * Wraps another adapter and places header views before its rows and footer views after them. View
 * types are split into separate ranges so that onCreateViewHolder can tell which kind to build:
 * headers count up from Integer.MIN_VALUE, footers follow the last header type, and wrapped types
 * are shifted up by Integer.MAX_VALUE / 2. The data observer forwards the wrapped adapter's change
 * events with positions offset by the number of headers.
 */
package mobi.quarador.music.standard.mainView.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Header and footer views are held directly and handed to holders as they are; they are never
	 * bound.
	 */
	ArrayList<View> headerViews = new ArrayList<View>();
	public ArrayList<View> footerViews = new ArrayList<View>();

	public RecyclerView.Adapter<RecyclerView.ViewHolder> wrappedAdapter;

	/**
	 * Leaves wrappedAdapter null, so it must be assigned before the list asks for a count or view
	 * type.
	 */
	public HeaderFooterAdapter() {

	}

	/**
	 * Registers the observer so the wrapped adapter's changes reach this adapter, then announces
	 * its rows as inserted after the headers.
	 */
	public HeaderFooterAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
		if (wrappedAdapter != null) {
			notifyItemRangeRemoved(headerViews.size(), wrappedAdapter.getItemCount());
			wrappedAdapter.unregisterAdapterDataObserver(dataObserver);
		}
		wrappedAdapter = adapter;
		wrappedAdapter.registerAdapterDataObserver(dataObserver);
		notifyItemRangeInserted(headerViews.size(), wrappedAdapter.getItemCount());
	}

	/**
	 * The first footer, or null when there is none.
	 */
	public View getFooterView() {
		return footerViews.size() > 0 ? footerViews.get(0) : null;
	}

	// header types start at Integer.MIN_VALUE, footer types right after the last header type,
	// wrapped adapter types are shifted by Integer.MAX_VALUE / 2
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// For example, with 2 headers, type MIN_VALUE + 1 is header 1, type MIN_VALUE + 2 is
		// footer 0, and type MAX_VALUE / 2 + 1 becomes wrapped type 1.
		if (viewType < (Integer.MIN_VALUE + headerViews.size())) {
			View view = headerViews.get(viewType - Integer.MIN_VALUE);
			return new HeaderFooterViewHolder(view);
		} else if (viewType >= (Integer.MIN_VALUE + headerViews.size()) && viewType < (Integer.MAX_VALUE / 2)) {
			View view = footerViews.get(viewType - (Integer.MIN_VALUE + headerViews.size()));
			return new HeaderFooterViewHolder(view);
		} else {
			return wrappedAdapter.onCreateViewHolder(parent, viewType - (Integer.MAX_VALUE / 2));
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Header and footer rows are not bound. Wrapped rows are bound with the header offset
		// removed.
		int numHeaders = headerViews.size();
		if (position < numHeaders || position >= numHeaders + wrappedAdapter.getItemCount()) {
			// In a staggered grid, headers and footers are made to span every column.
			if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
				((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
			}
		} else {
			wrappedAdapter.onBindViewHolder(holder, position - numHeaders);
		}
	}

	@Override
	public int getItemCount() {
		int headerAndFooter = headerViews.size() + footerViews.size();
		return headerAndFooter + wrappedAdapter.getItemCount();
	}

	@Override
	public int getItemViewType(int position) {
		// Headers, then wrapped rows, then footers; the order must match onCreateViewHolder and
		// onBindViewHolder.
		int realItemCount = wrappedAdapter.getItemCount();
		int headerCount = headerViews.size();
		if (position < headerCount) {
			return Integer.MIN_VALUE + position;
		} else if (headerCount <= position && position < headerCount + realItemCount) {
			int type = wrappedAdapter.getItemViewType(position - headerCount);
			// A wrapped type at or above MAX_VALUE / 2 would overflow into or collide with the
			// shifted range, so it is rejected.
			if (type >= Integer.MAX_VALUE / 2) {
				throw new IllegalArgumentException("your adapter's return value of getViewTypeCount() must < Integer.MAX_VALUE / 2");
			}
			return type + (Integer.MAX_VALUE / 2);
		} else {
			// Footer types count up by footer index from the first type after the headers'.
			return Integer.MIN_VALUE + headerCount + position - headerCount - realItemCount;
		}
	}

	/**
	 * Each event is passed on with its position shifted past the headers; a full change redraws
	 * everything.
	 */
	private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {

		@Override
		public void onChanged() {
			super.onChanged();
			notifyDataSetChanged();
		}

		@Override
		public void onItemRangeChanged(int positionStart, int itemCount) {
			super.onItemRangeChanged(positionStart, itemCount);
			notifyItemRangeChanged(headerViews.size() + positionStart, itemCount);
		}

		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			super.onItemRangeInserted(positionStart, itemCount);
			notifyItemRangeInserted(headerViews.size() + positionStart, itemCount);
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			super.onItemRangeRemoved(positionStart, itemCount);
			notifyItemRangeRemoved(headerViews.size() + positionStart, itemCount);
		}

		@Override
		public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
			super.onItemRangeMoved(fromPosition, toPosition, itemCount);
			int headerCount = headerViews.size();
			// Only the first row of a moved range is forwarded, as a single-item move.
			notifyItemMoved(headerCount + fromPosition, headerCount + toPosition);
		}
	};
}
