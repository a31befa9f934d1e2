/*
 * Base activity for YouTube player screens that turns the three user-recoverable initialization
 * failures into an alert dialog; any other failure shows nothing. The first switch picks the
 * intent for the dialog's button, and the second picks the dialog's texts. Both switches cover the
 * same three cases.
 */
package mobi.quarador.music.standard.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.e_2;
import com.google.android.youtube.player.YouTubePlayer.OnInitializedListener;
import com.google.android.youtube.player.internal.ai;
import com.google.android.youtube.player.internal.be;

public abstract class YouTubeFailureActivity extends YouTubeBaseActivity implements OnInitializedListener {

    /**
     * Left empty, so any result returned to this activity is not handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public final void onInitializationFailure(YouTubeInitializationResult errorReason) {
        if (isUserRecoverableError(errorReason)) {
        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
            Intent intent;
            // The missing and update-required cases share one intent builder, and the disabled
            // case uses another. The default branch is not reached, because only the three
            // recoverable reasons pass the check above.
            switch (errorReason) {
                case SERVICE_MISSING:
                case SERVICE_VERSION_UPDATE_REQUIRED:
                    intent = be.b(be.a(this));
                    break;
                case SERVICE_DISABLED:
                    intent = be.a(be.a(this));
                    break;
                default:
                    intent = null;
                    break;
            }
            // The listener receives this activity and the chosen intent, and it is attached as the
            // positive button of whichever dialog is built.
            DialogInterface.OnClickListener listener = new e_2(YouTubeFailureActivity.this, intent);
            ai messages = new ai(YouTubeFailureActivity.this);
            AlertDialog dialog;
            switch (errorReason) {
                case SERVICE_MISSING:
                	dialog = builder
                            	.setTitle(messages.b)
                            	.setMessage(messages.c)
                            	.setPositiveButton(messages.d, listener)
                            	.create();
                    break;
                case SERVICE_DISABLED:
                	dialog = builder
                            .setTitle(messages.e)
                            .setMessage(messages.f)
                            .setPositiveButton(messages.g, listener)
                            .create();
                	break;
                case SERVICE_VERSION_UPDATE_REQUIRED:
                	dialog = builder
                            .setTitle(messages.h)
                            .setMessage(messages.i)
                            .setPositiveButton(messages.j, listener)
                            .create();
                	break;
                default:
                    // Not reached, because only the three recoverable reasons get this far. It is
                    // still needed: without it, dialog would not be definitely assigned before
                    // dialog.show().
                    throw new IllegalArgumentException(String.valueOf("Unexpected errorReason: ").concat(String.valueOf(errorReason.name())));
            }
            dialog.show();
        }
    }

    /**
     * Lists exactly the three reasons that both switches handle. Adding a reason here without a
     * matching case would make the second switch throw.
     */
    private boolean isUserRecoverableError(YouTubeInitializationResult errorReason) {
        return errorReason == YouTubeInitializationResult.SERVICE_MISSING
                || errorReason == YouTubeInitializationResult.SERVICE_VERSION_UPDATE_REQUIRED
                || errorReason == YouTubeInitializationResult.SERVICE_DISABLED;
    }

}
