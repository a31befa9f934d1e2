/*
 * Holds one reply to a comment, as built by NotzzComment.parseReply. Account types 1 and 100 count
 * as artists, and toString shows only the ids and the message.
 */
package mobi.quarador.music.standard.domain;

public final class CommentReply {
	public long replyId, commentId, userId, createTime, lastActiveTime;
	public String message, userIcon, image, thumbnail, nickName;
	public int accountType;
	public SuperStarBean superStar;

	@Override
	public final String toString() {
		return "CommentId: " + commentId + ", ReplyId: " + replyId
				+ ", message:" + message;
	}

	public final boolean isArtist() {
		return accountType == 1 || accountType == 100;
	}
}
