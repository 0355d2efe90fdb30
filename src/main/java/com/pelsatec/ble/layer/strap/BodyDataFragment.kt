/*
 * Inflates the body-data page through data binding and binds it to the BodyDataModel returned by
 * the host StrapCheckActivity's obtainViewModel().
 */
package com.pelsatec.ble.layer.strap

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import com.pelsatec.ble.R
import com.pelsatec.ble.databinding.FragmentBodyDataBinding

class BodyDataFragment : Fragment() {

    companion object {
        fun newInstance() = BodyDataFragment()
    }

    /**
     * Holds the model bound to the view; it stays null until onCreateView has run.
     */
    private var mBodyDataModel: BodyDataModel? = null

    /**
     * Builds a fresh binding on each call and requires the host to be StrapCheckActivity, since
     * the cast below throws ClassCastException otherwise.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding: FragmentBodyDataBinding =
            DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_body_data, container, false
            )


        // Obtain the shared ViewModel from the host activity
        val viewModel: BodyDataModel = (activity as StrapCheckActivity).obtainViewModel()


        // Together with the lifecycle owner set below, the layout can observe LiveData in the
        // model only while this view exists.
        binding.vmBodyFragment = viewModel

        // Use the fragment's view lifecycle as the lifecycle owner
        binding.lifecycleOwner = viewLifecycleOwner
        mBodyDataModel = viewModel



        return binding.root

    }

}
