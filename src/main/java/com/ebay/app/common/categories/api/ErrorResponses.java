package com.ebay.app.common.categories.api;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Stands for a call that got no answer (a network failure), so callers take their failure path.
 */
public class ErrorResponses {
    public static <T> Response<T> createErrorResponse() {
        return Response.error(599, ResponseBody.create("", MediaType.get("text/plain")));
    }
}
