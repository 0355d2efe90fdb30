/*
 * Carries out the four network calls behind PayActivity: order details, cancel, unified order and
 * WeChat signature. Each one builds a map, turns it into a JSON body with GsonUtil, posts it
 * through ICommonApis on the io scheduler and handles the reply on the main thread. Each call
 * shows loading first and hides it in onFinish. The details and cancel results reach the view only
 * when meta.statusCode is 0, but the unified-order and signature data are passed on without that
 * check, possibly as null. For WeChat, APPUnifiedOrde must finish before getSign, because getSign
 * needs its prepay id.
 */
package com.pelsatec.patient.acitivity.pay

import com.pelsatec.patient.bean.OrderInfo
import com.comm.util.GsonUtil
import com.comm.util.base.CBasePresenter
import com.comm.util.bean.BaseCount
import com.comm.util.bean.UnifiedOrder
import com.comm.util.bean.WeChatSign
import com.comm.util.rx.DefaultObserver
import com.comm.util.rx.ICommonApis
import com.comm.util.rx.RetrofitFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.RequestBody

class PaySucPresenter : CBasePresenter<ContentClassContract.PayView>() {

    /**
     * Sends contractCode and payChannel. showData runs only if a view is attached, the response is
     * non-null and statusCode is 0.
     */
    fun searchContractDetail(contractCode:String,payChannel:String){
        val hashMap = mutableMapOf<String, Any?>("contractCode" to contractCode,
                "payChannel" to payChannel)

        mvpView?.showLoading()
        val body: RequestBody = GsonUtil.getRequestBody(hashMap)
        RetrofitFactory.create(ICommonApis::class.java).searchContractDetail(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DefaultObserver<BaseCount<OrderInfo?>?>() {
                    override fun onSuccess(response: BaseCount<OrderInfo?>?) {
                        if (mvpView == null || response ==null)return
                        if (response.meta?.statusCode == 0) {
                            mvpView?.showData(response?.data)
                        }
                    }
                    override fun onFinish() {
                        mvpView?.hideLoading()
                    }
                })

    }
    /**
     * A statusCode of 0 triggers orderCancel, which sends the activity to the order-detail page.
     */
    fun cancelOrder(contractCode:String){
        mvpView?.showLoading()
        val hashMap = mutableMapOf<String, Any?>("contractCode" to contractCode)
        val body: RequestBody = GsonUtil.getRequestBody(hashMap)
        RetrofitFactory.create(ICommonApis::class.java).cancelOrder(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DefaultObserver<BaseCount<Any?>?>() {
                    override fun onSuccess(response: BaseCount<Any?>?) {
                        if (response?.meta?.statusCode == 0) {
                            mvpView.orderCancel()
                        }
                    }
                    override fun onFinish() {
                        mvpView?.hideLoading()
                    }
                })

    }

    /**
     * The contract code is sent under the key "orderId". The response data goes to orderSuc as it
     * is, and orderSuc ignores a null through its safe calls.
     */
    fun APPUnifiedOrde(contractCode:String,payChannel:String) {
        mvpView?.showLoading()
        val hashMap = mutableMapOf<String, Any?>("orderId" to contractCode, "payChannel" to payChannel)
        val body: RequestBody = GsonUtil.getRequestBody(hashMap)
        RetrofitFactory.create(ICommonApis::class.java).APPUnifiedOrde(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DefaultObserver<BaseCount<UnifiedOrder?>?>() {
                    override fun onSuccess(response: BaseCount<UnifiedOrder?>?) {
                        mvpView?.orderSuc(response?.data)
                    }

                    override fun onFinish() {
                        mvpView?.hideLoading()
                    }
                })
    }
    /**
     * Sends the app id, prepay id, nonce and tradeType "APP". The nonce must be the same one
     * signSuc later puts into PayReq.
     */
    fun getSign( prepayid:String,noncestr:String) {
        mvpView?.showLoading()
        val APP_ID = "YOUR_WECHAT_APP_ID"
        val hashMap = mutableMapOf<String, Any?>("appid" to APP_ID, "prepayid" to prepayid, "noncestr" to noncestr, "tradeType" to "APP")
        val body: RequestBody = GsonUtil.getRequestBody(hashMap)
        RetrofitFactory.create(ICommonApis::class.java).getWeChatSign(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DefaultObserver<BaseCount<WeChatSign?>?>() {
                    override fun onSuccess(response: BaseCount<WeChatSign?>?) {
                        mvpView?.signSuc(response?.data)
                    }

                    override fun onFinish() {
                        mvpView?.hideLoading()
                    }
                })
    }


}
