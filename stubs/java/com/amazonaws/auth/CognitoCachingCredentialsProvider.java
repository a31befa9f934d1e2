// Stand-in for the AWS Mobile SDK's Amazon Cognito credentials provider
// (com.amazonaws:aws-android-sdk-core). The identity pool is served by this machine's stand-ins:
// every identity gets the local credentials that the DynamoDB (dynalite) and S3 (s3rver) stand-ins
// accept, cached until cleared.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider implements AWSCredentialsProvider {
    static final String LOCAL_KEY = "S3RVER";
    private final String identityPoolId;
    private AWSCredentials credentials;

    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
        this.identityPoolId = identityPoolId;
    }

    @Override
    public synchronized AWSCredentials getCredentials() {
        if (credentials == null) {
            refresh();
        }
        return credentials;
    }

    @Override
    public synchronized void refresh() {
        credentials = new BasicAWSCredentials(LOCAL_KEY, LOCAL_KEY);
    }
}
