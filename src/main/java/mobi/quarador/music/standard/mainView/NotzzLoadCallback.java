/*
 * Receives the outcome of a cross-app feed load: parsed items or failure.
 */
package mobi.quarador.music.standard.mainView;

import java.util.List;

import mobi.quarador.music.standard.domain.CrossAppNotzzBean;

public interface NotzzLoadCallback {
   void onSuccess(List<CrossAppNotzzBean> items);

   void onFailure();
}
