/*
 * Fetches a cross-app feed off the main thread. DynamoManager returns a JSON string, and
 * fetchItems parses it into beans while recording success or an error message in fields.
 * onPostExecute then runs on the UI thread: it clears the owner's loading flag, hides the refresh
 * and progress indicators, and reports to the callback. onPreExecute shows the progress bar only
 * when no swipe refresh is already spinning.
 */
package mobi.quarador.music.standard.mainView;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.aws.DynamoManager;
import mobi.quarador.music.standard.domain.CrossAppNotzzBean;
import mobi.quarador.music.standard.util.DataUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class NotzzLoadTask extends AsyncTask<Void, Void, List<CrossAppNotzzBean>> {
   private boolean success = false;
   private String errorMessage;
   private NotzzLoadCallback listener;
   final NotzzListFragment owner;
   
   public NotzzLoadTask(NotzzListFragment owner, NotzzLoadCallback listener) {
      this.owner = owner;
      errorMessage = null;
      this.listener = listener;
   }

   private List<CrossAppNotzzBean> fetchItems() {
      List<CrossAppNotzzBean> notzzList = new ArrayList();
      String responseStr = DynamoManager.instance.queryCrossNotzz();
      // An empty response string skips parsing and leaves success false, so the callback gets
      // onFailure.
      if(!TextUtils.isEmpty(responseStr)) {
         try {
            JSONObject jObject = new JSONObject(responseStr);
            // A missing or null "response" key counts as success; otherwise its boolean decides,
            // and false reads "error_msg" instead of parsing items.
            boolean hasResponse = jObject.isNull("response");
            boolean responseSuccess = false;
            if (hasResponse) {
               responseSuccess = true;
            } else {
               responseSuccess = jObject.getBoolean("response");
            }

            success = responseSuccess;
            if (success) {
               List<CrossAppNotzzBean> list2 = DataUtils.parseCrossList(jObject);
               notzzList.addAll(list2);
            } else {
               errorMessage = jObject.getString("error_msg");
            }
         } catch (JSONException jsonException) {
            // JSON errors are only logged; whatever the list and success field hold at that point
            // is what onPostExecute reports.
            Log.e("NotzzFragment", "JSONException: " + jsonException);
         }
      }
      return notzzList;
   }

   protected final List<CrossAppNotzzBean> doInBackground(Void ... voidValues) {
      return this.fetchItems();
   }

   /**
    * Indicators are stopped before the callback, whichever way the load went; a null listener just
    * skips the report.
    */
   protected final void onPostExecute(List<CrossAppNotzzBean> notzzList) {
      List<CrossAppNotzzBean> beanList = notzzList;
      this.owner.loading = false;
      if(NotzzFragment.refreshLayout != null) {
         NotzzFragment.refreshLayout.setRefreshing(false);
      }

      // Visibility 0 is View.VISIBLE.
      if(NotzzFragment.progressBar != null && NotzzFragment.progressBar.getVisibility() == 0) {
         NotzzFragment.progressBar.setVisibility(View.GONE);
      }

      if(this.listener != null) {
         if(this.success) {
            this.listener.onSuccess(beanList);
         } else {
            this.listener.onFailure();
         }
      }

   }

   protected final void onPreExecute() {
      super.onPreExecute();
      if(NotzzFragment.progressBar != null && (NotzzFragment.refreshLayout == null || !NotzzFragment.refreshLayout.isRefreshing())) {
         NotzzFragment.progressBar.setVisibility(View.VISIBLE);
      }
   }
}
