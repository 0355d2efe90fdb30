/*
 * Keeps app settings in the private SharedPreferences file "saveInfo" behind a process-wide
 * singleton. init must run once with a Context before getIntance, which otherwise throws; init is
 * synchronized and ignores later calls. Every setter writes through one shared Editor and commits
 * synchronously, and the getters read values back with fixed defaults. Some keys are fixed
 * strings, while others join a caller-supplied id with a fixed suffix or prefix so that each id
 * gets its own entry.
 */
package com.pelsatec.ble.layer.elec.wu;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PreferUtils {
    public static final String PREFERENCE_NAME = "saveInfo";
    /**
     * Static and set by the constructor, so every call shares the same preferences and the same
     * reused Editor.
     */
    private static SharedPreferences mSharedPreferences;
    private static SharedPreferences.Editor editor;

    /**
     * Stays null until init runs, which is what getIntance checks.
     */
    public static PreferUtils instance;
    /**
     * These hold the stored key names; renaming one leaves values already saved under the old name
     * unreadable.
     */
    private String PREFER_USERPHONE = "prefer_userphone";
    private String PREFER_SAVE_ECGSTYLE = "prefer_save_ecgstyle";
    private String PREFER_DISPALY_STYLE = "prefer_display_ecgwave";
    private String PREFER_BPMAC_PRESS_ADDRESS = "prefer_bpmac_press_address";
    private String PREFER_ECGWAVE_PACE = "prefer_ecgwave_pace";
    private String PREFER_TEMP_SERIALNO = "prefer_temp_serialno";
    private String PREFER_ANALYSES_VERSION = "prefer_analyse_version";

    /**
     * Filter values are written as int, and their getters default to 4, 12, 36 and 22 when unset.
     */
    private String PREFER_FILTER_BASE = "prefer_filter_base";
    private String PREFER_FILTER_MC = "prefer_filter_mc";
    private String PREFER_FILTER_LP = "prefer_filter_lp";
    private String PREFER_FILTER_AC = "prefer_filter_ac";

    private String PREFER_ECGTEST_STYLE = "prefer_ecgtest_style";




    /**
     * Private, so it is reached only through init.
     */
    private PreferUtils(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
    }

    /**
     * Only the first Context ever passed is used; later calls with another Context do nothing.
     */
    public static synchronized void init(Context cxt) {
        if (instance == null) {
            instance = new PreferUtils(cxt);
        }
    }

    /**
     * Callers must run init first; before that this throws a RuntimeException.
     */
    public static PreferUtils getIntance() {
        if (instance == null) {
            throw new RuntimeException("请先初始化");
        }
        return instance;
    }
    public void setFilterBase(int filterBase) {
        editor.putInt(PREFER_FILTER_BASE, filterBase).commit();
    }

    /**
     * The int is narrowed to short, so values outside -32768..32767 wrap; a stored 40000 reads
     * back as -25536. The same holds for the other three filter getters.
     */
    public short getFilterBase() {
        int base = mSharedPreferences.getInt(PREFER_FILTER_BASE, 4);
        return (short)base;
    }
    public void setFilterMC(int filterMC) {
        editor.putInt(PREFER_FILTER_MC, filterMC).commit();
    }

    public short getFilterMC() {
        int mc = mSharedPreferences.getInt(PREFER_FILTER_MC, 12);
        return (short)mc;
    }
    public void setFilterLP(int filterLP) {
        editor.putInt(PREFER_FILTER_LP, filterLP).commit();
    }

    public short getFilterLP() {
        int lp = mSharedPreferences.getInt(PREFER_FILTER_LP, 36);
        return (short)lp;
    }
    public void setFilterAC(int filterAC) {
        editor.putInt(PREFER_FILTER_AC, filterAC).commit();
    }

    public short getFilterAC() {
        int ac = mSharedPreferences.getInt(PREFER_FILTER_AC, 22);
        return (short)ac;
    }
    /**
     * The key is idCardNo followed by "SERIALNO", so id "A1" uses "A1SERIALNO"; a null id becomes
     * "nullSERIALNO", shared by every null caller.
     */
    public void setSerialNo(String idCardNo,String serialNo) {
        editor.putString(idCardNo+"SERIALNO", serialNo).commit();
    }
    public String getSerialNo(String idCardNo) {
        return mSharedPreferences.getString(idCardNo+"SERIALNO", "");
    }

    public void setTempSerialNo(String serialNo) {
        editor.putString(PREFER_TEMP_SERIALNO, serialNo).commit();
    }
    public String getTempSerialNo() {
        return mSharedPreferences.getString(PREFER_TEMP_SERIALNO, "");
    }
    /**
     * Uses the same per-id pattern with the suffix "SELECTEDPATID", and returns "" when unset.
     */
    public void setSelectedPatid(String idCardNo,String selecPatid) {
        editor.putString(idCardNo+"SELECTEDPATID", selecPatid).commit();
    }
    public String getSelectedPatid(String idCardNo) {
        return mSharedPreferences.getString(idCardNo+"SELECTEDPATID", "");
    }

    public void setUserPhone(String phone) {
        editor.putString(PREFER_USERPHONE, phone).commit();
    }

    public String getUserPhone() {
        return mSharedPreferences.getString(PREFER_USERPHONE,"");
    }

    /**
     * Keyed by the serial number rather than the id card, with the suffix "THIRD_AGENCY".
     */
    public void setThirdAgency(String serialNo,String feeName) {
        editor.putString(serialNo+"THIRD_AGENCY", feeName).commit();
    }

    public String getThirdAgency(String serialNo) {
        return mSharedPreferences.getString(serialNo+"THIRD_AGENCY","");
    }


    /**
     * This flag and the play-video flag both read as true until they are explicitly set false.
     */
    public void setAgreECG(String key,boolean agreeEcg) {
        editor.putBoolean(key+"AGREE_ECG", agreeEcg).commit();
    }
    public boolean isAgreECG(String key) {
        return mSharedPreferences.getBoolean(key+"AGREE_ECG", true);
    }
    /**
     * Despite the parameter name, this stores the PLAY_VIDEO flag for the key.
     */
    public void setPlayVideo(String key,boolean agreeEcg) {
        editor.putBoolean(key+"PLAY_VIDEO", agreeEcg).commit();
    }
    public boolean isPlayVideo(String key) {
        return mSharedPreferences.getBoolean(key+"PLAY_VIDEO", true);
    }
    public void setAnalyseVersion(String version) {
        editor.putString(PREFER_ANALYSES_VERSION, version).commit();
    }

    public String getAnalyseVersion() {
        return mSharedPreferences.getString(PREFER_ANALYSES_VERSION, "");
    }

    /**
     * Save style, display style and pace all default to 0 when unset.
     */
    public void setSaveFileStyle(int saveFileStyle) {
        editor.putInt(PREFER_SAVE_ECGSTYLE, saveFileStyle).commit();
    }

    public int getSaveFileStyle() {
        return mSharedPreferences.getInt(PREFER_SAVE_ECGSTYLE, 0);
    }

    public void setDisplayStyle(int ecgWave) {
        editor.putInt(PREFER_DISPALY_STYLE, ecgWave).commit();
    }
    public int getDisplayStyle() {
        return mSharedPreferences.getInt(PREFER_DISPALY_STYLE, 0);
    }

    public String getBPBlueToothMac() {
        return mSharedPreferences.getString(PREFER_BPMAC_PRESS_ADDRESS, "");
    }

    public void setBPBlueToothMac(String bpMacAddress) {
        editor.putString(PREFER_BPMAC_PRESS_ADDRESS, bpMacAddress).commit();
    }
    /**
     * Here the id comes after the "ECGDEVICE_ADDMAC" prefix; a null or empty address removes the
     * entry instead of storing it, so the getter returns "" in both cases.
     */
    public void setECGDeviceBTMAC(String idCardNo,String ecgDeviceBTMAC) {
        if (TextUtils.isEmpty(ecgDeviceBTMAC)){
            editor.remove("ECGDEVICE_ADDMAC"+idCardNo).commit();
        }else{
            editor.putString("ECGDEVICE_ADDMAC"+idCardNo, ecgDeviceBTMAC).commit();
        }
    }
    public String getECGDeviceBTMAC(String idCardNo) {
        return mSharedPreferences.getString("ECGDEVICE_ADDMAC"+idCardNo, "");
    }

    public int getPace() {
        return mSharedPreferences.getInt(PREFER_ECGWAVE_PACE,0);
    }

    public void setPace(int pace) {
        editor.putInt(PREFER_ECGWAVE_PACE,pace).commit();
    }
}
