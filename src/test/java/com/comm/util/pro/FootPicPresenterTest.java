/*
 * Uploads a generated 120,000-byte file through FootPicPresenter.footPhotoFile to a BackendServer.
 * It checks the progress callbacks, that the stored file group id reaches PhotoView, and that the
 * server holds the exact bytes. The FileUploadObserver forwards success to picResult and failure
 * to picUpError. StandInSession.await waits until either one has happened.
 */
package com.comm.util.pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.comm.util.StandInSession;
import com.comm.util.bean.PictureUp;
import com.comm.util.rx.FileUploadObserver;
import com.pelsatec.stub.backend.BackendServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class FootPicPresenterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private BackendServer server;

    @After
    public void stop() {
        server.stop();
    }

    /** The foot-photo screen's part: shows the stored id, or an upload error. */
    static class PhotoView implements IFootPicContract.View {
        String photoId;
        boolean failed;

        @Override
        public void picResult(PictureUp.ModelListBean result) {
            photoId = result.getFile_group_id();
        }

        @Override
        public void picUpError() {
            failed = true;
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }
    }

    @Test
    public void uploadReportsProgressAndTheStoredIdReachesTheView() throws Exception {
        server = BackendServer.start();
        StandInSession.login(server);
        byte[] jpeg = new byte[120_000];
        for (int i = 0; i < jpeg.length; i++) {
            // Byte i is i*7 truncated to 8 bits, so the content varies and a truncated or
            // reordered upload fails the byte-for-byte comparison.
            jpeg[i] = (byte) (i * 7);
        }
        File photo = folder.newFile("left_instep.jpg");
        Files.write(photo.toPath(), jpeg);
        PhotoView view = new PhotoView();
        FootPicPresenter presenter = new FootPicPresenter();
        presenter.attachView(view);
        List<Integer> progress = new CopyOnWriteArrayList<>();

        presenter.footPhotoFile(photo, new FileUploadObserver<PictureUp>() {
            @Override
            public void onUpLoadSuccess(PictureUp pictureUp) {
                // Only the first model_list entry is passed on; its file group id becomes photoId.
                view.picResult(pictureUp.getModel_list().get(0));
            }

            @Override
            public void onUpLoadFail(Throwable e) {
                view.picUpError();
            }

            @Override
            public void onProgress(int percent) {
                progress.add(percent);
            }
        });

        // Waiting on either flag keeps a failed upload from hanging the test; the next assert then
        // reports the failure.
        StandInSession.await(() -> view.photoId != null || view.failed);
        assertFalse(view.failed);
        assertArrayEquals(jpeg, server.store().file(view.photoId));
        // The last progress value must be 100 and more than one value must have arrived, so
        // progress comes in steps, not only at the end.
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertTrue(progress.size() > 1);
    }
}
