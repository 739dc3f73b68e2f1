/*
 * Fetches tent data for a screen on the IO dispatcher and hands each result to observers through
 * LiveData.postValue, which delivers it on the main thread. The three requests are independent of
 * each other. Each call launches its own coroutine in viewModelScope, so work still running stops
 * when the ViewModel is cleared.
 */
package app.tent.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dradenix.http.tent.TentConfigInfoRequest
import com.dradenix.http.tent.TentInfoModifyRequest
import com.dradenix.http.tent.TentMaterialResRequest
import com.dradenix.http.tent.bean.EMMaterialResResp
import com.dradenix.http.tent.bean.TentConfigInfoResp
import com.dradenix.preferences.DefaultPrefer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MyTentViewModel : ViewModel() {

    /**
     * Holds the config only when the request succeeded; null means either no response or a failed
     * one, and observers cannot tell which.
     */
    val tentConfigLiveData = MutableLiveData<TentConfigInfoResp?>()
    val modifyResultLiveData = MutableLiveData<Boolean?>()
    val tentMaterialLiveData = MutableLiveData<EMMaterialResResp>()


    fun getMyTentData() {
        viewModelScope.launch(Dispatchers.IO) {
            val tentConfigInfoResp = TentConfigInfoRequest(1,1).executeSync()
            if (tentConfigInfoResp != null && tentConfigInfoResp.OK()) {
                tentConfigLiveData.postValue(tentConfigInfoResp)
            }else{
                tentConfigLiveData.postValue(null)
            }
        }

    }


    /**
     * The request carries the value stored under TENT_SOURCEMD5_VALUE, or an empty string when
     * nothing is stored, and the response is posted unchecked.
     */
    fun getTentMaterialRes() {
        viewModelScope.launch(Dispatchers.IO) {
            val tentMdataResp = TentMaterialResRequest(
                DefaultPrefer().getString(
                    DefaultPrefer.KeyConstant.TENT_SOURCEMD5_VALUE.name,
                    ""
                )
            ).executeSync()
            tentMaterialLiveData.postValue(tentMdataResp)
        }
    }


    /**
     * Observers get true only for a response that reports OK; a missing or failed response both
     * give false.
     */
    fun modifyTentInfo(tentId: String, tentInfo: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val tentModifyRc = TentInfoModifyRequest(tentId,tentInfo).executeSync()
            if (tentModifyRc != null && tentModifyRc.OK()) {
                modifyResultLiveData.postValue(true)
            } else {
                modifyResultLiveData.postValue(false)
            }
        }
    }
}
