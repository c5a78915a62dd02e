package com.ebay.app.messageBoxSdk

import com.belrevex.messageBox.network.ebayPictureService.EbayPictureService
import com.ebay.app.common.networking.ApiUrlProvider
import io.reactivex.Single
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * Sends a chat picture to the picture service (EbayPictureService, on the API's host) and hands on
 * the web address it is served at, which the chat then sends as the message.
 */
class ChatPictureUploader {

    private fun service(): EbayPictureService = Retrofit.Builder()
        .baseUrl(ApiUrlProvider().newBuilder().encodedPath("/").build())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(EbayPictureService::class.java)

    fun upload(image: ByteArray, mediaType: String): Single<String> {
        val request = "<?xml version=\"1.0\" encoding=\"utf-8\"?><UploadSiteHostedPicturesRequest>" +
            "<PictureName>chat</PictureName></UploadSiteHostedPicturesRequest>"
        val part = MultipartBody.Part.createFormData("image", "chat", image.toRequestBody(mediaType.toMediaType()))
        return service().uploadPicture(request.toRequestBody("text/xml".toMediaType()), part).map { body ->
            val answer = body.string()
            FULL_URL.find(answer)?.groupValues?.get(1) ?: throw IllegalStateException("No picture address in $answer")
        }
    }

    private companion object {
        val FULL_URL = Regex("<FullURL>([^<]+)</FullURL>")
    }
}
