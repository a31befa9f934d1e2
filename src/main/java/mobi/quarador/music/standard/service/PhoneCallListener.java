/*
 * Pauses music playback when a phone call starts and resumes it when the call ends, keeping its
 * state in fields of MusicService. retryCount records why playback was paused: 1 for a ringing
 * call, 2 for a call that went off-hook without ringing first, and 0 otherwise. pendingPosition
 * holds the music stream volume read when the call began.
 */
package mobi.quarador.music.standard.service;

import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class PhoneCallListener extends PhoneStateListener {

    final MusicService service;

    private PhoneCallListener(final MusicService service) {
        super();
        this.service = service;
    }

    @Override
    public final void onCallStateChanged(final int state, final String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                MusicService.doNothing();
                // Recorded before pausing so the idle case can skip resuming when the music volume
                // was zero.
                service.pendingPosition = service.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (service.playbackController.isPlaying()) {
                    service.togglePlayback();
                    service.updateNotification();
                    service.retryCount = 1;
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                service.pendingPosition = service.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // An answered ringing call arrives here with retryCount 1; playback is already
                // paused, so it is not toggled again.
                if (service.playbackController.isPlaying() && service.retryCount != 1) {
                    service.togglePlayback();
                    service.updateNotification();
                    service.retryCount = 2;
                }
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                MusicService.doNothing();
                if (service.retryCount == 1 || service.retryCount == 2) {
                    // togglePlayback resumes here because this listener did the pausing.
                    // retryCount is cleared even when the volume was zero and nothing resumes.
                    if (service.pendingPosition > 0) {
                        service.togglePlayback();
                        service.updateNotification();
                    }
                    service.retryCount = 0;
                }
        }
    }

    /**
     * The only non-private constructor; the byte is ignored and all work goes to the private one.
     */
    PhoneCallListener(final MusicService service, @SuppressWarnings("unused") final byte ignored) {
        this(service);
    }
}
