/*
 * Exercises RemoteCommitPresenter against a BackendServer in two ordered steps. videoInfoSearch
 * fetches the CommitVideo for a video id, and its remote check id is then passed to
 * remoteCheckRecordSubmit with the record text. The anonymous view stores the video and sets a
 * flag on success, and StandInSession.await polls both. A direct query through RetrofitFactory
 * then confirms that the server saved the record.
 */
package com.comm.util.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.comm.util.bean.CommitVideo;
import com.comm.util.rx.ICommonApis;
import com.comm.util.StandInSession;
import com.comm.util.rx.RetrofitFactory;
import com.comm.util.GsonUtil;
import com.comm.util.bean.RemoteDetail;
import com.pelsatec.stub.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The remote-check screen gets its video's patient and check id, then submits the doctor's record. */
@RunWith(RobolectricTestRunner.class)
public class RemoteCommitPresenterTest {
    private CommitVideo video;
    private boolean submitted;

    /**
     * Presenter callbacks write video and submitted here; the await lambdas read them on the test
     * thread.
     */
    private final IRemoteCommitContract.View view = new IRemoteCommitContract.View() {
        @Override public void commitResult(CommitVideo result) { video = result; }
        @Override public void commitVideoSuccess() { submitted = true; }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
    };

    @Test
    public void videoInfoThenRecordSubmitReachTheServer() throws Exception {
        BackendServer server = BackendServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The API base URL points at this server, and a doctor session and id are stored
            // directly instead of logging in through StandInSession.
            SharedPreferencesUtils.setParam(app, RetrofitFactory.KEY_API_URL, server.url());
            SharedPreferencesUtils.setParam(app, "doc_session_id", "doc-session-11");
            SharedPreferencesUtils.setParam(app, "doc_doctor_id", 11);
            RemoteCommitPresenter presenter = new RemoteCommitPresenter();
            presenter.attachView(view);

            // For video 601 the server returns check id "302" as a string, which the submit step
            // reuses.
            presenter.videoInfoSearch(601);
            StandInSession.await(() -> video != null);
            assertEquals("陈静", video.getPatientName());
            assertEquals("302", video.getRemoteCheckId());

            // Submitting takes an Activity, so a bare one is built; the success toast is read from
            // ShadowToast afterwards.
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            presenter.remoteCheckRecordSubmit(activity, video.getRemoteCheckId(), "足背皮肤完整");
            StandInSession.await(() -> submitted);
            assertTrue(submitted);
            assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

            Map<String, Object> query = new HashMap<>();
            // The direct query passes the check id as the number 302 in a doctor request body;
            // blockingFirst waits for the single response.
            query.put("remoteCheckId", 302);
            RemoteDetail detail = RetrofitFactory.create(ICommonApis.class)
                    .tzRemoteCheckSearch(GsonUtil.getRequestDocBody(query)).blockingFirst().getDataList().get(0);
            assertEquals("足背皮肤完整", detail.getRemoteCheckRecord());
        } finally {
            server.stop();
        }
    }
}
