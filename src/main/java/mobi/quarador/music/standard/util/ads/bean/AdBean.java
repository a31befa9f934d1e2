/*
 * Pairs a Facebook native ad with a like count, a like status and a list of comments, all printed
 * by toString; only nativeAd is public.
 */
package mobi.quarador.music.standard.util.ads.bean;

import com.facebook.ads.NativeAd;

import java.util.List;

import mobi.quarador.music.standard.domain.NotzzComment;

public final class AdBean {
    public NativeAd nativeAd;
    private int likeCount;
    private boolean likeStatus;
    private List<NotzzComment> commentList;

    @Override
    public final String toString() {
        return "AdBean{likeCount=" + this.likeCount + ", likeStatus=" + this.likeStatus
                + ", commentList=" + this.commentList + ", nativeAd=" + this.nativeAd + "}";
    }
}
