/*
 * Single shared holder for an S3 client, a context and the callback of the latest upload.
 * uploadFile stores the callback, replacing any earlier one, then starts an UploadTask with
 * bucket, uid, source and type in that order.
 */
package mobi.quarador.music.standard.util;

import android.content.Context;

import com.amazonaws.services.s3.AmazonS3;

import mobi.quarador.music.standard.application.SysApplication;

public final class AwsManager {
    private static final AwsManager instance = new AwsManager();

    public Context context;

    public AmazonS3 s3Client;
    UploadCallback callback;

    private AwsManager() { }

    public static AwsManager getInstance() { return instance; }

    public static String getIdentityPoolId() {
        String identityPoolId = "";
        // Maps the environment name to its identity pool ID; any name outside the four cases
        // returns an empty string.
        switch (SysApplication.getEnvName()) {
            case "proenv": identityPoolId = "us-east-1:PROD_IDENTITY_POOL_ID"; break;
            case "preenv": identityPoolId = "us-east-1:PRE_IDENTITY_POOL_ID"; break;
            case "testenv": identityPoolId = "us-east-1:TEST_IDENTITY_POOL_ID"; break;
            case "stageenv": identityPoolId = "us-east-1:STAGE_IDENTITY_POOL_ID"; break;
        }
        return identityPoolId;
    }

    public final void uploadFile(String bucketName, String photoUid, String photoSource, String photoType, UploadCallback aCallback) {
        callback = aCallback;
        new UploadTask(AwsManager.this).execute(new String[] { bucketName, photoUid, photoSource, photoType });
    }
}
