/*
 * Holds one user's star count for a notzz item, with the user's icon, name and last comment. Each
 * constructor fills a different subset of fields.
 */
package mobi.quarador.music.standard.domain;

public final class SuperStarBean {
	public NotzzComment lastComment;

	public long userId, lastCommentId, notzzId;
	public int starCount;

	public String userIcon, userName;

	@Override
	public String toString() {
		return "SuperStarBean{" +
				"userId=" + userId +
				", lastCommentId=" + lastCommentId +
				", notzzId=" + notzzId +
				", starCount=" + starCount +
				", userIcon='" + userIcon + '\'' +
				", userName='" + userName + '\'' +
				", lastComment=" + lastComment +
				'}';
	}

	public SuperStarBean(){}

	/**
	 * This constructor takes notzzId before userId, while the four-argument one below takes userId
	 * first.
	 */
	public SuperStarBean(long notzzId, long userId, String userIcon, int starCount) {
		this.notzzId = notzzId;
		this.userId = userId;
		this.userIcon = userIcon;
		this.starCount = starCount;
	}

	public SuperStarBean(long userId, String userIcon, String userName) {
		this.userId = userId;
		this.userIcon = userIcon;
		this.userName = userName;
	}

	public SuperStarBean(long userId, long notzzId, int starCount,
						 long lastCommentId) {
		this.userId = userId;
		this.notzzId = notzzId;
		this.starCount = starCount;
		this.lastCommentId = lastCommentId;
	}


}
