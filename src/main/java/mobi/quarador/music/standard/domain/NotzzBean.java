/*
 * Describes one notzz item for an asymmetric grid, which lays it out by its column and row spans.
 * Only columnSpan, rowSpan and position travel through a Parcel; content, counts and lists do not.
 * The like and comment counts ignore values that are not positive. The comment and super-star
 * lists can be sorted in place, and getComments creates the comment list on first use.
 */
package mobi.quarador.music.standard.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NotzzBean implements AsymmetricItem {
    public long notzzId;
    public String content, tag, link, title;
    public String imageUrl;
    public String thumbnailUrl;
    public List<SuperStarBean> superStars;
    public int likeCount, commentCount, type;
    public List<NotzzComment> comments;
    public boolean userLike;
    public long latestTime, serverCurrentTimeMillis;
    public String defaultIcon = "drawable://2130837699";
    public int columnSpan = 1;
    public int rowSpan = 1;
    public int position;



    /**
     * Rebuilds items through the Parcel constructor, which restores only the three layout fields.
     */
    public static final Parcelable.Creator<NotzzBean> CREATOR = new Parcelable.Creator<NotzzBean>() {
        @Override
        public NotzzBean createFromParcel(Parcel in) {
            return new NotzzBean(in);
        }

        @Override
        public NotzzBean[] newArray(int size) {
            return new NotzzBean[size];
        }
    };

    /**
     * Returns columnSpan; getRowSpan() returns rowSpan.
     */
    @Override
    public final int getColumnSpan() {
        return columnSpan;
    }

    @Override
    public final int getRowSpan() {
        return rowSpan;
    }

    public NotzzBean() {
    }

    /**
     * Reads in the same order writeToParcel writes: columnSpan, rowSpan, then position. Any change
     * to one side must be mirrored on the other.
     */
    public NotzzBean(Parcel in) {
       this.columnSpan = in.readInt();
       this.rowSpan = in.readInt();
       this.position = in.readInt();
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(columnSpan);
        dest.writeInt(rowSpan);
        dest.writeInt(position);

    }

    @Override
    public String toString() {
        // Only four fields go into the JSON. If a put fails, the fields added before it are still
        // returned.
        JSONObject json = new JSONObject();
        try {
            json.put("notzzId",notzzId);
            json.put("userLike",userLike);
            json.put("serverCurrentTimeMillis",serverCurrentTimeMillis);
            json.put("position",position);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * A zero or negative count is dropped, so a count once set cannot be lowered to 0 through
     * these setters.
     */
    public final void setLikeCount(int likeCount) {
        if (likeCount > 0) this.likeCount = likeCount;
    }
    public final void setCommentCount(int commentCount) {
        if (commentCount > 0)  this.commentCount = commentCount;
    }

    public final List<NotzzComment> getComments() {
        if (comments == null) {
            comments = new ArrayList<>();
        }
        return comments;
    }

    /**
     * superStars must be non-null before this is called.
     */
    public final void sortSuperStars() {
        // most stars first; equal counts ordered by user name
        Collections.sort(superStars, new Comparator<SuperStarBean>() {
            @Override
            public int compare(SuperStarBean o1, SuperStarBean o2) {
                // Equal counts compare case-insensitively first, so "bob" sorts before "Carl".
                // Names equal apart from case fall back to a case-sensitive order, so "Amy" comes
                // before "amy". Null or empty names become "" and sort first.
                if (o1.starCount == o2.starCount) {
                    String u1 = TextUtils.isEmpty(o1.userName) ? "" : o1.userName;
                    String u2 = TextUtils.isEmpty(o2.userName) ? "" : o2.userName;
                    String n1 = u1.toLowerCase();
                    String n2 = u2.toLowerCase();
                    if (n1.equals(n2)) {
                        n1 = u1;
                        n2 = u2;
                    }
                    return n1.compareTo(n2);
                } else
                    return o2.starCount - o1.starCount;
            }
        });
    }

    /**
     * This sorts the field directly rather than through getComments, so the list must already
     * exist.
     */
    public final void sortComments() {
        Collections.sort(comments, new Comparator<NotzzComment>() {
            @Override
            public int compare(NotzzComment o1, NotzzComment o2) {
                // Comparing rather than subtracting the long ids avoids losing the sign when
                // narrowing to int.
                return o1.commentId < o2.commentId ? - 1
                        :o1.commentId > o2.commentId ? 1
                        : 0;
            }
        });
    }
}
