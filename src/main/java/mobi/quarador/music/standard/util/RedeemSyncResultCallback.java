/*
 * Handles the reply to the addSticker call. The second bracketed value is read as a number.
 * Anything above -1, that is zero or more, resets "syncHearts" to "0" and marks the shared result
 * true.
 */
package mobi.quarador.music.standard.util;

import android.annotation.SuppressLint;

import java.math.BigDecimal;

final class RedeemSyncResultCallback implements ResponseCallback {
        final RedeemSyncCallback parent;

        RedeemSyncResultCallback(final RedeemSyncCallback parent) {
            this.parent = parent;
        }

        @SuppressLint("CommitPrefEdits")
        @Override
        public void onResult(final String strResult) {
            final String[] datas = ServerApi.parseBracketed(strResult);
            final String result = datas[1];
            final BigDecimal resultBigDecimal = new BigDecimal(result);
            // compareTo returns 1 only when the result is greater than -1; -1 or lower leaves the
            // pending sync untouched.
            if (resultBigDecimal.compareTo(new BigDecimal(-1)) == 1) {
                this.parent.task.prefs.edit().putString("syncHearts", "0").commit();
                this.parent.result[0] = true;
            }
        }
    }
