package com.belrevex.notificationCenter.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belrevex.notificationCenter.di.AppComponent
import java.util.Date

/** The welcome notification's page: its date, the user's first use of the app. */
class WelcomeNotificationViewModel : ViewModel() {
    val date: LiveData<Date> = MutableLiveData(AppComponent.instance().config().welcomeDate())
}
