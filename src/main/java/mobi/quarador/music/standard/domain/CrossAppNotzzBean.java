/*
 * Holds the latest message of an album from another package, with its icon, time and download
 * link. Each photo is a map of string keys to string values. toString prints every field,
 * including the private server time.
 */
package mobi.quarador.music.standard.domain;

import java.util.List;
import java.util.Map;

public final class CrossAppNotzzBean {
    public String packageName;
    public String albumName;
    public String albumIcon;
    public String latestMessage;
    public long latestTime;
    private long serverCurrentTimeMillis;
    public String downloadLink;

    public List<Map<String, String>> photoList;

    @Override
    public String toString() {
        return "CrossAppNotzzBean{" +
                "packageName='" + packageName + '\'' +
                ", albumName='" + albumName + '\'' +
                ", albumIcon='" + albumIcon + '\'' +
                ", latestMessage='" + latestMessage + '\'' +
                ", latestTime=" + latestTime + ", serverCurrentTimeMillis="
                + serverCurrentTimeMillis + ", downloadLink='" + downloadLink
                + '\'' + ", photoList=" + photoList + '}';
    }
}
