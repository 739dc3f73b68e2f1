/*
 * Loads, for the main screen, the signed-in user's messages, the user's own tent user and the tent
 * material info. All network calls run on the IO dispatcher, and results are posted to LiveData
 * for the UI. fetchTentInfo also keeps the tent user in the repository and in TentInfoManager. The
 * material answer is what would be handed to the download manager.
 */
package com.dradenix.mainmodule.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.dradenix.account.data.AccountProvider
import com.dradenix.account.repository.EmMainRepository
import com.dradenix.http.msg.MsgListRequest
import com.dradenix.http.msg.bean.MsgResp
import com.dradenix.http.tent.TentMaterialResRequest
import com.dradenix.http.tent.TentSeatsInfoRequest
import com.dradenix.http.tent.bean.EMMaterialResResp
import com.dradenix.http.usercenter.resp.HxUserInfo
import com.dradenix.mjemotion.huanxin.TentInfoManager
import com.dradenix.preferences.DefaultPrefer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EmMainViewModel : ViewModel() {
    private val repository = EmMainRepository()

    // the signed-in user's interaction messages, loaded when first observed
    val emEvent: LiveData<MsgResp?> = liveData(Dispatchers.IO) {
        val account = AccountProvider.INSTANCE
        if (account.isLoggedIn()) {
            // A non-numeric sns id is sent as 0.
            emit(MsgListRequest(0, account.getSnsId().toLongOrNull() ?: 0, "", 0, 0, 20, "").executeSync())
        }
    }

    // the user's own tent user after fetchTentInfo
    val emStatus = MutableLiveData<HxUserInfo?>()

    val tentMaterial = MutableLiveData<EMMaterialResResp?>()

    /**
     * Asks for a camp page; its answer names the user's own tent, which is kept and stored.
     */
    fun fetchTentInfo(page: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // person is null when the request fails, returns nothing or is not OK.
            val person = TentSeatsInfoRequest(page).executeSync()?.takeIf { it.OK() }?.data?.person
            if (person != null) {
                // The account's name overwrites the one from the server before saving.
                person.name = AccountProvider.INSTANCE.getName()
                repository.saveHxUserInfo(person)
            }
            // A null person is still stored and posted, clearing any earlier tent user.
            TentInfoManager.instance.userInfo = person
            emStatus.postValue(person)
        }
    }

    fun getTentMaterialRes() {
        viewModelScope.launch(Dispatchers.IO) {
            // The md5 of the material last unzipped, or an empty string before any download.
            val md5 = DefaultPrefer().getString(DefaultPrefer.KeyConstant.TENT_SOURCEMD5_VALUE.name, "")
            tentMaterial.postValue(TentMaterialResRequest(md5).executeSync())
        }
    }
}
