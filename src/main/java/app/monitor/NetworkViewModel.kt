package app.monitor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import theme.AmsGlobals

/** Activity-wide network and theme state: HomeActivity sets them, screens and title bars observe. */
class NetworkViewModel : ViewModel() {
    /**
     * Both hold no value until first set, so an observer is first called when HomeActivity posts
     * one.
     */
    val networkStatus: MutableLiveData<Boolean>? = MutableLiveData()
    val themeLiveData: MutableLiveData<AmsGlobals.ThemeMode>? = MutableLiveData()
}
