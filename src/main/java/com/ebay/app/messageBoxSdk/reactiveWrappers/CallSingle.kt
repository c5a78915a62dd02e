package com.ebay.app.messageBoxSdk.reactiveWrappers

import com.ebay.app.common.networking.api.ApiCallback
import com.ebay.app.common.networking.api.apiModels.ApiError
import io.reactivex.Single
import retrofit2.Call

/** The call's answer as a Single: its result, or its error's message as the failure. */
internal fun <T : Any> Call<T>.toSingle(): Single<T> = Single.create { emitter ->
    enqueue(object : ApiCallback<T>() {
        override fun onSuccess(result: T) {
            emitter.onSuccess(result)
        }

        override fun onFail(error: ApiError) {
            emitter.tryOnError(IllegalStateException(error.message))
        }
    })
}
