/*
 * Inflates the sleep page through data binding and binds it to the BodyDataModel supplied by the
 * host StrapCheckActivity.
 */
package com.pelsatec.ble.layer.strap

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import com.pelsatec.ble.R
import com.pelsatec.ble.databinding.FragmentSleepBinding

class SleepFragment : Fragment() {

    companion object {
        fun newInstance() = SleepFragment()
    }

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mBodyDataModel: BodyDataModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding: FragmentSleepBinding =
            DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_sleep, container, false
            )

        // Obtain the shared ViewModel from the host activity
        mBodyDataModel = (activity as StrapCheckActivity).obtainViewModel()


        // Uses the same layout variable name as BodyDataFragment, so both pages bind one model
        // type through vmBodyFragment.
        binding.vmBodyFragment = mBodyDataModel

        // Use the fragment's view lifecycle as the lifecycle owner
        binding.lifecycleOwner = viewLifecycleOwner

        // The root is returned unattached because false was passed to inflate; the fragment system
        // adds it to the container.
        return binding.root

    }
}
