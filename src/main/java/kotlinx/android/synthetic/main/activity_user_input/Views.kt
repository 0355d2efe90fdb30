// The views of layout activity_user_input by id, as the Kotlin Android Extensions plugin would have generated them.
package kotlinx.android.synthetic.main.activity_user_input

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.pelsatec.ble.R

val Activity.iv_woman_select: View get() = findViewById(R.id.iv_woman_select)!!
val Activity.iv_man_select: View get() = findViewById(R.id.iv_man_select)!!
val Activity.rl_height: View get() = findViewById(R.id.rl_height)!!
val Activity.tv_height_input: TextView get() = findViewById(R.id.tv_height_input)!!
val Activity.rl_select_birth: View get() = findViewById(R.id.rl_select_birth)!!
val Activity.tv_birth_input: TextView get() = findViewById(R.id.tv_birth_input)!!
val Activity.tv_weight_commit: View get() = findViewById(R.id.tv_weight_commit)!!
