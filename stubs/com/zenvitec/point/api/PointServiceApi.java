package com.zenvitec.point.api;

import com.zenvitec.point.ApiClient;
import com.zenvitec.point.ApiException;
import com.zenvitec.point.model.AppConfig;
import com.zenvitec.point.model.PointBalance;

/** Stand-in for the point server's generated API client (see ApiClient): the two calls the SDK makes. */
public class PointServiceApi {
    private final ApiClient apiClient = new ApiClient();

    public ApiClient getApiClient() {
        return apiClient;
    }

    public PointBalance getBalance() throws ApiException {
        return apiClient.get("/balance", PointBalance.class);
    }

    public AppConfig getAppConfig() throws ApiException {
        return apiClient.get("/app-config", AppConfig.class);
    }
}
