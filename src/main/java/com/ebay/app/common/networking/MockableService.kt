package com.ebay.app.common.networking

import com.ebay.app.notificationCenter.models.NotificationList
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every call builds a new request, and nothing is sent until the returned Single or Completable is
 * subscribed.
 */
interface MockableService {

    /**
     * Get notifications
     * @return the list of notifications broadcasts
     */
    @get:GET("notificationCenter")
    val notifications: Single<NotificationList>

    /**
     * Marks the notification with the given id as read.
     */
    @PATCH("notificationCenter/{id}")
    fun readNotification(@Path("id") id: String): Completable

    @DELETE("notificationCenter/newNotificationCount")
    fun newNotificationCount(@Query("lastSeenNotificationId") id: String): Completable

    /**
     * Deletes the notification with the given id on the server.
     */
    @DELETE("notificationCenter/{id}")
    fun deleteNotification(@Path("id") id: String): Completable
}
