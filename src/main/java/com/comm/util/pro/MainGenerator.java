package com.comm.util.pro;

import com.comm.util.R;

/**
 * The type Main generator.
 */
public class MainGenerator {

    /**
     * Gets img normal.
     *
     * @return the img normal
     */
    public static int[] getImgNormal() {
        // The order here (home, patient, mine) must match getImgSelect so each tab index gets its
        // own normal and selected icon. A new array is returned on every call.
        int[] codes = {
                R.mipmap.doc_home_n,
                R.mipmap.doc_patient_n,
                R.mipmap.doc_mine_n};
        return codes;
    }

    /**
     * Gets img select.
     *
     * @return the img select
     */
    public static int[] getImgSelect() {
        int[] codes = {R.mipmap.doc_home_y,
                R.mipmap.doc_patient_y,
                R.mipmap.doc_mine_y};
        return codes;
    }


}
