package com.app.cashchat.baseUtils;

import com.amazonaws.regions.Regions;
import com.app.cashchat.api.APIClient;

import okhttp3.HttpUrl;

/**
 * Where statuses and ads are stored: the S3 region, endpoint and bucket (the "cashchat.backend"
 * setting sends the endpoint to that address).
 */
public class Const {

    public static final Regions cognitoRegion = Regions.US_EAST_1;
    public static final String ENDPOINT = APIClient.backend(HttpUrl.get("https://s3.amazonaws.com")).toString().replaceAll("/$", "");
    public static final String bucket_name = "cashchat-media";
}
