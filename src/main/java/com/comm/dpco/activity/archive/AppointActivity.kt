/*
 * Screen that lists appointment records. A vertical RecyclerView is fed by AppointPageAdapter,
 * which receives each list emitted by AppointViewModel's LiveData. Both view models are fetched at
 * activity scope in initViewModel, and the UI model is then handed to the data-binding layout.
 */
package com.comm.dpco.activity.archive

import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.android.util.base.BaseActivity
import com.android.util.base.DataBindingConfig
import com.comm.dpco.R
import com.comm.dpco.activity.archive.appoint.AppointPageAdapter
import com.comm.dpco.activity.archive.appoint.AppointViewModel
import com.comm.dpco.activity.archive.appoint.UiViewModel
import com.comm.dpco.databinding.ActivityAppointRecordBinding

@Route(path = "/dpco/archive/AppointActivity")
class AppointActivity : BaseActivity() {

    private lateinit var mUiModel: UiViewModel
    private lateinit var mAppointViewModel: AppointViewModel
    private var adapter: AppointAdapter? = null

    var patientCode = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolBarTitle("预约记录")
        // Patient code sent by the archive screen; it becomes -1 if the extra is absent.
        patientCode = intent.getIntExtra("Intent.Patient.Code", -1)
        val mAdapter = AppointPageAdapter()
        val dataBiding = mBinding as ActivityAppointRecordBinding
        dataBiding.recycleView.apply {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(this@AppointActivity)
        }
        // Observing with the activity as owner ties updates to its lifecycle; null emissions are
        // skipped, so the list keeps its current contents.
        mAppointViewModel.getAppointData().observe(this, Observer {
            it?.let {
                mAdapter.submitList(it)
            }
        })
    }

    /**
     * Must run before onCreate's body and getDataBindingConfig read these lateinit models,
     * otherwise accessing them throws UninitializedPropertyAccessException.
     */
    override fun initViewModel() {
        mAppointViewModel = getActivityViewModel(AppointViewModel::class.java)
        mUiModel = getActivityViewModel(UiViewModel::class.java)
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.activity_appoint_record, mUiModel)
    }
}
