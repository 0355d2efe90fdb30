/*
 * Declares the two callbacks through which UsertInfoPresenter hands back patient archive details
 * and nurse search results; Presenter declares nothing.
 */
package com.comm.dpco.activity.archive;

import com.comm.util.base.BaseView;
import com.comm.util.bean.BaseCount;
import com.comm.util.bean.NurseBean;
import com.comm.util.bean.Patient;

import java.util.List;

public interface UserInfoContract {

  interface View extends BaseView {
    void archivesInfo(BaseCount<List<Patient>> response);

    void nurseSearch(BaseCount<List<NurseBean>> response);
  }

  interface Presenter {

  }
}
