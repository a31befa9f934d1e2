/*
 * Footer view for a paged list that shows one of four states: Normal shows nothing, Loading shows
 * a progress bar and loading text, and TheEnd and NetWorkError each show their own panel. Each
 * panel lives in a ViewStub that is inflated the first time its state is entered and is afterwards
 * only switched between VISIBLE and GONE. getState and setState are the public entry points, and
 * every change goes through applyState, which ignores a repeat of the current state.
 */
package mobi.quarador.music.standard.mainView.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import quarador.android.a083seankingston.R;

public final class FooterView extends RelativeLayout {

    /**
     * Starts at Normal, so the constructor's applyState(Normal) returns at once and no stub is
     * inflated until another state is set.
     */
    protected FooterState state = FooterState.Normal;
	private View loadingView;
	private ProgressBar progressBar;
	private TextView loadingText;
	private View endView;
	private View networkErrorView;

	public FooterView(Context context) {
		super(context);

		inflate(context, R.layout.see_more_footer, this);

		// Passing a null listener still marks the view clickable, so taps on the footer are
		// consumed here.
		setOnClickListener(null);

		applyState(FooterState.Normal);
	}

	public final FooterState getState() {
		return state;
	}

	public final void setState(FooterState newState) {
		applyState(newState);
	}

	private void applyState(FooterState newState) {

		// Repeating the current state does nothing; for example, calling setState(Loading) twice
		// does not set the loading text again.
		if (state == newState) {
			return;
		}

		state = newState;

		switch (newState) {
		case Normal:
			setOnClickListener(null);
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			if (endView != null) {
				endView.setVisibility(View.GONE);
			}
			if (networkErrorView != null) {
				networkErrorView.setVisibility(View.GONE);
			}
			break;
		case Loading:
			setOnClickListener(null);
			if (endView != null) {
				endView.setVisibility(View.GONE);
			}
			if (networkErrorView != null) {
				networkErrorView.setVisibility(View.GONE);
			}

            if (loadingView == null) {
                // A ViewStub can be inflated only once and is then removed from the layout, so the
                // inflated view is kept in a field; looking it up again by the stub id would not
                // find it.
                loadingView = ((ViewStub) findViewById(R.id.loading_viewstub)).inflate();
                progressBar = (ProgressBar) loadingView.findViewById(R.id.loading_progress);
                loadingText = (TextView) loadingView.findViewById(R.id.loading_text);
            } else {
                loadingView.setVisibility(View.VISIBLE);
            }
			loadingView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			loadingText.setText(R.string.list_footer_loading);
			break;
		case TheEnd:
			setOnClickListener(null);
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			if (networkErrorView != null) {
				networkErrorView.setVisibility(View.GONE);
			}
            if (endView == null) {
                endView = ((ViewStub) findViewById(R.id.end_viewstub)).inflate();
            } else {
                endView.setVisibility(View.VISIBLE);
            }
			endView.setVisibility(View.VISIBLE);
			break;
		case NetWorkError:
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			if (endView != null) {
				endView.setVisibility(View.GONE);
			}
            if (networkErrorView == null) {
                networkErrorView = ((ViewStub) findViewById(R.id.network_error_viewstub)).inflate();
            } else {
                networkErrorView.setVisibility(View.VISIBLE);
            }
            networkErrorView.setVisibility(View.VISIBLE);

			break;
		default:
			break;
		}
	}
}
