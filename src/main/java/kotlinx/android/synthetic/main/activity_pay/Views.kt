// The views of layout activity_pay by id, as the Kotlin Android Extensions plugin would have generated them.
package kotlinx.android.synthetic.main.activity_pay

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.pelsatec.patient.R

val Activity.tv_pay: View get() = findViewById(R.id.tv_pay)!!
val Activity.tv_cancel_order: View get() = findViewById(R.id.tv_cancel_order)!!
val Activity.iv_wechat_pay: View get() = findViewById(R.id.iv_wechat_pay)!!
val Activity.iv_alipay: View get() = findViewById(R.id.iv_alipay)!!
val Activity.tv_pay_order_money: TextView get() = findViewById(R.id.tv_pay_order_money)!!
val Activity.tv_pay_order_num: TextView get() = findViewById(R.id.tv_pay_order_num)!!
val Activity.tv_tk_pay: TextView get() = findViewById(R.id.tv_tk_pay)!!
