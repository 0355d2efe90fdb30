/*
 * Uploads a foot photo as a multipart request and reports the outcome through a caller-supplied
 * observer.
 */
package com.comm.util.pro;

import com.comm.util.base.CBasePresenter;
import com.comm.util.bean.PictureUp;
import com.comm.util.rx.FileUploadObserver;
import com.comm.util.rx.ICommonApis;
import com.comm.util.rx.RetrofitFactory;
import com.comm.util.rx.UploadFileRequestBody;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MultipartBody;

public class FootPicPresenter extends CBasePresenter<IFootPicContract.View> {
    public void footPhotoFile(File file,FileUploadObserver<PictureUp> observer){
        // The same observer is given to the request body and later subscribed to the response.
        UploadFileRequestBody fileRequestBody=new UploadFileRequestBody(file,observer);
        // The server receives the part under form field "file", with the file's own name as
        // filename.
        MultipartBody.Part certUrlForm= MultipartBody.Part.createFormData("file",file.getName(),fileRequestBody);
        // The request runs on the io scheduler, and results are delivered on the Android main
        // thread.
        RetrofitFactory.createFile(ICommonApis.class).imgUpServer(certUrlForm)
                .subscribeOn(Schedulers.io())  //请求网络
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer);
    }
}
