/*
 * Holds the event queue size and frequency settings, as boxed integers that stay null when absent.
 */
package mobi.quarador.music.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class HeartConfig {
    @Expose
    @SerializedName("event_queue_size")
    public Integer eventQueueSize;

    @Expose
    @SerializedName("event_queue_freq")
    public Integer eventQueueFreq;

}
