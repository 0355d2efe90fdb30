package com.pelsatec.patient.nav

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.pelsatec.patient.R

/**
 * Page of a main-screen tab whose own fragment is not in the project (health, find, person):
 * shows the label that mobile_navigation gives its destination (KeepStateNavigator tags it with the id).
 */
class TabPageFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_tab_page, container, false)
        view.findViewById<TextView>(R.id.tv_tab_page).text = NavHostFragment.findNavController(this).graph.findNode(tag!!.toInt())?.label
        return view
    }
}
