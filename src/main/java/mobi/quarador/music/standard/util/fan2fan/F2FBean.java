/*
 * A bean that the AWS SDK's DynamoDB object mapper reads and writes through the annotated getters
 * and their setters; the mapper builds a bean with the public no-argument constructor when it
 * loads an item.
 */
package mobi.quarador.music.standard.util.fan2fan;

import com.amazonaws.services.dynamodbv2.datamodeling.DynamoDBAttribute;
import com.amazonaws.services.dynamodbv2.datamodeling.DynamoDBHashKey;
import com.amazonaws.services.dynamodbv2.datamodeling.DynamoDBRangeKey;
import com.amazonaws.services.dynamodbv2.datamodeling.DynamoDBTable;

/**
 * A fan to mention: a notzz_user row (hash key notzztrigger, range key user_id).
 */
@DynamoDBTable(tableName = "notzz_user")
public class F2FBean {
    private String notzztrigger, nick_name, user_icon;
    /**
     * A primitive long, so a bean never given a user_id holds 0, not null.
     */
    private long user_id;

    public F2FBean() {
    }

    /**
     * Fills only the hash key; user_id stays 0 and the other attributes stay null.
     */
    public F2FBean(String notzztrigger) {
        this.notzztrigger = notzztrigger;
    }

    /**
     * Attribute names sit on the getters, and the mapper pairs each annotated getter with the
     * setter of the same name, so renaming one without the other breaks the mapping for that
     * attribute.
     */
    @DynamoDBHashKey(attributeName = "notzztrigger")
    public String getNotzztrigger() {
        return notzztrigger;
    }

    public void setNotzztrigger(String notzztrigger) {
        this.notzztrigger = notzztrigger;
    }

    @DynamoDBRangeKey(attributeName = "user_id")
    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    /**
     * The stored attribute names are given here, underscores included, apart from the Java field
     * names.
     */
    @DynamoDBAttribute(attributeName = "nick_name")
    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    @DynamoDBAttribute(attributeName = "user_icon")
    public String getUser_icon() {
        return user_icon;
    }

    public void setUser_icon(String user_icon) {
        this.user_icon = user_icon;
    }
}
