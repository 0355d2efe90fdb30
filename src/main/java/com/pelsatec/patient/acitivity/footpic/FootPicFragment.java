/*
 * Guides the user through four foot photos, uploads each one, then submits the four returned file
 * ids together. The camera button checks permissions and launches the system camera.
 * onActivityResult shrinks the shot to 480×800, saves it as a PNG in DCIM, shows it and uploads it
 * through FootPicPresenter, retrying once on failure. A successful upload stores the returned id
 * in feet_id and reveals Next. Next or the pass button advances picFlag, and setTakeCameraFlag
 * records the id for that step (nothing on pass) and prompts for the next shot. After the fourth
 * step it shows all four pictures and posts them with footPhotoDataInsert.
 */
package com.pelsatec.patient.acitivity.footpic;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.util.ToastUtil;
import com.pelsatec.patient.R;
import com.pelsatec.patient.R2;
import com.pelsatec.patient.util.BitmapUtil;
import com.pelsatec.patient.acitivity.task.IntefaceSelectListener;
import com.pelsatec.patient.util.rx.IApiStores;
import com.comm.util.BitmapWorkerTask;
import com.comm.util.GsonUtil;
import com.comm.util.Logger;
import com.comm.util.base.CBaseFragment;
import com.comm.util.base.CMvpFragment;
import com.comm.util.bean.BaseCount;
import com.comm.util.bean.FootDataBean;
import com.comm.util.bean.PictureUp;
import com.comm.util.pro.CommonUtil;
import com.comm.util.pro.FootPicPresenter;
import com.comm.util.pro.IFootPicContract;
import com.comm.util.pro.speak.AudioBdManager;
import com.comm.util.rx.FileUploadObserver;
import com.comm.util.rx.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.RequestBody;

import timber.log.Timber;

public class FootPicFragment extends CMvpFragment<FootPicPresenter> implements View.OnClickListener, IFootPicContract.View {

    /**
     * Holds the file id for each of the four steps. It is recreated in initView and read by
     * sendPhoto.
     */
    FootDataBean dataBean;

    @BindView(R2.id.iv_foot_pic_camera)
    ImageView ivFootPicCamera;
    @BindView(R2.id.pb_pic_up)
    ProgressBar pbPicUp;
    @BindView(R2.id.tv_reshoot)
    TextView tvReshoot;
    @BindView(R2.id.tv_footpic_content)
    TextView tvFootpicContent;
    @BindView(R2.id.tv_camera_click)
    TextView tvCameraClick;
    @BindView(R2.id.tv_next_bt)
    TextView tvNextBt;
    @BindView(R2.id.tv_camera_pass)
    TextView tvCameraPass;
    String fileName;
    ImageView photo1, photo2, photo3, photo4;
    private RelativeLayout rlCheck, rlCommit;
    /**
     * File group id from the last successful upload. It is cleared when a new shot arrives, so
     * Next only ever records an id from the current photo.
     */
    String feet_id;

    public static CBaseFragment newInstance() {
        CBaseFragment tempFragment = new FootPicFragment();
        return tempFragment;
    }


    /**
     * State after an upload succeeds: Reshoot and Next are offered, and the shooting prompt and
     * its buttons are hidden.
     */
    private void showNext() {
        tvReshoot.setVisibility(View.VISIBLE);
        tvNextBt.setVisibility(View.VISIBLE);
        tvFootpicContent.setVisibility(View.INVISIBLE);
        tvCameraClick.setVisibility(View.INVISIBLE);
        tvCameraPass.setVisibility(View.INVISIBLE);
    }

    /**
     * Shooting state, the reverse of showNext: the prompt, camera button and pass button are
     * shown, and Reshoot and Next are hidden.
     */
    private void showFoot() {
        tvReshoot.setVisibility(View.INVISIBLE);
        tvNextBt.setVisibility(View.INVISIBLE);
        tvFootpicContent.setVisibility(View.VISIBLE);
        tvCameraClick.setVisibility(View.VISIBLE);
        tvCameraPass.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView(View view) {

        // A new bean per view creation, so ids recorded before the view is recreated are lost.
        dataBean = new FootDataBean();
        rlCheck = view.findViewById(R.id.rl_check);
        rlCommit = view.findViewById(R.id.rl_commit);
        photo1 = view.findViewById(R.id.result_photo_picture_1);
        photo2 = view.findViewById(R.id.result_photo_picture_2);
        photo3 = view.findViewById(R.id.result_photo_picture_3);
        photo4 = view.findViewById(R.id.result_photo_picture_4);
        // These two route to onClick. The camera, reshoot and return buttons are bound through
        // ButterKnife @OnClick.
        view.findViewById(R.id.tv_camera_pass).setOnClickListener(this::onClick);
        view.findViewById(R.id.tv_next_bt).setOnClickListener(this::onClick);
        AudioBdManager.getInstance(getContext()).speak(getString(R.string.audio_footpic_pre) + getString(R.string.start_take_left));
    }

    @Override
    protected int setLayoutId() {
        return R.layout.mem_fragment_footpic;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The screen opens in the shooting state.
        showFoot();
    }


    /**
     * Reshoot shares this path, so retaking replaces the current shot without advancing picFlag.
     */
    @OnClick({R2.id.tv_camera_click, R2.id.tv_reshoot})
    public void tvCameraClick() {
        // Runtime permissions exist only from API 23. Below that, the install-time grant is enough
        // and the camera opens directly.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                startCamera();
            } else {
                // The answer arrives in onRequestPermissionsResult under CAMERAPRESS.
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERAPRESS);
                Toast.makeText(getActivity(), "执行了权限请求", Toast.LENGTH_LONG).show();
            }
        } else {
            startCamera();
        }
    }

    /**
     * Count of finished steps: 0 before the first, then 1 to 4 after each Next or pass.
     * setTakeCameraFlag maps the value to the step just finished.
     */
    private int picFlag = 0;

    @Override
    public void onClick(View v) {
        // Next records the uploaded shot and resets the progress bar for the next one. Pass
        // advances without recording anything.
        if (v.getId() == R.id.tv_next_bt) {
            picFlag++;
            setTakeCameraFlag(false);
            pbPicUp.setVisibility(View.INVISIBLE);
            pbPicUp.setProgress(0);
        } else if (v.getId() == R.id.tv_camera_pass) {
            picFlag++;
            setTakeCameraFlag(true);
        }
    }

    @OnClick(R2.id.tv_blu_return)
    public void tvBluReturn() {
        // In the multi-item check the host moves on to the next item; alone, the screen closes.
        if (getActivity() instanceof IntefaceSelectListener) ((IntefaceSelectListener) getActivity()).nextTabTemp();
        else getActivity().finish();
    }

    /**
     * picFlag names the step just completed, as the dataBean setter in each case shows: 1 left
     * instep, 2 left sole, 3 right instep, 4 right sole. For example, after the second Next
     * picFlag is 2, so the id goes to pictureLeftSole and the guide switches to the
     * start_take_right prompt and image.
     */
    public void setTakeCameraFlag(boolean isPass) {
        Logger.e("switch显示---" + picFlag);
        showFoot();
        // The default branch leaves this empty.
        String speakTxt = "";
        switch (picFlag) {
            case 1:
                if (!isPass) {
                    // This relies on an upload having succeeded since the last shot, because Next
                    // is shown only then; both saveMyBitmap and feet_id come from that shot.
                    CommonUtil.chageFileName(saveMyBitmap.getAbsolutePath(), feet_id);
                    dataBean.setPictureLeftInstep(feet_id);
                }
                ivFootPicCamera.setImageResource(R.mipmap.mem_camera_pic_left_bottom);
                tvFootpicContent.setText(getResources().getText(R.string.start_take_left_1));
                speakTxt = getString(R.string.start_take_left_1);
                break;
            case 2:
                if (!isPass) {
                    CommonUtil.chageFileName(saveMyBitmap.getAbsolutePath(), feet_id);
                    dataBean.setPictureLeftSole(feet_id);

                }
                tvFootpicContent.setText(getResources().getText(R.string.start_take_right));
                speakTxt = getString(R.string.start_take_right);
                ivFootPicCamera.setImageResource(R.mipmap.mem_camera_pic_right_up);

                break;
            case 3:
                if (!isPass) {
                    CommonUtil.chageFileName(saveMyBitmap.getAbsolutePath(), feet_id);
                    dataBean.setPictureRightInstep(feet_id);

                }
                speakTxt = getString(R.string.start_take_right_1);
                tvFootpicContent.setText(getResources().getText(R.string.start_take_right_1));

                ivFootPicCamera.setImageResource(R.mipmap.mem_camera_pic_right_bottom);
                break;
            case 4:
                if (!isPass) {
                    CommonUtil.chageFileName(saveMyBitmap.getAbsolutePath(), feet_id);
                    Logger.e("重命名 文件名" + imageFile.getAbsolutePath());
                    dataBean.setPicureRightSole(feet_id);

                }
                // Last step: the check panel is swapped for the commit panel, the four recorded
                // images are loaded by id, and everything is submitted.
                rlCheck.setVisibility(View.GONE);
                rlCommit.setVisibility(View.VISIBLE);
                photo1.setImageBitmap(CommonUtil.seeImage(getContext(), dataBean.getPictureLeftInstep()));
                photo2.setImageBitmap(CommonUtil.seeImage(getContext(), dataBean.getPictureLeftSole()));
                photo3.setImageBitmap(CommonUtil.seeImage(getContext(), dataBean.getPictureRightInstep()));
                photo4.setImageBitmap(CommonUtil.seeImage(getContext(), dataBean.getPicureRightSole()));
                sendPhoto();
                break;
            default:
                // Any value past 4 wraps back to 0. showFoot has already run above, so only the
                // counter changes.
                picFlag = 0;
        }
        AudioBdManager.getInstance(getContext()).speak(speakTxt);
    }

    /**
     * 拍照
     */

    static final int CAMERAPRESS = 3;
    /**
     * Request code for the camera intent. CAMERAPRESS is the permission request code.
     */
    static final int REQUEST_PICKER_AND_CROP = 1;
    static final int ICONPRESS = 4;
    private Uri imageUri;
    private File imageFile;

    public void startCamera() {
        // Timestamp name with a .png suffix; the camera app writes the full image to this file.
        fileName = DateFormat.format("yyyyMMdd_hhmmss",
                Calendar.getInstance(Locale.CHINA)) + ".png";//最新文件名
        String cameraPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;//这是安卓手机默认的存储图片的路径
        imageFile = new File(cameraPath, fileName);
        Logger.e(cameraPath + "----" + imageFile.getAbsolutePath()+"--"+imageFile.getPath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {       //判断版本是否不低于N
            imageUri = FileProvider.getUriForFile(getContext(), getActivity().getPackageName()
                    + ".Fileprovider", imageFile);
        } else {
            imageUri = Uri.fromFile(imageFile);
        }
        //跳到照相页面
        Intent intentCamera = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Grants the camera app read access to the content URI.
            intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intentCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the image goes to imageUri and the returned Intent may carry no data,
        // so the result is read back from imageUri.
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intentCamera, REQUEST_PICKER_AND_CROP);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.i("onActivityResultrequestCode" + requestCode + "resultCode" + resultCode);
        // Cancelled or other results are ignored and the previous state is kept.
        if (requestCode == REQUEST_PICKER_AND_CROP && resultCode == Activity.RESULT_OK) {
            pbPicUp.setVisibility(View.VISIBLE);
            // The previous id is cleared and Next is hidden until this shot uploads. upCount
            // restarts the retry budget.
            feet_id = null;
            tvNextBt.setVisibility(View.INVISIBLE);
            upCount = 0;
            try {
                Bitmap bitmap2;
                InputStream in = getContext().getContentResolver().openInputStream(imageUri);
                try {
                    bitmap2 = BitmapFactory.decodeStream(in);
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
                Matrix matrix = new Matrix();
                // Integer megabytes pick the scale. For example, a 4000×3000 ARGB_8888 bitmap is
                // 48,000,000 bytes, which gives 45 MB, above 15, so 0.2 is used and the result is
                // 800×600.
                if (bitmap2.getByteCount() / 1024 / 1024 > 15) {
                    matrix.setScale(0.2f, 0.2f);
                } else {
                    matrix.setScale(0.5f, 0.5f);
                }
                // Whatever this produces is then stretched to exactly 480×800 regardless of aspect
                // ratio, so 800×600 becomes 480×800.
                Bitmap bitmap1 = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), matrix, true);
                Timber.i("bitmap1   " + bitmap1.getByteCount() / 1024 / 1024 + " M" + "宽度为" + bitmap2.getWidth() + "高度为" + bitmap2.getHeight());
                //将转换后的bitMap再转换成 设置好的宽高
                Bitmap bitmap = Bitmap.createScaledBitmap(bitmap1, 480, 800, true);
                // If saving fails this is null, getPath throws, and the catch below handles it.
                saveMyBitmap = saveMyBitmap(bitmap);
                // The compressed copy is only displayed and measured. upPhoto uploads the PNG at
                // saveMyBitmap.
                String newBitmPath = BitmapUtil.compressImage(saveMyBitmap.getPath());
                BitmapWorkerTask task = new BitmapWorkerTask(ivFootPicCamera);
                task.execute(newBitmPath);
                long newFileSize = new File(newBitmPath).length();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inJustDecodeBounds reads only width and height for the log, without allocating
                // pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(newBitmPath, options);
                Timber.i("newFileSize   " + newFileSize + " width  " + options.outWidth + "height " + options.outHeight);
                upPhoto();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.CrashReport(getClass().getSimpleName() + "拍照错误为：" + e.toString());
                ToastUtil.showShort("上传失败");
            }
        }
    }

    /**
     * Upload attempts for the current shot. It is reset in onActivityResult and on success.
     */
    private int upCount = 0;

    private void upPhoto() {
        upCount++;
        Timber.i(" upPhoto  upCount " + upCount);
        mPresenter.footPhotoFile(new File(saveMyBitmap.getAbsolutePath()), new FileUploadObserver<PictureUp>() {
            @Override
            public void onUpLoadSuccess(PictureUp pictureUp) {
                List<PictureUp.ModelListBean> picList = pictureUp.getModel_list();
                if (picList != null && !picList.isEmpty()) {
                    // Only the first entry's group id is used.
                    feet_id = picList.get(0).getFile_group_id();
                    upCount = 0;
                    // An empty id still fills the progress bar but keeps Next hidden.
                    if (!TextUtils.isEmpty(feet_id)) {
                        showNext();
                        AudioBdManager.getInstance(getContext()).speak(getResources().getString(R.string.pic_button_next));
                    }

                }
                if (pbPicUp != null) {
                    pbPicUp.setProgress(100);
                }
            }

            @Override
            public void onUpLoadFail(Throwable e) {
                Timber.i("上传失败 " + e.getMessage());
                // upCount has already been incremented, so the first failure (1) retries and the
                // second (2) stops. That allows at most two attempts per shot.
                if (upCount < 2) {
                    upPhoto();
                }
                if (pbPicUp != null) {
                    pbPicUp.setProgress(0);
                }
            }

            @Override
            public void onProgress(final int progress) {
                Timber.i("progress  " + progress);
                // The fragment may be detached by the time progress arrives.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Only positive values move the bar.
                        if (progress > 0) {
                            pbPicUp.setProgress(progress);
                        }
                    }
                });
            }
        });
    }


    private void sendPhoto() {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("pictureLeftInstep", dataBean.getPictureLeftInstep());
        arrayMap.put("pictureLeftSole", dataBean.getPictureLeftSole());
        arrayMap.put("pictureRightInstep", dataBean.getPictureRightInstep());
        arrayMap.put("picureRightSole", dataBean.getPicureRightSole());
        // If every step was passed, nothing is sent. The map is built first but used only after
        // this check.
        if (TextUtils.isEmpty(dataBean.getPictureLeftInstep()) && TextUtils.isEmpty(dataBean.getPictureLeftSole()) && TextUtils.isEmpty(dataBean.getPictureRightInstep()) && TextUtils.isEmpty(dataBean.getPicureRightSole())) {
            return;
        }
        RequestBody registerRequestBody = GsonUtil.getRequestBody(arrayMap);
        RetrofitFactory.create(IApiStores.class).footPhotoDataInsert(registerRequestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseCount>() {
            @Override
            public void accept(BaseCount baseCount) throws Exception {
                Timber.i(baseCount.getDataType());
                Toast.makeText(getContext(), "提交成功", Toast.LENGTH_LONG).show();
                AudioBdManager.getInstance(getContext()).speak(getString(R.string.audio_footpic_commit_result));

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Timber.e(throwable, "footPhotoDataInsert");
                ToastUtil.showShort("提交失败");
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERAPRESS) {
            // Indices follow the request array: 0 is camera and 1 is storage. Both must be granted
            // before the camera opens.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getContext(), "对不起你没有同意该权限", Toast.LENGTH_LONG).show();
            } else {
                startCamera();
            }
        }
    }

    /**
     * The last saved PNG. upPhoto uploads it and setTakeCameraFlag renames it, so it must belong
     * to the shot whose id is in feet_id.
     */
    File saveMyBitmap;

    /**
     * createTempFile puts random digits between "foot_0" and ".png", so repeated shots get
     * distinct files. PNG is lossless, so the quality value 50 has no effect. If the file cannot
     * be created or written, the method returns null.
     */
    public File saveMyBitmap(Bitmap mBitmap) {
        File f = null;
        FileOutputStream fOut = null;
        File dirPictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        try {
            f = File.createTempFile("foot_0", ".png", dirPictures);
            fOut = new FileOutputStream(f);
            mBitmap.compress(Bitmap.CompressFormat.PNG, 50, fOut);
            fOut.flush();
            fOut.close();
            Timber.i("saveMyBitmap  " + f.getAbsolutePath());
        } catch (Exception e1) {
            e1.printStackTrace();
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (Exception ignored) {
                }
            }
            if (f != null) {
                f.delete();
            }
            f = null;
        }
        return f;
    }

    /**
     * Returns null instead of throwing on any failure.
     */
    public static Bitmap getBitmapFromUri(Uri uri, Context mContext) {
        try {
            // 读取uri所在的图片
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), uri);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected FootPicPresenter createPresenter() {
        return new FootPicPresenter();
    }


    /**
     * 上传失败
     */
    @Override
    public void picUpError() {
        ToastUtil.showShort(getString(R.string.picture_upload_failed));
    }

    @Override
    public void picResult(PictureUp.ModelListBean pictureUpBean) {
        // Records the id and speaks the prompt, but unlike the upload callback in upPhoto it does
        // not call showNext.
        feet_id = pictureUpBean.getFile_group_id();
        AudioBdManager.getInstance(getContext()).speak(getResources().getString(R.string.pic_button_next));
    }

}
