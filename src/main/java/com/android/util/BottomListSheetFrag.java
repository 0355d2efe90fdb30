/*
 * Builds a bottom sheet whose rows are centred text views created in code from a string list.
 * newInstance puts the list and a role number into the arguments, which survive recreation of the
 * fragment, and onCreateView reads them back. Each row gets a click listener that carries its
 * index and the role. The host becomes the listener in onAttach and is dropped in onDetach. A tap
 * does not dismiss the sheet by itself.
 */
package com.android.util;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

/**
 * Bottom sheet listing text items; a tap reports the item's position and the role given at
 * creation to the host, which implements IClickItemPosition.
 */
public class BottomListSheetFrag extends BottomSheetDialogFragment {
    private static final String ARG_ITEMS = "items";
    /**
     * The role comes back unchanged with every tap, so one host can tell apart sheets it opened
     * for different lists.
     */
    private static final String ARG_ROLE = "whichRole";
    private IClickItemPosition listener;

    public interface IClickItemPosition {
        void selectIndex(int position, int whichRole);
    }

    public static BottomListSheetFrag newInstance(ArrayList<String> items, int whichRole) {
        BottomListSheetFrag frag = new BottomListSheetFrag();
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_ITEMS, items);
        args.putInt(ARG_ROLE, whichRole);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The context here is the host activity, so the activity has to implement the interface.
        // With any other host, taps do nothing.
        if (context instanceof IClickItemPosition) listener = (IClickItemPosition) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // requireArguments throws if the fragment has no arguments. A null item list makes the
        // loop condition false at once, which gives an empty sheet.
        ArrayList<String> items = requireArguments().getStringArrayList(ARG_ITEMS);
        int whichRole = requireArguments().getInt(ARG_ROLE);
        // Converts 16 dp to pixels for the screen density, e.g. 32 px at density 2.0.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                inflater.getContext().getResources().getDisplayMetrics());
        for (int i = 0; items != null && i < items.size(); i++) {
            TextView item = new TextView(inflater.getContext());
            item.setText(items.get(i));
            item.setGravity(Gravity.CENTER);
            item.setPadding(pad, pad, pad, pad);
            // Copies i for the lambda, because the loop variable itself is not effectively final.
            final int position = i;
            item.setOnClickListener(v -> {
                // Reads the listener at tap time, so a tap after onDetach has cleared it does
                // nothing.
                if (listener != null) listener.selectIndex(position, whichRole);
            });
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return list;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the activity so the fragment does not keep a reference to it after detaching.
        listener = null;
    }
}
