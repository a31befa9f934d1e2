/*
 * Checks how the receiver answers an autoStart broadcast, built by autoStart with extras keyed
 * under the prefix P. A target naming a third app starts nothing. A target naming this app opens
 * MainActivity. A broadcast whose sender is this app sends the close-activity broadcast instead.
 */
package mobi.quarador.music.standard.apkCommunication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.util.IntentActions;

@RunWith(RobolectricTestRunner.class)
public class ApkCommunicationReceiverTest {
    /**
     * Shared prefix of the action and of every extra name the receiver reads.
     */
    private static final String P = "mobi.quarador.music.standard.apkCommunication.";

    private static Intent autoStart(String from, String target) {
        return new Intent(P + "autoStart").putExtra(P + "autoStartFrom", from)
                .putExtra(P + "autoStartPlayMode", P + "autoStartPlayModeRandomDisc").putExtra(P + "autoStartTarget", target);
    }

    @Test
    public void anotherAppStartingThisOneOpensMainAndOurOwnBroadcastClosesTheScreens() {
        Application app = RuntimeEnvironment.getApplication();
        // Neither sender nor target is this app, so no activity may start.
        new ApkCommunicationReceiver().onReceive(app, autoStart("quarador.android.a001other", "quarador.android.a002third"));
        assertNull(shadowOf(app).getNextStartedActivity());
        new ApkCommunicationReceiver().onReceive(app, autoStart("quarador.android.a001other", app.getPackageName()));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        new ApkCommunicationReceiver().onReceive(app, autoStart(app.getPackageName(), null));
        // Only the latest broadcast is checked, since others may have been sent before it.
        assertEquals(IntentActions.closeActivityAction, shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
    }
}
