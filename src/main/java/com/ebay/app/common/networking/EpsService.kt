/*
 * Retrofit interface for uploading one picture as a multipart POST. It sends an XML metadata part
 * with the image part and emits the raw response body once through a Single.
 */
package com.ebay.app.common.networking

import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface EpsService {
    /**
     * A fixed header names the call, and the reply is left unparsed as a ResponseBody.
     */
    @Multipart
    @POST("ws/api.dll")
    @Headers("X-EBAY-API-CALL-NAME: UploadSiteHostedPictures")
    fun uploadPicture(@Part("XML Payload") metadataXmlPart: RequestBody,
                      @Part image: MultipartBody.Part): Single<ResponseBody>
}
