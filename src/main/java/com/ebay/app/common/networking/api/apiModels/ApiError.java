package com.ebay.app.common.networking.api.apiModels;

import com.ebay.app.common.networking.api.ApiErrorCode;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * A failed call as the app shows it: its code and the server's message. CAPI sends its error as
 * XML (RawCapiError), PAPI as JSON with a message.
 */
public class ApiError {
    private final ApiErrorCode errorCode;
    private final String message;

    public ApiError(ApiErrorCode errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    /**
     * The error of a call that got an answer other than 2xx, read from its error document.
     */
    public static ApiError fromResponse(Response<?> response) {
        String message = null;
        ResponseBody body = response.errorBody();
        if (body != null) {
            MediaType type = body.contentType();
            try {
                if (type != null && "json".equals(type.subtype())) {
                    JsonElement json = JsonParser.parseString(body.string());
                    JsonElement text = json.isJsonObject() ? json.getAsJsonObject().get("message") : null;
                    message = text == null || text.isJsonNull() ? null : text.getAsString();
                } else {
                    message = RawCapiError.parseFromStream(body.byteStream()).getFirstErrorMessage();
                }
            } catch (IOException | RuntimeException e) {
                message = null;
            }
        }
        ApiErrorCode code = response.code() == 401 ? ApiErrorCode.SESSION_TIMEOUT_ERROR : ApiErrorCode.API_ERROR;
        return new ApiError(code, message != null ? message : response.message());
    }

    public ApiErrorCode getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
