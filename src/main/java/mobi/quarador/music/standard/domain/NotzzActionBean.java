/*
 * Maps one row of the notzz_action_log table for the DynamoDB mapper. Annotated getters name the
 * stored attributes, and getters marked DynamoDBIgnore are not persisted. Rows are keyed by source
 * user and id, and a secondary index keys them by target user and id. boostCount and createTime
 * are derived values: boostCount is parsed from detail for action type 1, and createTime is parsed
 * from rowversion as GMT+8 time.
 */
package mobi.quarador.music.standard.domain;

import android.text.TextUtils;

import com.amazonaws.services.dynamodbv2.datamodeling.DynamoDBAttribute;
import com.amazonaws.services.dynamodbv2.datamodeling.DynamoDBHashKey;
import com.amazonaws.services.dynamodbv2.datamodeling.DynamoDBIgnore;
import com.amazonaws.services.dynamodbv2.datamodeling.DynamoDBIndexHashKey;
import com.amazonaws.services.dynamodbv2.datamodeling.DynamoDBIndexRangeKey;
import com.amazonaws.services.dynamodbv2.datamodeling.DynamoDBRangeKey;
import com.amazonaws.services.dynamodbv2.datamodeling.DynamoDBTable;

import mobi.quarador.music.standard.util.CommonUtils;

/**
 * NotzzAction schema
 * 
 */
@DynamoDBTable(tableName = "notzz_action_log")
public class NotzzActionBean {
	private long id, notzzId, sourceUserId, replyId;
	private int accountType, actionTypeId;
	private String rowversion, thumbnail, detail, targetUserName;
	private long targetUserId;

	private long createTime; // row version timestamp
	private SuperStarBean sourceUser;

	@DynamoDBAttribute(attributeName = "account_type")
	public int getAccountType() {
		return accountType;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	/**
	 * Account types 1 and 100 both count as artists. The annotation keeps the mapper from treating
	 * this as a stored attribute.
	 */
	@DynamoDBIgnore
	public boolean isArtist() {
		return accountType == 1 || accountType == 100;
	}

	private long commentId;

	@DynamoDBAttribute(attributeName = "comment_id")
	public long getCommentId() {
		return commentId;
	}

	public void setCommentId(long commentId) {
		this.commentId = commentId;
	}

	/**
	 * The table hash key, so every stored action belongs to one source user.
	 */
	@DynamoDBHashKey(attributeName= "me_user_id")
	public long getSourceUserId() {
		return sourceUserId;
	}

	public void setSourceUserId(long sourceUserId) {
		this.sourceUserId = sourceUserId;
	}

	private int boostCount;

	/**
	 * Sets only the hash key; the mapper needs the no-argument constructor below.
	 */
	public NotzzActionBean(long sourceUserId2) {
		this.sourceUserId = sourceUserId2;
	}

	public NotzzActionBean() {
	}

	@Override
	public String toString() {
		return "NotzzActionBean{" +
				"sourceUserId=" + sourceUserId +
				", id=" + id +
				", commentId=" + commentId +
				", actionTypeId=" + actionTypeId +
				", notzzId=" + notzzId +
				", replyId=" + replyId +
				", rowversion='" + rowversion + '\'' +
				", thumbnail='" + thumbnail + '\'' +
				", targetUserId=" + targetUserId +
				", detail='" + detail + '\'' +
				", targetUserName='" + targetUserName + '\'' +
				", boostCount=" + boostCount +
				", createTime=" + createTime +
				", sourceUser=" + sourceUser +
				'}';
	}

	/**
	 * The same id is the range key of the table and of the notzz_action_log_gsi01 index, whose
	 * hash key is the target user.
	 */
	@DynamoDBRangeKey(attributeName= "id")
	@DynamoDBIndexRangeKey(globalSecondaryIndexNames= "notzz_action_log_gsi01",attributeName= "id")
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	@DynamoDBAttribute(attributeName= "notzz_action")
	public int getActionTypeId() {
		return actionTypeId;
	}

	/**
	 * The mapper may call setDetail and setActionTypeId in either order, so both of them attempt
	 * the parse. Here the incoming type is checked against the detail already stored: with detail
	 * "5" already set, setting type 1 gives boostCount 5. A non-zero boostCount is never
	 * overwritten by this path.
	 */
	public void setActionTypeId(int actionTypeId) {
		// boost actions carry the boost count as a number in detail
		if (actionTypeId == 1 && boostCount == 0
				&& !TextUtils.isEmpty(detail)) {
			if (detail.matches("\\d+"))
				boostCount = Integer.parseInt(detail);
		}
		this.actionTypeId = actionTypeId;
	}
	@DynamoDBAttribute(attributeName= "notzz_id")
	public long getNotzzId() {
		return notzzId;
	}

	public void setNotzzId(long notzzId) {
		this.notzzId = notzzId;
	}

	@DynamoDBAttribute(attributeName= "reply_id")
	public long getReplyId() {
		return replyId;
	}

	public void setReplyId(long replyId) {
		this.replyId = replyId;
	}

	@DynamoDBAttribute(attributeName= "rowversion")
	public String getRowversion() {
		return rowversion;
	}

	/**
	 * Hash key of the secondary index, which lets actions be queried by the user they target.
	 */
	@DynamoDBIndexHashKey(attributeName="who_user_id",globalSecondaryIndexNames="notzz_action_log_gsi01")
	public long getTargetUserId() {
		return targetUserId;
	}

	/**
	 * createTime is kept in step with each rowversion set, so getCreateTime rarely has to parse.
	 */
	public void setRowversion(String rowversion) {
		createTime = CommonUtils.parseTimeMillis(rowversion,
				"GMT+8");
		this.rowversion = rowversion;
	}

	public void setTargetUserId(long targetUserId) {
		this.targetUserId = targetUserId;
	}

	@DynamoDBAttribute(attributeName= "detail")
	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		// This is the mirror of setActionTypeId: the stored type is checked against the incoming
		// detail. Only an all-digit detail counts, so "5x" leaves boostCount at 0.
		if (actionTypeId == 1 && boostCount == 0
				&& !TextUtils.isEmpty(detail)) {
			if (detail.matches("\\d+"))
				boostCount = Integer.parseInt(detail);
		}
		this.detail = detail;
	}

	@DynamoDBAttribute(attributeName= "thumbnail")
	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	@DynamoDBIgnore
	public int getBoostCount() {
		return boostCount;
	}

	public void setBoostCount(int boostCount) {
		this.boostCount = boostCount;
	}

	@DynamoDBIgnore
	public String getTargetUserName() {
		return targetUserName;
	}

	public void setTargetUserName(String targetUserName) {
		this.targetUserName = targetUserName;
	}

	@DynamoDBIgnore
	public long getCreateTime() {
		// This is a fallback for a createTime still at 0, for example after setCreateTime(0). A
		// parse result of 0 is retried on every call.
		if (createTime == 0 && !TextUtils.isEmpty(rowversion)) {
			createTime = CommonUtils.parseTimeMillis(rowversion,"GMT+8");
		}
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	@DynamoDBIgnore
	public SuperStarBean getSourceUser() {
		return sourceUser;
	}

	public void setSourceUser(SuperStarBean sourceUser) {
		this.sourceUser = sourceUser;
	}
}
