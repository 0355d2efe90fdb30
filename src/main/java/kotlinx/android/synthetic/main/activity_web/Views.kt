// The views of layout activity_web by id, as the Kotlin Android Extensions plugin would have generated them.
package kotlinx.android.synthetic.main.activity_web

import android.app.Activity
import android.webkit.WebView
import android.widget.ImageView
import com.comm.util.R

val Activity.web_view: WebView get() = findViewById(R.id.web_view)!!
val Activity.iv_switch: ImageView get() = findViewById(R.id.iv_switch)!!
