/*
 * Holds one mention's nickname, user id and offsets in the input text. Ranges sort by begin only,
 * so two ranges with the same begin compare as equal.
 */
package mobi.quarador.music.standard.util.fan2fan;

public final class MentionRange implements Comparable
{
    /**
     * 提及的用户名
     */
    String    nickName;
    /**
     * 提及用户的id
     */
    long      userId;
    /**
     * 范围起点
     */
    int       begin;
    /**
     * 范围终点
     */
    int       end;


    @Override
    public final int compareTo(Object another)
    {
        final MentionRange mention = (MentionRange) another;
        return begin - mention.begin;
    }

    @Override
    public final String toString()
    {
        return "F2FUtilBean{" + "name='" + nickName + '\'' + ", id=" + userId
                + ", begin=" + begin + ", end=" + end + '}';
    }
}
