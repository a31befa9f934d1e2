/*
 * Reads the app's social data from Amazon DynamoDB: notzz posts, their comments and replies,
 * per-user super-star (like) rows, user profiles, action logs and fan search results. Every query
 * goes through the shared dynamoClient, so initDynamoClient must run first, after context is set.
 * dateFormat must be set before any item carrying a createtime is parsed. Public query methods
 * build key conditions or batch keys, call the client or a DynamoDBMapper, and turn raw attribute
 * maps into beans through the parse helpers. Those helpers read values via getString, getInt and
 * getLong, so missing attributes become empty strings or zero. Several methods share a
 * caller-supplied SuperStarBean map keyed by user id, so each user's star data is looked up at
 * most once per call.
 */
package mobi.quarador.music.aws;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.services.dynamodbv2.datamodeling.DynamoDBMapper;
import com.amazonaws.services.dynamodbv2.datamodeling.DynamoDBQueryExpression;
import com.amazonaws.services.dynamodbv2.datamodeling.PaginatedQueryList;
import com.amazonaws.services.dynamodbv2.datamodeling.QueryResultPage;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.BatchGetItemRequest;
import com.amazonaws.services.dynamodbv2.model.BatchGetItemResult;
import com.amazonaws.services.dynamodbv2.model.ComparisonOperator;
import com.amazonaws.services.dynamodbv2.model.Condition;
import com.amazonaws.services.dynamodbv2.model.KeysAndAttributes;
import com.amazonaws.services.dynamodbv2.model.QueryRequest;
import com.amazonaws.services.dynamodbv2.model.QueryResult;
import com.amazonaws.services.dynamodbv2.model.Select;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.domain.CommentReply;
import mobi.quarador.music.standard.domain.NotzzActionBean;
import mobi.quarador.music.standard.domain.NotzzBean;
import mobi.quarador.music.standard.domain.NotzzComment;
import mobi.quarador.music.standard.domain.SuperStarBean;
import mobi.quarador.music.standard.util.ServerApi;
import mobi.quarador.music.standard.util.fan2fan.F2FBean;
import mobi.quarador.music.standard.util.network.ServerSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DynamoManager {

    private static final String TAG = "DDBManager";

    /**
     * Static slot for a shared manager; nothing in this class assigns it, so whoever creates the
     * manager must fill it.
     */
    public static DynamoManager instance;
    /**
     * Replaced on every initDynamoClient call; all query methods dereference it directly, so no
     * query may run before initialisation.
     */
    private AmazonDynamoDBClient dynamoClient;
    /**
     * Used by every parse helper to turn createtime strings into epoch milliseconds; it is never
     * assigned here, so the owner must set it before the first query that parses items.
     */
    public SimpleDateFormat dateFormat;
    /**
     * Identity pool chosen per environment; it keeps its previous value when the environment name
     * matches no case.
     */
    private String poolId;
    /**
     * Handed to the Cognito credentials provider when the client is built, so it must be set
     * before initDynamoClient.
     */
    public Context context;

    /**
     * Partition value shared by the notzz, notzz_user and fan tables: the first four characters of
     * the package suffix, the whole suffix when it is four or fewer, or an empty string when it is
     * null or empty. For example "abcdef" yields "abcd" and "ab" yields "ab".
     */
    private static String getTriggerKey() {
        String triggerKey = "";
        if (!TextUtils.isEmpty(SysApplication.packageSuffix)) {
            if (SysApplication.packageSuffix.length() > 4) {
                triggerKey = SysApplication.packageSuffix.substring(0, 4);
            } else {
                triggerKey = SysApplication.packageSuffix;
            }
        }
        return triggerKey;
    }

    /**
     * Builds a fresh DynamoDB client from Cognito credentials. It is called at startup and again
     * by queryNotzzList after a failed query, so it must be safe to repeat.
     */
    public final void initDynamoClient() {
        String envName = SysApplication.getEnvName();
        // Only the four known environment names set poolId; any other name leaves it as it was
        // (null on the very first call).
        switch (envName) {
            case "testenv":
                poolId = "us-east-1:YOUR_TEST_IDENTITY_POOL_ID";     // test
                break;
            case "stageenv":
                poolId = "us-east-1:YOUR_STAGE_IDENTITY_POOL_ID";     // stage
                break;
            case "preenv":
                poolId = "us-east-1:YOUR_PRE_IDENTITY_POOL_ID";     // pre
                break;
            case "proenv":
                poolId = "us-east-1:YOUR_PRODUCTION_IDENTITY_POOL_ID";     // product
                break;
        }

        // 创建Provider
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                context,                                    // Context
                poolId,                              // Identity Pool ID
                Regions.US_EAST_1           // Region
        );
        // 创建DynamoDB客户端
        if (dynamoClient != null) {
            // The old client is shut down before the new one is assigned, so repeated
            // re-initialisation does not keep its resources alive.
            dynamoClient.shutdown();
            dynamoClient = null;
        }
        dynamoClient = new AmazonDynamoDBClient(credentialsProvider);
        // Credentials come from the US_EAST_1 identity pool, but the tables are read in US_WEST_2.
        Region usWest2 = Region.getRegion(Regions.US_WEST_2);
        dynamoClient.setRegion(usWest2);
        // ServerSettings may override the endpoint by the "dynamodb" key; the regional URL is the
        // default it is given.
        dynamoClient.setEndpoint(ServerSettings.url("dynamodb", "https://dynamodb.us-west-2.amazonaws.com"));
    }


    /**
     * Reads the single notzz_cross item for platform 1 and returns its notzz_cross_list attribute
     * as a raw string. It returns null when there is no item or any exception occurs, and an empty
     * string when the item lacks that attribute.
     */
    public final String queryCrossNotzz() {
        //Doc Key
        Map<String, Condition> platformKey = new HashMap<>();

        // The partition key is numeric, so the platform value is sent with withN rather than as a
        // string.
        platformKey.put("platform", new Condition()
                .withComparisonOperator(ComparisonOperator.EQ.toString())
                .withAttributeValueList(new AttributeValue().withN("1")));
        try {

            QueryRequest queryRequest = new QueryRequest()
                    .withTableName("notzz_cross")
                    .withKeyConditions(platformKey)
                    .withSelect(Select.ALL_ATTRIBUTES)
                    .withLimit(1);

            QueryResult result = dynamoClient.query(queryRequest);
            if (result == null) {
                return null;
            }

            List<Map<String, AttributeValue>> resultList = result.getItems();
            // Limit 1 means at most one item comes back; only the first is read.
            if (resultList.size() > 0) {
                return getString(resultList.get(0), "notzz_cross_list");
            }
        } catch (Exception ex) {
            Log.e(TAG, "queryNotzz - AmazonServiceException: " + ex);
        }
        return null;
    }

    /**
     * Fetches one notzz by exact id through the list path with limit 1 and EQ. An id of 0 passes
     * the check, but doQueryNotzz adds no id condition for 0, so the newest notzz for the trigger
     * key comes back instead.
     */
    public final NotzzBean queryNotzzById(long id) {
        NotzzBean bean = null;
        if (id >= 0) {
            List<NotzzBean> list = queryNotzzList(1, id, ComparisonOperator.EQ);
            if (list != null && list.size() > 0) {
                bean = list.get(0);
            }
        }
        return bean;
    }

    /**
     * Loads a page of notzz, retrying once on any exception. Between attempts the client is
     * rebuilt by initDynamoClient. The result is null if both attempts fail.
     */
    public final List<NotzzBean> queryNotzzList(int limit, long maxId, ComparisonOperator operator) {
        List<NotzzBean> entityList = null;
        try {
            entityList = doQueryNotzz(limit, maxId, operator);
        } catch (Exception e) {
            Log.e(TAG, "queryNotzz - Exception: " + e);
            // try again
            initDynamoClient();
            try {
                entityList = doQueryNotzz(limit, maxId, operator);
            } catch (Exception e1) {
                Log.e(TAG, "queryNotzz - Exception: " + e1);
            }
        }
        return entityList;
    }

    /**
     * Queries the notzz table by trigger-key partition and optional id bound, then attaches the
     * current user's super-star counts. Exceptions from either query propagate so that
     * queryNotzzList can retry.
     */
    private List<NotzzBean> doQueryNotzz(int limit, long maxId, ComparisonOperator operator) {
        Log.d(TAG, "queryNotzz(" + limit + ", " + maxId + ", " + operator.toString() + ")");
        //Doc Key
        Map<String, Condition> docKey = new HashMap<>();

        docKey.put("notzztrigger", new Condition()
                .withComparisonOperator(ComparisonOperator.EQ.toString())
                .withAttributeValueList(new AttributeValue().withS(getTriggerKey())));
        // With maxId 0 or below no range condition is added, so the first page starts at the
        // highest id. Otherwise, with maxId 500 and LT, only ids below 500 are returned, which
        // pages to older posts.
        if (maxId > 0) {
            docKey.put("id", new Condition()
                    .withComparisonOperator(operator.toString())
                    .withAttributeValueList(new AttributeValue().withN(String.valueOf(maxId))));
        }

        // Descending order on the id range key gives newest first; limit caps the items DynamoDB
        // reads, before any are dropped by parsing.
        QueryRequest queryRequest = new QueryRequest()
                .withTableName("notzz")
                .withKeyConditions(docKey)
                .withSelect(Select.ALL_ATTRIBUTES)
                .withLimit(limit)
                .withScanIndexForward(false);

        List<NotzzBean> entityList = null;

        QueryResult result = dynamoClient.query(queryRequest);
        if (result == null) {
            return entityList;
        }

        entityList = new ArrayList<>();

        // Uses the same limit, maxId and operator on notzz_like, so the like window covers the
        // same id range as the posts. It may be null when no user id is known.
        Map<Long, Integer> superStarCountMap = querySuperStarCounts(limit, maxId, operator);

        List<Map<String, AttributeValue>> resultList = result.getItems();
        for (Map<String, AttributeValue> map : resultList) {
            // parseNotzzItem returns null for items without an http photo or with bad data; those
            // are skipped, so the list can be shorter than limit.
            NotzzBean bean = parseNotzzItem(map, superStarCountMap);
            if (bean != null) {
                entityList.add(bean);
            }
        }

        return entityList;
    }

    /**
     * Resolves the current user id from the in-memory value, then from saved preferences, then by
     * a profile request.
     */
    private long getMyUserId() {
        // A one-element array lets UserIdCallback write into the same slot the method later
        // returns.
        long[] userId = {SysApplication.userId};
        Log.d(TAG, "getMyUserId : SysApplication.userId = " + userId[0]);
        if (userId[0] <= 0) {
            // A stored id is copied back into SysApplication.userId so later calls skip the
            // preference read.
            long savedUserId = SysApplication.getInstance().dataManager.preferences.getLong("userId", 0);
            if (savedUserId > 0) {
                userId[0] = savedUserId;
                SysApplication.userId = savedUserId;
            }
        }

        if (userId[0] <= 0) {
            // Only reached when neither source has a positive id. The method returns whatever
            // userId[0] holds once getUserProfile returns.
            ServerApi api = SysApplication.getInstance().dataManager.settings;
            Map<String, String> parameters = new HashMap<>();
            parameters.put("account", api.getAccount());
            parameters.put("response", "id");
            api.getUserProfile(parameters, new UserIdCallback(this, userId));
        }

        return userId[0];
    }


    /**
     * Maps notzz id to the current user's super_like_count for that notzz, read from notzz_like.
     * It returns null when no user id can be resolved or the query result is null.
     */
    private Map<Long, Integer> querySuperStarCounts(int limit, long maxId, ComparisonOperator operator) {
        Log.d(TAG, "queryMySuperStarCount(" + limit + ", " + maxId
                + ", " + operator.toString() + ")");
        long userId = getMyUserId();
        if (userId <= 0) {
            return null;
        }

        //Doc Key
        Map<String, Condition> docKey = new HashMap<>();

        docKey.put("user_id", new Condition()
                .withComparisonOperator(ComparisonOperator.EQ.toString())
                .withAttributeValueList(new AttributeValue().withN(String.valueOf(userId))));
        // Mirrors the id bound of doQueryNotzz, applied to the notzz_id range key of the user's
        // like rows.
        if (maxId > 0) {
            docKey.put("notzz_id", new Condition()
                    .withComparisonOperator(operator.toString())
                    .withAttributeValueList(new AttributeValue().withN(String.valueOf(maxId))));
        }

        // Here limit counts like rows, not posts, so with limit 20 only the user's 20
        // latest-by-notzz_id likes are considered.
        QueryRequest queryRequest = new QueryRequest()
                .withTableName("notzz_like")
                .withKeyConditions(docKey)
                .withSelect(Select.ALL_ATTRIBUTES)
                .withLimit(limit)
                .withScanIndexForward(false);

        QueryResult result = dynamoClient.query(queryRequest);
        if (result == null) {
            return null;
        }

        Map<Long, Integer> starCountMap = new HashMap<>();
        List<Map<String, AttributeValue>> resultList = result.getItems();
        for (Map<String, AttributeValue> map : resultList) {
            int superStarCount = getInt(map, "super_like_count");
            // Rows with zero or missing counts are left out, so containsKey in parseNotzzItem
            // means the user starred that post.
            if (superStarCount > 0) {
                starCountMap.put(getLong(map, "notzz_id"), superStarCount);
            }
        }

        Log.d(TAG, "queryMySuperStarCount = " + starCountMap.toString());
        return starCountMap;
    }

    /**
     * Reads one user's like row for one notzz and wraps its count and last comment id. It returns
     * null for non-positive ids or when no row exists.
     */
    public final SuperStarBean querySuperStarUser(long userId, long notzzId, boolean needLastComment, boolean isArtistMuted) {
        if (userId <= 0 || notzzId <= 0) {
            return null;
        }

        //Doc Key
        Map<String, Condition> docKey = new HashMap<>();

        docKey.put("user_id", new Condition()
                .withComparisonOperator(ComparisonOperator.EQ.toString())
                .withAttributeValueList(new AttributeValue().withN(String.valueOf(userId))));
        docKey.put("notzz_id", new Condition()
                .withComparisonOperator(ComparisonOperator.EQ.toString())
                .withAttributeValueList(new AttributeValue().withN(String.valueOf(notzzId))));

        QueryRequest queryRequest = new QueryRequest()
                .withTableName("notzz_like")
                .withKeyConditions(docKey)
                .withSelect(Select.ALL_ATTRIBUTES)
                .withLimit(1)
                .withScanIndexForward(false);

        QueryResult result = dynamoClient.query(queryRequest);
        if (result == null) {
            return null;
        }

        List<Map<String, AttributeValue>> resultList = result.getItems();
        for (Map<String, AttributeValue> map : resultList) {
            long lastCommentId = getLong(map, "last_comment_id");
            SuperStarBean superStarBean = new SuperStarBean(userId, notzzId,
                    getInt(map, "super_like_count"), lastCommentId);

            // The comment is fetched only on request and only when the row records one; each fetch
            // is a separate query.
            if (needLastComment && lastCommentId > 0) {
                NotzzComment commentBean = queryFirstComment(notzzId, lastCommentId);
                // 如果是Artist的comment，并且在muted的话，则不显示
                if (commentBean != null && isArtistMuted && commentBean.isArtist()) {
                    commentBean = null;
                }
                superStarBean.lastComment = commentBean;
            }

            return superStarBean;
        }
        return null;
    }

    /**
     * Returns the first bean of a one-item super-star list without user info, or null when there
     * is none.
     */
    public final SuperStarBean queryFirstSuperUser2(long notzzId) {
        Log.d(TAG, "queryFirstSuperUser(" + notzzId + ", " + false + ")");
        List<SuperStarBean> superStarBeans = querySuperStarList2(notzzId, 1, null, false);
        if (superStarBeans != null && superStarBeans.size() > 0) {
            return superStarBeans.get(0);
        }
        return null;
    }

    /**
     * Same as querySuperStarListDetailed with last comments turned off.
     */
    public final List<SuperStarBean> querySuperStarList2(long notzzId, int limit, String keyword, boolean needUserInfo) {
        return querySuperStarListDetailed(notzzId, limit, keyword, needUserInfo, false);
    }

    /**
     * Lists users who starred a notzz through the notzz_like_gsi01 index, optionally enriched with
     * names, icons and last comments from batch reads. It returns null on any exception or null
     * result.
     */
    public final List<SuperStarBean> querySuperStarListDetailed(long notzzId, int limit,
                                                                String keyword, boolean needUserInfo, boolean needLastComment) {
        Log.d(TAG, "querySuperStarList(" + notzzId + ", " + limit + ", " + keyword + ", " + needUserInfo + ")");
        //Doc Key
        Map<String, Condition> docKey = new HashMap<>();

        docKey.put("notzz_id", new Condition()
                .withComparisonOperator(ComparisonOperator.EQ.toString())
                .withAttributeValueList(new AttributeValue().withN(String.valueOf(notzzId))));
        // GT 0 on the index range key keeps only rows with at least one star; with descending scan
        // the largest counts come first.
        docKey.put("super_like_count", new Condition()
                .withComparisonOperator(ComparisonOperator.GT.toString())
                .withAttributeValueList(new AttributeValue().withN("0")));

        // No request limit is set, so limit is applied while iterating the items of this single
        // response.
        QueryRequest queryRequest = new QueryRequest()
                .withTableName("notzz_like")
                .withKeyConditions(docKey)
                .withSelect(Select.ALL_ATTRIBUTES)
                .withIndexName("notzz_like_gsi01")
                .withScanIndexForward(false);

        List<SuperStarBean> starBeans = new ArrayList<>();

        QueryResult result;
        Iterator<Map<String, AttributeValue>> iterator;
        SuperStarBean starBean;
        ArrayList<Map<String, AttributeValue>> userIdKeys;
        Map<Long, SuperStarBean> starBeanMap;
        long userId;
        try {
            result = dynamoClient.query(queryRequest);
            if (result == null) {
                return null;
            }
            iterator = result.getItems().iterator();

            // With user info, keys for notzz_user and optionally notzz_comment are gathered while
            // the beans are built, so all lookups can go into one or two batch calls.
            if (needUserInfo) {

                userIdKeys = new ArrayList<>();
                starBeanMap = new HashMap<>();

                ArrayList<Map<String, AttributeValue>> commentKeys = new ArrayList<>();
                Map<Long, SuperStarBean> commentStarMap = new HashMap<>();

                long commentId;
                // A limit of -1 means no cap; a limit of 0 yields an empty list.
                boolean unlimited = (limit == -1);
                int i = 0;
                while (iterator.hasNext() && (unlimited || i < limit)) {
                    Map<String, AttributeValue> map = iterator.next();
                    userId = getLong(map, "user_id");
                    commentId = getLong(map, "last_comment_id");

                    starBean = new SuperStarBean(userId, notzzId,
                            getInt(map, "super_like_count"), commentId);
                    starBeans.add(starBean);
                    // userKey
                    userIdKeys.add(buildTriggerKeys("notzztrigger", getTriggerKey(), "user_id", userId));
                    // starKey
                    starBeanMap.put(userId, starBean);

                    // commentKey
                    if (needLastComment && commentId > 0) {
                        // Comment keys are built from (notzz_id, id) so each last comment can be
                        // matched back through commentStarMap.
                        commentKeys.add(buildIdKeys("notzz_id", notzzId, "id", commentId));
                        commentStarMap.put(commentId, starBean);
                    }
                    i++;
                }


                Map<String, ArrayList<Map<String, AttributeValue>>> keyValueMap = new HashMap<>();
                List<Map<String, AttributeValue>> userKeys = null;
                // When there are comment keys, users and comments go into one multi-table batch
                // read; otherwise only users are fetched, through the chunked batchQueryTable.
                if (needLastComment && commentKeys.size() > 0) {
                    keyValueMap.put("notzz_user", userIdKeys);
                    keyValueMap.put("notzz_comment", commentKeys);

                    // If this combined read fails, the map is null, so no bean gets a name and all
                    // of them are removed by the loop that drops unnamed beans.
                    Map<String, List<Map<String, AttributeValue>>> map = batchQueryTables(keyValueMap);
                    if (map != null) {
                        userKeys = map.get("notzz_user");
                        List<Map<String, AttributeValue>> commentList = map.get("notzz_comment");
                        for (Map<String, AttributeValue> commentEntry : commentList) {
                            commentId = getLong(commentEntry, "id");
                            if (commentStarMap.containsKey(commentId)) {
                                NotzzComment comment = parseCommentItem(commentEntry);
                                commentStarMap.get(commentId).lastComment = comment;
                                // Removing the entry means a repeated comment id in the response
                                // cannot overwrite an already filled bean.
                                commentStarMap.remove(commentId);
                            }
                        }
                    }
                } else {
                    // batchQueryTable splits keys into groups of 100, so long lists are fetched in
                    // several requests.
                    userKeys = batchQueryTable("notzz_user", userIdKeys);
                }

                if (userKeys != null) {
                    for (Map<String, AttributeValue> userEntry : userKeys) {
                        userId = getLong(userEntry, "user_id");
                        if (starBeanMap.containsKey(userId)) {
                            starBean = starBeanMap.get(userId);
                            starBean.userName = getString(userEntry, "nick_name");
                            starBean.userIcon = getString(userEntry, "user_icon");
                            // Each user is filled once; later duplicate rows for the same user id
                            // are ignored.
                            starBeanMap.remove(userId);
                        }
                    }
                }

                // The keyword is matched case-insensitively against user names, for example "Ann"
                // matches "joanna". This branch returns early, so the filtered list is not sorted
                // and unnamed beans are already excluded by the emptiness check.
                if (!TextUtils.isEmpty(keyword)) {
                    List<SuperStarBean> filterBeans = new ArrayList<>();
                    for (SuperStarBean bean : starBeans) {
                        String userName = bean.userName;
                        if (!TextUtils.isEmpty(userName) && userName.toLowerCase().contains(keyword.toLowerCase())) {
                            filterBeans.add(bean);
                        }
                    }
                    return filterBeans;
                }

                // Beans whose user could not be found in notzz_user have no name and are removed
                // before sorting.
                for (Iterator<SuperStarBean> itor = starBeans.iterator(); itor.hasNext(); ) {
                    SuperStarBean superStarBean = itor.next();
                    String userName = superStarBean.userName;
                    if (TextUtils.isEmpty(userName)) {
                        itor.remove();
                    }
                }

            } else {
                // Without user info, beans carry only ids, counts and last comment ids straight
                // from the index items.
                boolean unlimited = (limit == -1);
                int i = 0;

                while (iterator.hasNext() && (unlimited || i < limit)) {
                    Map<String, AttributeValue> map = iterator.next();
                    starBean = new SuperStarBean(getLong(map, "user_id"), notzzId,
                            getInt(map, "super_like_count"), getLong(map, "last_comment_id"));
                    starBeans.add(starBean);
                    i++;
                }
            }
        } catch (Exception e) {
            // Any failure, including a batch read error that surfaces as an exception, discards
            // the partial list.
            return null;
        }

        // Ordering is decided by SuperStarComparator, which is given this manager.
        Collections.sort(starBeans, new SuperStarComparator(this));
        return starBeans;
    }

    /**
     * Builds a two-part numeric key map for BatchGetItem, such as (user_id, notzz_id) for
     * notzz_like or (notzz_id, id) for notzz_comment.
     */
    private static HashMap<String, AttributeValue> buildIdKeys(String idField, long idValue,
                                                               String idField2, long idValue2) {
        HashMap<String, AttributeValue> key = new HashMap<>();
        key.put(idField, new AttributeValue().withN(String.valueOf(idValue)));
        key.put(idField2, new AttributeValue().withN(String.valueOf(idValue2)));
        return key;
    }

    /**
     * Like buildIdKeys, but the first attribute is a string, which notzz_user needs for its
     * trigger-key partition.
     */
    private static HashMap<String, AttributeValue> buildTriggerKeys(String idField, String triggerKey,
                                                                    String idField2, long idValue2) {
        HashMap<String, AttributeValue> key = new HashMap<>();
        key.put(idField, new AttributeValue().withS(triggerKey));
        key.put(idField2, new AttributeValue().withN(String.valueOf(idValue2)));
        return key;
    }

    /**
     * Fetches items by key from one table in groups of 100 and concatenates the responses. It
     * returns null for an empty table name, an empty key list or an AmazonServiceException.
     */
    private List<Map<String, AttributeValue>> batchQueryTable(
            String tableName, ArrayList<Map<String, AttributeValue>> keys) {
        Log.d(TAG, "batchQuery(" + tableName + ")");
        List<Map<String, AttributeValue>> list = null;
        try {
            if (TextUtils.isEmpty(tableName) || keys.size() == 0) {
                return null;
            }

            int keySize = keys.size();
            // Rounds up: 250 keys give 2 + 1 = 3 rounds, covering keys 0–99, 100–199 and 200–249;
            // exactly 200 keys give 2 rounds.
            int times = keySize / 100 + (keySize % 100 == 0 ? 0 : 1);
            Log.d(TAG, "keySize:" + keySize + ", times:" + times);
            // 一次最多获取100条记录
            list = new ArrayList<>();

            int toIndex;
            int fromIndex;

            for (int k = 0; k < times; k++) {
                fromIndex = k * 100;
                // The final group is clipped to keySize, so subList never runs past the end.
                toIndex = fromIndex + 100 > keySize ? keySize : fromIndex + 100;

                Map<String, KeysAndAttributes> requestItems = new HashMap<>();
                requestItems.put(tableName, new KeysAndAttributes().withKeys(keys.subList(fromIndex, toIndex)));


                BatchGetItemRequest batchGetItemRequest = new BatchGetItemRequest().withRequestItems(requestItems);

                BatchGetItemResult result = dynamoClient.batchGetItem(batchGetItemRequest);

                Log.d(TAG, "BatchGetItemResult(" + k + ")==> fromIndex:" + fromIndex + " , toIndex: " + toIndex + " , find user: " + result.getResponses().get(tableName).size());

                // Only the responses for this table are read; the result holds just what each
                // batch call returned, and its order need not follow the key order.
                list.addAll(result.getResponses().get(tableName));
            }


            Log.d(TAG, "list.size() = " + list.size());
        } catch (AmazonServiceException ex) {
            Log.e(TAG, "AmazonServiceException - ex: " + ex);
            // Returning null rather than a partial list makes callers treat a failed read as no
            // data at all.
            list = null;
        }
        return list;
    }

    /**
     * Sends one BatchGetItem covering several tables at once, keyed by table name, without
     * splitting into groups. It returns null for an empty map or an AmazonServiceException.
     */
    private Map<String, List<Map<String, AttributeValue>>> batchQueryTables(
            Map<String, ArrayList<Map<String, AttributeValue>>> keyValueMap) {
        if (keyValueMap.size() <= 0) {
            return null;
        }

        Log.d(TAG, "batchQuery(" + keyValueMap.size() + ")");

        Map<String, List<Map<String, AttributeValue>>> responseMap;
        try {

            Map<String, KeysAndAttributes> requestItems = new HashMap<>();
            for (String key : keyValueMap.keySet()) {
                // Each entry maps a table name to its list of key maps; the same names come back
                // as keys of the response map.
                requestItems.put(key, new KeysAndAttributes().withKeys(keyValueMap.get(key)));
            }

            BatchGetItemRequest batchGetItemRequest = new BatchGetItemRequest().withRequestItems(requestItems);

            BatchGetItemResult result = dynamoClient.batchGetItem(batchGetItemRequest);

            // The caller reads each table's item list from this map by table name.
            responseMap = result.getResponses();

        } catch (AmazonServiceException ex) {
            Log.e(TAG, "AmazonServiceException - ex: " + ex);
            responseMap = null;
        }
        return responseMap;
    }

    /**
     * Looks up one user's notzz_user row and returns a bean with its icon and nick name. It
     * returns null for a non-positive id, a missing row or an empty nick name.
     */
    public final SuperStarBean queryUserInfo2(long userId) {
        Log.d(TAG, "queryUserInfo(" + userId + ", " + String.valueOf((String) null) + ")");
        if (userId <= 0) {
            return null;
        }

        //Doc Key
        Map<String, Condition> docKey = new HashMap<>();

        docKey.put("notzztrigger", new Condition()
                .withComparisonOperator(ComparisonOperator.EQ.toString())
                .withAttributeValueList(new AttributeValue().withS(getTriggerKey())));
        docKey.put("user_id", new Condition()
                .withComparisonOperator(ComparisonOperator.EQ.toString())
                .withAttributeValueList(new AttributeValue().withN(String.valueOf(userId))));

        QueryRequest queryRequest = new QueryRequest()
                .withTableName("notzz_user")
                .withKeyConditions(docKey)
                .withSelect(Select.ALL_ATTRIBUTES)
                .withLimit(1)
                .withScanIndexForward(false);

        QueryResult result = dynamoClient.query(queryRequest);
        if (result == null) {
            return null;
        }

        List<Map<String, AttributeValue>> resultList = result.getItems();
        for (Map<String, AttributeValue> map : resultList) {
            String nickName = getString(map, "nick_name");
            if (!TextUtils.isEmpty(nickName)) {
                // TextUtils.isEmpty(null) is true, so this test always passes and the right-hand
                // side is never evaluated; the first row with a non-empty nick name is returned.
                if (TextUtils.isEmpty(null)
                        || nickName.toLowerCase().contains(((String) null).toLowerCase())) {
                    return new SuperStarBean(userId, getString(map, "user_icon"), nickName);
                }
            }
        }
        return null;
    }

    /**
     * Fetches a user's profile and that user's like row for one notzz in a single batch read. The
     * bean's star count and last comment id stay at their defaults when there is no like row.
     */
    public final SuperStarBean queryUserInfoAndStarCount2(long userId, long notzzId) {
        Log.d(TAG, "queryUserInfoAndStarCount(" + userId + ")");
        if (userId <= 0 || notzzId <= 0) {
            return null;
        }

        Map<String, ArrayList<Map<String, AttributeValue>>> keyValueMap = new HashMap<>();

        // 获取用户信息
        ArrayList<Map<String, AttributeValue>> idsValues = new ArrayList<>();
        idsValues.add(buildTriggerKeys("notzztrigger", getTriggerKey(), "user_id", userId));
        keyValueMap.put("notzz_user", idsValues);

        // 获取当前用户SuperStar数
        idsValues = new ArrayList<>();
        idsValues.add(buildIdKeys("user_id", userId, "notzz_id", notzzId));
        keyValueMap.put("notzz_like", idsValues);


        // A failure in the batch read or a missing user row both yield null, even if the like row
        // exists.
        Map<String, List<Map<String, AttributeValue>>> resultMap
                = batchQueryTables(keyValueMap);

        if (resultMap == null) {
            return null;
        }

        List<Map<String, AttributeValue>> list = resultMap.get("notzz_user");
        if (list == null || list.size() <= 0) {
            return null;
        }

        SuperStarBean superStarBean;
        Map<String, AttributeValue> map = list.get(0);
        superStarBean = new SuperStarBean(userId, getString(map, "user_icon"),
                getString(map, "nick_name"));

        list = resultMap.get("notzz_like");
        // The like row is optional; a user who never starred this notzz still gets a bean.
        if (list != null && list.size() > 0) {
            map = list.get(0);
            superStarBean.starCount = getInt(map, "super_like_count");
            superStarBean.lastCommentId = getLong(map, "last_comment_id");
        }

        return superStarBean;
    }

    /**
     * Lists the current user's actions with notzz_action equal to 1, newest first, with each
     * target user's display name resolved.
     */
    public final List<NotzzActionBean> queryMyNotzzActions() {
        long userId = getMyUserId();
        if (userId <= 0) {
            return null;
        }

        DynamoDBQueryExpression<NotzzActionBean> expression = new DynamoDBQueryExpression<NotzzActionBean>()
                .withHashKeyValues(new NotzzActionBean(userId))
                .withConsistentRead(false)
                .withScanIndexForward(false);

        List<NotzzActionBean> list = new ArrayList<>();
        DynamoDBMapper mapper = new DynamoDBMapper(dynamoClient);

        Map<String, AttributeValue> eav = new HashMap<>();
        eav.put(":val1", new AttributeValue().withN("1"));
        // The filter runs after the key lookup, so it removes items from each page but does not
        // reduce the items read.
        expression.withFilterExpression("notzz_action = :val1")
                .withExpressionAttributeValues(eav);

        // The mapper's PaginatedQueryList loads further pages lazily as the loop iterates, so
        // every page is fetched before the method returns.
        PaginatedQueryList<NotzzActionBean> list1 = mapper.query(NotzzActionBean.class, expression);
        Map<Long, String> userNameMap = new HashMap<>();
        for (NotzzActionBean actionBean : list1) {
            long toUserId = actionBean.getTargetUserId();
            // Self-targeted actions get the fixed label "Yourself" with no lookup.
            if (actionBean.getSourceUserId() == toUserId) {
                actionBean.setTargetUserName("Yourself");
            } else if (userNameMap.containsKey(toUserId)) {
                actionBean.setTargetUserName(userNameMap.get(toUserId));
            } else {
                // Each distinct target costs one query; a failed lookup is not cached, so the same
                // target is queried again on its next action.
                SuperStarBean starBean = queryUserInfo2(toUserId);
                if (starBean != null) {
                    String targetUserName = starBean.userName;
                    userNameMap.put(toUserId, targetUserName);
                    actionBean.setTargetUserName(targetUserName);
                }
            }
            Log.d(TAG, "actionBean = " + actionBean);
            list.add(actionBean);
        }

        return list;
    }

    /**
     * Builds a feed of actions others made toward the current user through the
     * notzz_action_log_gsi01 index, paged by action id. It keeps at most 13 entries and fills in
     * missing thumbnails from the related notzz.
     */
    public final List<NotzzActionBean> queryNotzzActionLog(long id, ComparisonOperator operator) {
        final long userId = SysApplication.userId;

        // This reads SysApplication.userId directly instead of using getMyUserId, so only the
        // in-memory id is used.
        if (userId == 0) {
            return null;
        }

        NotzzActionBean actionBean = new NotzzActionBean();
        actionBean.setTargetUserId(userId);
        DynamoDBQueryExpression<NotzzActionBean> expression = new DynamoDBQueryExpression<NotzzActionBean>()
                .withHashKeyValues(actionBean)
                .withConsistentRead(false)
                .withScanIndexForward(false)
                .withIndexName("notzz_action_log_gsi01");

        // With id above 0 and LT, only older actions are returned, which continues a previous
        // page.
        if (id > 0) {
            expression.withRangeKeyCondition("id", new Condition().withComparisonOperator(
                    operator.toString()).withAttributeValueList(new AttributeValue().withN(String.valueOf(id))));
        }

        List<NotzzActionBean> list = new ArrayList<>();
        DynamoDBMapper mapper = new DynamoDBMapper(dynamoClient);

        int count = 0;
        long userId2;
        int type;

        try {
            Iterator<NotzzActionBean> iterator = mapper.query(NotzzActionBean.class, expression).iterator();
            // The loop accepts beans while count is 0 through 12, so up to 13 are added.
            while (iterator.hasNext() && count <= 12) {
                NotzzActionBean bean = iterator.next();

                userId2 = bean.getSourceUserId();

                // 跳过收到的自己发出而自己来接收时
                if (userId2 == userId) {
                    // Actions the user sent to themself are skipped and do not count toward the
                    // cap.
                    continue;
                }

                type = bean.getActionTypeId();
                // Only action types 0, 1 and 2 are kept.
                if (type < 0 || type > 2) {
                    continue;
                }

                // Each bean without a thumbnail triggers a queryNotzzById call. The notzz's
                // content is used, or its title when content is empty.
                if (TextUtils.isEmpty(bean.getThumbnail())) {
                    NotzzBean notzzBean = queryNotzzById(bean.getNotzzId());
                    if (notzzBean != null) {
                        bean.setThumbnail(TextUtils.isEmpty(notzzBean.content) ? notzzBean.title : notzzBean.content);
                    }
                }


                list.add(bean);

                Log.d(TAG, "queryNotzzAction() bean = " + bean.toString());
                count++;
            }

        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e);
        }
        // On an exception the entries gathered so far are still returned, unlike most other
        // methods here, which return null.
        return list;
    }

    /**
     * Fetches one comment by exact id, without user info, or returns null for non-positive ids or
     * no match.
     */
    public final NotzzComment queryFirstComment(long notzzId, long commentId) {
        if (notzzId <= 0 || commentId <= 0) {
            return null;
        }
        List<NotzzComment> list = queryCommentsByRequest(notzzId, 1, commentId, ComparisonOperator.EQ, false, null);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Returns up to 20 comments with ids below maxId, with star data attached. A maxId of 0 or
     * below starts from the newest comment.
     */
    public final List<NotzzComment> queryCommentList(long notzzId, long maxId, Map<Long, SuperStarBean> superStarBeanMap) {
        return queryCommentsByRequest(notzzId, 20, maxId, ComparisonOperator.LT, true, superStarBeanMap);
    }


    /**
     * Pages through notzz_comment until limit parsed comments are collected or no pages remain,
     * sorts them, and optionally attaches SuperStarBeans. It returns null on any exception.
     */
    private List<NotzzComment> queryCommentsByRequest(long notzzId, int limit,
                                                      long maxId, ComparisonOperator operator, boolean needUserInfo, Map<Long, SuperStarBean> superStarBeanMap) {
        Log.d(TAG, "queryCommentByQueryRequest(" + notzzId + ", " + limit + ", " + maxId
                + ", " + operator.toString() + ", " + needUserInfo + ")");
        //Doc Key
        Map<String, Condition> docKey = new HashMap<>();

        docKey.put("notzz_id", new Condition()
                .withComparisonOperator(ComparisonOperator.EQ.toString())
                .withAttributeValueList(new AttributeValue().withN(String.valueOf(notzzId))));
        if (maxId > 0) {
            docKey.put("id", new Condition()
                    .withComparisonOperator(operator.toString())
                    .withAttributeValueList(new AttributeValue().withN(String.valueOf(maxId))));
        }

        List<NotzzComment> list = null;
        try {
            list = new ArrayList<>();

            Map<String, AttributeValue> lastEvaluatedKey = null;

            // Each request starts after the previous page's last key, and the loop stops as soon
            // as limit comments are in hand.
            do {
                QueryRequest queryRequest = new QueryRequest()
                        .withTableName("notzz_comment")
                        .withKeyConditions(docKey)
                        .withSelect(Select.ALL_ATTRIBUTES)
                        .withScanIndexForward(false)
                        .withConsistentRead(false)
                        .withExclusiveStartKey(lastEvaluatedKey);

                queryRequest.withLimit(limit);

                QueryResult queryResult = dynamoClient.query(queryRequest);

                List<Map<String, AttributeValue>> results = queryResult.getItems();

                NotzzComment bean;
                // j starts at the count already collected, so the total never passes limit. With
                // limit 20, if the first page yields 12 valid comments, the next page can add at
                // most 8.
                int j = list.size();

                for (Iterator<Map<String, AttributeValue>> iterator = results.iterator(); iterator.hasNext() && j < limit; ) {
                    Map<String, AttributeValue> item = iterator.next();
                    bean = parseCommentItem(item);
                    if (bean != null) {
                        list.add(bean);
                        j++;
                        Log.d(TAG, "t = " + bean.toString());
                    }
                }

                // Unparseable comments still use up page space, which is why more pages may be
                // needed.
                lastEvaluatedKey = queryResult.getLastEvaluatedKey();

            } while (lastEvaluatedKey != null && list.size() < limit);

            // CommentComparator, not the query order, decides the final order.
            Collections.sort(list, new CommentComparator(this));

            if (needUserInfo) {
                long uId;
                ArrayList<Map<String, AttributeValue>> idsValues = new ArrayList<>();
                SuperStarBean starBean;
                // When the caller passes a map, it is filled in place, so users seen here are
                // reused by later calls such as queryReplyList2.
                if (superStarBeanMap == null) {
                    superStarBeanMap = new HashMap<>();
                }

                for (NotzzComment commentBean : list) {
                    uId = commentBean.userId;
                    if (superStarBeanMap.containsKey(uId)) {
                        commentBean.superStarBean = superStarBeanMap.get(uId);
                    } else {
                        starBean = new SuperStarBean(uId, commentBean.userIcon, commentBean.nickName);
                        starBean.notzzId = notzzId;
                        commentBean.superStarBean = starBean;
                        superStarBeanMap.put(uId, starBean);
                        // Only users not yet in the map are looked up in notzz_like, by (user_id,
                        // notzz_id).
                        idsValues.add(buildIdKeys("user_id", uId, "notzz_id", notzzId));
                    }

                }

                // A failed lookup leaves star counts at their defaults; the comments are still
                // returned.
                List<Map<String, AttributeValue>> starList = batchQueryTable("notzz_like", idsValues);
                if (starList != null) {
                    for (Map<String, AttributeValue> entry : starList) {
                        uId = getLong(entry, "user_id");
                        int superStarCount = getInt(entry, "super_like_count");
                        // Only positive counts update the bean, so users without stars keep the
                        // values from construction.
                        if (superStarCount > 0) {

                            if (superStarBeanMap.containsKey(uId)) {
                                starBean = superStarBeanMap.get(uId);
                                starBean.starCount = superStarCount;
                                starBean.lastCommentId = getLong(entry, "last_comment_id");
                            }

                        }
                    }
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "queryNotzzComment - AmazonServiceException: " + e);
            list = null;
        }
        return list;
    }


    /**
     * Returns up to 20 replies to a comment with ids below lastReplyId, with star data attached
     * for non-artist authors. A lastReplyId of 0 or below starts from the newest reply.
     */
    public final List<CommentReply> queryReplyList2(long notzzId, long commentId, long lastReplyId,
                                                    Map<Long, SuperStarBean> superStarBeanMap) {
        Log.d(TAG, "queryReplyList(" + commentId + ", " + 20 + ", " + lastReplyId + ")");
        //Doc Key
        Map<String, Condition> docKey = new HashMap<>();
        docKey.put("comment_id", new Condition()
                .withComparisonOperator(ComparisonOperator.EQ.toString())
                .withAttributeValueList(new AttributeValue().withN(String.valueOf(commentId))));

        if (lastReplyId > 0) {
            docKey.put("id", new Condition()
                    .withComparisonOperator(ComparisonOperator.LT.toString())
                    .withAttributeValueList(new AttributeValue().withN(String.valueOf(lastReplyId))));
        }

        List<CommentReply> list;
        try {

            QueryRequest queryRequest = new QueryRequest()
                    .withTableName("notzz_comment_reply")
                    .withKeyConditions(docKey)
                    .withSelect(Select.ALL_ATTRIBUTES)
                    .withLimit(20)
                    .withScanIndexForward(false);

            // Exceptions here, and later in the method, make it return null.
            QueryResult queryResult = dynamoClient.query(queryRequest);
            list = new ArrayList<>();

            List<Map<String, AttributeValue>> replyList = queryResult.getItems();
            Log.d(TAG, "queryCommentReply size = " + replyList.size());

            ArrayList<Map<String, AttributeValue>> idsValues = new ArrayList<>();
            CommentReply replyBean;
            SuperStarBean starBean;
            long userId;
            if (superStarBeanMap == null) {
                superStarBeanMap = new HashMap<>();
            }
            // The query returns newest first; walking the page backwards puts the replies
            // oldest-first in the result.
            for (int k = replyList.size() - 1; k >= 0; k--) {
                replyBean = parseReplyItem(replyList.get(k));
                if (replyBean != null) {
                    replyBean.lastActiveTime = notzzId;
                    list.add(replyBean);

                    // Replies for which isArtist() is true get no SuperStarBean and no notzz_like
                    // lookup.
                    if (!replyBean.isArtist()) {
                        userId = replyBean.userId;
                        if (superStarBeanMap.containsKey(userId)) {
                            replyBean.superStar = superStarBeanMap.get(userId);
                        } else {
                            starBean = new SuperStarBean(userId, replyBean.userIcon, replyBean.nickName);
                            starBean.notzzId = notzzId;
                            replyBean.superStar = starBean;
                            superStarBeanMap.put(userId, starBean);
                            idsValues.add(buildIdKeys("user_id", userId, "notzz_id", notzzId));
                        }
                    }
                }
            }


            // As with comments, only users new to the shared map are looked up, in groups of 100.
            List<Map<String, AttributeValue>> starList = batchQueryTable("notzz_like", idsValues);
            if (starList != null) {
                for (Map<String, AttributeValue> entry : starList) {
                    userId = getLong(entry, "user_id");
                    int superStarCount = getInt(entry, "super_like_count");
                    if (superStarCount > 0) {
                        if (superStarBeanMap.containsKey(userId)) {
                            starBean = superStarBeanMap.get(userId);
                            starBean.starCount = superStarCount;
                            starBean.lastCommentId = getLong(entry, "last_comment_id");
                        }
                    }
                }
            }


        } catch (Exception e) {
            Log.e(TAG, "queryCommentReply - AmazonServiceException: " + e);
            list = null;
        }
        return list;
    }

    /**
     * Turns a notzz table item into a NotzzBean, including its top comments and top likes parsed
     * from embedded JSON. It returns null for items rejected by the photo check or for any parsing
     * error.
     */
    private NotzzBean parseNotzzItem(Map<String, AttributeValue> item,
                                     Map<Long, Integer> superStarCountMap) {
        NotzzBean bean;
        try {
            String title = getString(item, "photo");
            // Items whose photo attribute is missing or not an http(s) URL are dropped completely.
            if (TextUtils.isEmpty(title) || !title.startsWith("http")) {
                return null;
            }
            bean = new NotzzBean();

            long id = getLong(item, "id");
            bean.notzzId = id;
            bean.setLikeCount(getInt(item, "comment_count"));
            bean.setCommentCount(getInt(item, "like_count"));
            bean.link = getString(item, "deep_link");
            bean.thumbnailUrl = getString(item, "music");
            bean.title = title;
            bean.content = getString(item, "photo_thumbnail");
            String keyToSearch = "";
            // tag
            if (item.containsKey("msg")) {
                // msg may hold a rich-text JSON array; its raw form is kept in tag and its plain
                // text is derived from it.
                String tag = getString(item, "msg").trim();
                tag = collapseBlankLines(tag);
                bean.tag = tag;
                // If msg is not a JSON array or has no text segments, keyToSearch stays empty and
                // artist_comment is used.
                keyToSearch = parseMessageText(tag);
            }
            // imageUrl
            if (TextUtils.isEmpty(keyToSearch)) {
                // When keyToSearch is empty, artist_comment fills imageUrl; otherwise imageUrl
                // receives the text derived from msg.
                String imageUrl = getString(item, "artist_comment").trim();
                imageUrl = collapseBlankLines(imageUrl);
                bean.imageUrl = imageUrl;
                keyToSearch = imageUrl;
            } else {
                bean.imageUrl = keyToSearch;
            }
            // latest time
            String createTime = getString(item, "createtime");
            if (!TextUtils.isEmpty(createTime)) {
                // A non-empty createtime that dateFormat cannot parse throws, which discards the
                // whole item.
                bean.latestTime = dateFormat.parse(createTime).getTime();
            }
            // The device clock stands in for server time here.
            bean.serverCurrentTimeMillis = System.currentTimeMillis();

            // Presence in the map marks the post as starred by the current user, and type receives
            // that user's star count.
            if (superStarCountMap != null && superStarCountMap.containsKey(id)) {
                bean.userLike = true;
                bean.type = superStarCountMap.get(id);
            }

            // top comments
            List<NotzzComment> commentBeans = new ArrayList<>();
            NotzzComment commentBean;
            String jsonData = getString(item, "top_comments");
            // Only text shaped like a JSON object is parsed; anything else leaves the comment list
            // empty, which is not an error.
            if (jsonData.startsWith("{") && jsonData.endsWith("}")) {
                JSONObject json = new JSONObject(jsonData);
                if (!json.isNull("comment_list")) {
                    JSONArray jsonArray = json.getJSONArray("comment_list");
                    int size = jsonArray.length();
                    for (int k = 0; k < size; k++) {
                        JSONObject object = (JSONObject) jsonArray.get(k);
                        commentBean = parseCommentFromJson(object);
                        if (commentBean != null) {
                            // Each embedded comment's id is set to the notzz id, matching the id
                            // field that parseCommentItem fills from notzz_id.
                            commentBean.id = id;
                            commentBeans.add(commentBean);
                        }
                    }
                }
            }

            bean.comments = commentBeans;

            // top likes
            List<SuperStarBean> likeBeans = new ArrayList<>();
            SuperStarBean likeBean;
            jsonData = getString(item, "top_likes");
            if (jsonData.startsWith("{") && jsonData.endsWith("}")) {
                JSONObject json = new JSONObject(jsonData);
                if (!json.isNull("like_list")) {
                    JSONArray jsonArray = json.getJSONArray("like_list");
                    int count = jsonArray.length();
                    long userId;
                    String userIcon;
                    int superStarCount;

                    for (int k = 0; k < count; k++) {
                        JSONObject object = (JSONObject) jsonArray.get(k);
                        userId = object.isNull("user_id") ? 0 : object.getLong("user_id");
                        userIcon = object.isNull("user_icon") ? "" : object.getString("user_icon");
                        superStarCount = object.isNull("super_like_count") ? 0 : object.getInt("super_like_count");

                        // A like is kept when its count is above 1, or equals 1 and the icon is
                        // not the default avatar. For example, count 1 with the default avatar is
                        // dropped, while count 2 with the same avatar is kept.
                        if (userId > 0 && (superStarCount > 1 || (superStarCount == 1
                                && !userIcon.endsWith("defaultimage-fanboard/fanboard_avatar.png")))) {
                            likeBean = new SuperStarBean(id, userId, userIcon, superStarCount);
                            likeBeans.add(likeBean);
                        }
                    }
                }
            }

            bean.superStars = likeBeans;
            // Ordering of superStars is left to the bean's own sortSuperStars.
            bean.sortSuperStars();

        } catch (Exception e) {
            Log.e(TAG, "parseItemToNotzzTable - Exception: " + e);
            bean = null;
        }
        return bean;
    }

    /**
     * Builds a comment from one embedded JSON object. An image comment needs no text, but a text
     * comment with neither msg text nor a plain message is rejected with null.
     */
    private NotzzComment parseCommentFromJson(JSONObject object) {
        NotzzComment commentBean = new NotzzComment();
        try {
            // A non-empty image takes the image path, and msg and message are then ignored.
            String picUrl = object.isNull("image") ? null : object.getString("image").trim();
            if (TextUtils.isEmpty(picUrl)) {
                String tag = "";
                if (!object.isNull("msg")) {
                    tag = object.getString("msg").trim();
                    tag = collapseBlankLines(tag);
                    commentBean.thumbnail = tag;
                    // thumbnail keeps the raw msg, while tag becomes its plain text.
                    tag = parseMessageText(tag);
                }
                if (TextUtils.isEmpty(tag)) {
                    tag = object.isNull("message") ? "" : object.getString("message").trim();
                    tag = collapseBlankLines(tag);
                }
                // An empty result after both fallbacks means there is nothing to show, so the
                // comment is skipped.
                if (TextUtils.isEmpty(tag)) {
                    return null;
                }

                commentBean.message = tag;
            } else {
                commentBean.image = picUrl;
            }

            String accountType = object.isNull("account_type") ? "0" : object.getString("account_type").trim();

            // account_type is read as a string and parsed, so a non-numeric value throws and the
            // comment is dropped.
            commentBean.accountType = Integer.parseInt(accountType);
            commentBean.commentId = object.isNull("id") ? 0 : object.getLong("id");
            commentBean.userId = object.isNull("user_id") ? 0 : object.getLong("user_id");
            commentBean.replyCount = object.isNull("reply_count") ? 0 : object.getInt("reply_count");
            commentBean.nickName = object.isNull("nick_name") ? null : object.getString("nick_name").trim();
            commentBean.userIcon = object.isNull("user_icon") ? null : object.getString("user_icon").trim();

            // A missing createtime falls back to the current time instead of failing.
            commentBean.createTime = object.isNull("createtime")
                    ? System.currentTimeMillis() : dateFormat.parse(object.getString("createtime")).getTime();

        } catch (Exception e) {
            Log.e(TAG, "parserItemFromJSONObject - Exception: " + e);
            return null;
        }

        return commentBean;
    }

    /**
     * Builds a comment from a notzz_comment item, including its embedded top replies. It returns
     * null when there is no image and no text, or when any field fails to parse.
     */
    private NotzzComment parseCommentItem(Map<String, AttributeValue> item) {
        NotzzComment bean = new NotzzComment();
        try {
            String picUrl = getString(item, "image");
            if (TextUtils.isEmpty(picUrl)) {
                String tag = getString(item, "msg").trim();
                tag = collapseBlankLines(tag);
                bean.thumbnail = tag;
                tag = parseMessageText(tag);
                if (TextUtils.isEmpty(tag)) {
                    tag = collapseBlankLines(getString(item, "message").trim());
                }

                if (TextUtils.isEmpty(tag)) {
                    return null;
                }
                bean.message = tag;
            } else {
                bean.image = picUrl;
            }
            bean.id = getLong(item, "notzz_id");
            bean.commentId = getLong(item, "id");
            bean.accountType = getInt(item, "account_type");
            bean.userId = getLong(item, "user_id");

            bean.nickName = getString(item, "nick_name");
            bean.userIcon = getString(item, "user_icon");
            bean.replyCount = getInt(item, "reply_count");
            // Unlike the JSON variant, a missing createtime becomes an empty string here, which
            // fails to parse and drops the comment.
            bean.createTime = dateFormat.parse(getString(item, "createtime")).getTime();

            List<CommentReply> replyBeans = new ArrayList<>();
            CommentReply replyBean;
            String jsonData = getString(item, "top_replies");
            // Replies come from a JSON object with a reply_list array; other shapes leave the list
            // empty.
            if (jsonData.startsWith("{") && jsonData.endsWith("}")) {
                JSONObject json = new JSONObject(jsonData);
                if (!json.isNull("reply_list")) {
                    JSONArray jsonArray = json.getJSONArray("reply_list");
                    int size = jsonArray.length();
                    for (int k = 0; k < size; k++) {
                        JSONObject object = (JSONObject) jsonArray.get(k);
                        replyBean = parseReplyFromJson(object);
                        if (replyBean != null) {
                            replyBeans.add(replyBean);
                        }
                    }
                }
            }

            bean.replies = replyBeans;

        } catch (Exception e) {
            Log.e(TAG, "parseItemToNotzzCommentTable - Exception: " + e);
            return null;
        }
        return bean;
    }

    /**
     * JSON counterpart of parseReplyItem, used for replies embedded in a comment. It applies the
     * same image-or-text rule as parseCommentFromJson, and a missing createtime falls back to the
     * current time.
     */
    private CommentReply parseReplyFromJson(JSONObject object) {
        CommentReply bean = new CommentReply();
        try {
            String picUrl = object.isNull("image") ? null : object.getString("image").trim();
            if (TextUtils.isEmpty(picUrl)) {
                String tag = object.isNull("msg") ? "" : object.getString("msg").trim();
                tag = collapseBlankLines(tag);
                bean.thumbnail = tag;
                tag = parseMessageText(tag);
                if (TextUtils.isEmpty(tag)) {
                    tag = object.isNull("message") ? "" : object.getString("message").trim();
                    tag = collapseBlankLines(tag);
                }
                if (TextUtils.isEmpty(tag)) {
                    return null;
                }

                bean.message = tag;
            } else {
                bean.image = picUrl;
            }

            String accountType = object.isNull("account_type") ? "0" : object.getString("account_type").trim();

            bean.accountType = Integer.parseInt(accountType);
            bean.commentId = object.isNull("comment_id") ? 0 : object.getLong("comment_id");
            bean.replyId = object.isNull("id") ? 0 : object.getLong("id");
            bean.userId = object.isNull("user_id") ? 0 : object.getLong("user_id");
            bean.nickName = object.isNull("nick_name") ? null : object.getString("nick_name").trim();
            bean.userIcon = object.isNull("user_icon") ? null : object.getString("user_icon").trim();
            bean.createTime = object.isNull("createtime")
                    ? System.currentTimeMillis() : dateFormat.parse(object.getString("createtime")).getTime();

        } catch (Exception e) {
            Log.e(TAG, "parserReplyFromJSONObject - Exception: " + e);
            return null;
        }

        return bean;
    }

    /**
     * Flattens a rich-text JSON array into plain text, where each element's "t" gives its kind and
     * "w" its text. For example [{"t":0,"w":"Hi"},{"t":1},{"t":2,"w":"there"}] gives "Hi\nthere".
     * Input that is not bracketed returns an empty string.
     */
    private static String parseMessageText(String messageJson) {
        String text = "";
        if (!TextUtils.isEmpty(messageJson) && messageJson.startsWith("[") && messageJson.endsWith("]")) {
            try {
                JSONArray jsonArray = new JSONArray(messageJson);
                JSONObject object;
                int count = jsonArray.length();
                for (int k = 0; k < count; k++) {
                    object = jsonArray.getJSONObject(k);
                    // A missing "t" or a non-object element throws JSONException; the text built
                    // up to that element is still returned.
                    int type = object.getInt("t");
                    switch (type) {
                        case 0:
                        case 2:
                        case 3:
                            text += (object.isNull("w") ? "" : object.getString("w"));
                            break;

                        // Kind 1 adds a line break and never reads "w"; kinds not listed add
                        // nothing.
                        case 1:
                            text += "\n";
                            break;
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "JSONException:" + e);
            }
        }
        return text;
    }

    /**
     * Shrinks every run of three or more newlines to exactly two. Five newlines become three after
     * the first pass and two after the second, so the loop repeats until no triple is left.
     */
    private static String collapseBlankLines(String text) {
        if (!TextUtils.isEmpty(text)) {
            while (text.contains("\n\n\n")) {
                text = text.replace("\n\n\n", "\n\n");
            }
        }
        return text;
    }

    /**
     * Builds a reply from a notzz_comment_reply item, with the same image-or-text rule as the
     * comment parsers. It returns null on a missing or unparseable createtime.
     */
    private CommentReply parseReplyItem(Map<String, AttributeValue> item) {
        CommentReply bean = new CommentReply();
        try {
            String picUrl = getString(item, "image");
            if (TextUtils.isEmpty(picUrl)) {
                String tag = getString(item, "msg").trim();
                tag = collapseBlankLines(tag);
                bean.thumbnail = tag;
                tag = parseMessageText(tag);
                if (TextUtils.isEmpty(tag)) {
                    tag = collapseBlankLines(getString(item, "message").trim());
                }
                if (TextUtils.isEmpty(tag)) {
                    return null;
                }
                bean.message = tag;
            } else {
                bean.image = picUrl;
            }

            bean.commentId = getLong(item, "comment_id");
            bean.replyId = getLong(item, "id");
            bean.accountType = getInt(item, "account_type");
            bean.userId = getLong(item, "user_id");

            bean.nickName = getString(item, "nick_name");
            bean.userIcon = getString(item, "user_icon");
            // getString returns an empty string for a missing createtime, which cannot be parsed,
            // so such replies are dropped.
            bean.createTime = dateFormat.parse(getString(item, "createtime")).getTime();

            Log.d(TAG, "parseItemToCommentReplyTable ==> comment reply bean = "
                    + bean.toString());

        } catch (Exception e) {
            Log.e(TAG, "parseItemToCommentReplyTable - Exception: " + e);
            return null;
        }
        return bean;
    }

    /**
     * Returns the trimmed string attribute, or an empty string when the key is missing or the
     * attribute is not a string, since getS is then null and the resulting exception is caught.
     */
    private static String getString(Map<String, AttributeValue> item, String key) {
        String value = "";
        if (!item.containsKey(key)) {
            return value;
        }
        try {
            value = item.get(key).getS().trim();
        } catch (Exception ex) {
            Log.e(TAG, "getString - key: " + key + ", Exception: " + ex);
        }
        return value;
    }

    /**
     * Returns 0 for a missing key, a non-number attribute, or a number that does not fit an int,
     * such as "1.5" or a value over Integer.MAX_VALUE.
     */
    private static int getInt(Map<String, AttributeValue> item, String key) {
        int value = 0;
        if (!item.containsKey(key)) {
            return value;
        }

        try {
            value = Integer.valueOf(item.get(key).getN());
        } catch (Exception ex) {
            Log.e(TAG, "getNumber - key: " + key + ", Exception: " + ex);
        }
        return value;
    }

    /**
     * Same as getInt but for long values; decimal numbers also fall back to 0.
     */
    private static long getLong(Map<String, AttributeValue> item, String key) {
        long value = 0;
        if (!item.containsKey(key)) {
            return value;
        }

        try {
            value = Long.valueOf(item.get(key).getN());
        } catch (Exception ex) {
            Log.e(TAG, "getNumber - key: " + key + ", Exception: " + ex);
        }
        return value;
    }

    // F2F
    public final List<F2FBean> queryFan2FanBeans(String keyword) {
        // Collects every fan record under the trigger-key partition whose nick_name_filter begins
        // with the lowercased keyword. keyword is lowercased before any try block, so it must not
        // be null.
        List<F2FBean> fan2FanBeans = new ArrayList<>();

        QueryResultPage<F2FBean> paginatedResult;
        DynamoDBMapper dynamoDBMapper = new DynamoDBMapper(dynamoClient);
        Map<String, Condition> queryFilter = new HashMap<>();
        // A query filter is applied after items are read, so each page may return fewer matches
        // than it scanned.
        queryFilter.put("nick_name_filter", new Condition()
                .withComparisonOperator(ComparisonOperator.BEGINS_WITH.toString())
                .withAttributeValueList(new AttributeValue().withS(keyword.toLowerCase())));

        DynamoDBQueryExpression<F2FBean> queryExpression = new DynamoDBQueryExpression<>();
        // The hash key comes from a bean built with the trigger key, so searches never cross into
        // other partitions.
        queryExpression.setHashKeyValues(new F2FBean(getTriggerKey()));
        queryExpression.setQueryFilter(queryFilter);
        queryExpression.setScanIndexForward(false);

        Map<String, AttributeValue> lastEvaluatedKey = null;

        do {

            // The starting point for paginated query request. Set to null for first call.
            queryExpression.setExclusiveStartKey(lastEvaluatedKey);

            try {
                paginatedResult = dynamoDBMapper.queryPage(F2FBean.class, queryExpression);
                // A null last key means the final page has been read, which ends the loop.
                lastEvaluatedKey = paginatedResult.getLastEvaluatedKey();

                for (F2FBean bean : paginatedResult.getResults()) {
                    fan2FanBeans.add(bean);
                }

            } catch (Exception e) {
                System.out.println("Exception = " + e);
                // An error stops paging but keeps the matches from earlier pages, which are still
                // returned.
                lastEvaluatedKey = null;
            }

        } while (lastEvaluatedKey != null);

        System.out.println("fan2FanBeans.size() = " + fan2FanBeans.size());
        return fan2FanBeans;
    }

}
