/*
 * Lists the kinds of feed item, each with a fixed integer code set in the constructor and grouped
 * by hundreds and thousands.
 */
package mobi.quarador.music.standard;

public enum FeedType {
    NOTZZ(1000),
    NOTZZ_LIST(1010),
    NOTZZ_SINGLE(1012),
    NOTZZ_GRALLERY(1020),
    NOTZZ_CROSS(1030),
    COMMENT(1100),
    REPLY(1110),
    SUPERSTAR_BOARD(1200),
    SUPERSTAR_SEARCH(1210),
    NOTZZ_ACTION(1300),
    REWARD(2000),
    REWARD_DETAIL(2100),
    ACTION(3000);
    public int code;

    FeedType(int code) {
        this.code = code;
    }

}
