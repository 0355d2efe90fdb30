package com.comm.dpco.activity.screen;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.util.ToastUtil;
import com.comm.dpco.R;
import com.comm.dpco.R2;
import com.comm.util.base.CMvpActivity;
import com.comm.util.bean.PictureUp;
import com.comm.util.pro.FootPicPresenter;
import com.comm.util.rx.FileUploadObserver;

import java.io.File;
import java.util.List;

/**
 * 筛查足部照片: reached from the H5 screening page (WebLoginInterface.skipToPhotoPage) with the
 * patient name and questionnaireRefId. Each photo slot opens the camera, which writes into a file
 * shared through MyCameraProvider; the photo is uploaded as the foot photo check does, and submit
 * sends the four file ids with questionnaireRefId.
 */
@Route(path = "/dpco/ScreenPhotoActivity")
public class ScreenPhotoActivity extends CMvpActivity<ScreenPhtoPresenter> implements ScreenPhotoContract.View {
    @BindView(R2.id.iv_left_instep)
    ImageView ivLeftInstep;
    @BindView(R2.id.iv_left_sole)
    ImageView ivLeftSole;
    @BindView(R2.id.iv_right_instep)
    ImageView ivRightInstep;
    @BindView(R2.id.iv_right_sole)
    ImageView ivRightSole;
    @BindView(R2.id.tv_name)
    TextView tvPatientName;
    @BindView(R2.id.tv_describe)
    TextView tvDescribe;

    private String questionnaireRefId;
    /** The uploaded file ids in the order left instep, left sole, right instep, right sole. */
    private final String[] photoIds = new String[4];
    private final FootPicPresenter upPresenter = new FootPicPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("足部照片");
        tvPatientName.setText(getIntent().getStringExtra("Intent.Name"));
        questionnaireRefId = getIntent().getStringExtra("questionnaireRefId");
        ImageView[] slots = {ivLeftInstep, ivLeftSole, ivRightInstep, ivRightSole};
        for (int i = 0; i < slots.length; i++) {
            final int slot = i;
            slots[i].setOnClickListener(v -> startCamera(slot));
        }
        findViewById(R.id.tv_commit).setOnClickListener(v -> mPresenter.UpdateImageFromScreening(questionnaireRefId,
                photoIds[0], photoIds[1], photoIds[2], photoIds[3]));
    }

    private File photoFile(int slot) {
        return new File(getCacheDir(), "screen_photo_" + slot + ".jpg");
    }

    /** The request code is the slot; the camera writes the photo to the shared URI. */
    private void startCamera(int slot) {
        Uri imageUri = FileProvider.getUriForFile(this, getPackageName() + ".MyCameraProvider", photoFile(slot));
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intentCamera, slot);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || requestCode < 0 || requestCode > 3) {
            return;
        }
        final int slot = requestCode;
        File photo = photoFile(slot);
        ImageView[] slots = {ivLeftInstep, ivLeftSole, ivRightInstep, ivRightSole};
        slots[slot].setImageBitmap(BitmapFactory.decodeFile(photo.getPath()));
        upPresenter.footPhotoFile(photo, new FileUploadObserver<PictureUp>() {
            @Override
            public void onUpLoadSuccess(PictureUp pictureUp) {
                List<PictureUp.ModelListBean> picList = pictureUp.getModel_list();
                if (picList != null && !picList.isEmpty()) {
                    photoIds[slot] = picList.get(0).getFile_group_id();
                }
            }

            @Override
            public void onUpLoadFail(Throwable e) {
                ToastUtil.showShort(getString(R.string.screen_photo_upload_failed));
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    @Override
    protected int setLayoutId() {
        return R.layout.dpco_activity_screen_photo;
    }

    @Override
    protected ScreenPhtoPresenter createPresenter() {
        return new ScreenPhtoPresenter();
    }

    /** On success the screen closes; a failure was already toasted by the presenter. */
    @Override
    public void showResult(boolean isSuccess) {
        if (isSuccess) {
            ToastUtil.showShort("提交成功");
            finish();
        }
    }
}
