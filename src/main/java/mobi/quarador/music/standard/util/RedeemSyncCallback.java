/*
 * Handles the reply to RedeemTask's event request. The second bracketed value is taken as "sn".
 * When it is present, sn and the pending "syncHearts" amount go into the same params map, and
 * addSticker is sent with a RedeemSyncResultCallback. An empty reply or an empty sn sends nothing
 * and leaves the shared result false.
 */
package mobi.quarador.music.standard.util;

import android.text.TextUtils;

import java.util.Map;

final class RedeemSyncCallback implements ResponseCallback {
        final RedeemTask task;
        final Map params;
        final boolean[] result;

        RedeemSyncCallback(final RedeemTask task, final Map params, final boolean[] result) {
            this.task = task;
            this.params = params;
            this.result = result;
        }

        @Override
        public void onResult(final String strResult) {
            if (!TextUtils.isEmpty(strResult)) {
                final String[] datas = ServerApi.parseBracketed(strResult);
                // Reading index 1 needs parseBracketed to return at least two entries.
                final String sn = datas[1];
                if (!TextUtils.isEmpty(sn)) {
                    params.put("sn", sn);
                    params.put("add", ServerApi.getAmount(this.task.prefs, "syncHearts"));
                    this.task.api.addSticker(params, new RedeemSyncResultCallback(this));
                }

            }
        }
    }
