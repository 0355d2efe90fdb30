/*
 * Static helpers that choose an avatar image from a role string or a participant number, attach a
 * drawable to one side of a TextView, and turn file contents or bytes into Base64 text. The avatar
 * methods fall back to a default image when nothing matches.
 */
package com.comm.util;

import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * description： 设置ImageView 方法的帮助类
 */
public class ImageViewUtil {

  /**
   * description： 设置用不同头像
   *
   * @param level
   * @param ivAvatarDoc
   */
  public static void setAvatar(String level, ImageView ivAvatarDoc) {
    // "nurse".equals(level) is null-safe, so a null level falls through to the default
    // ic_doctor_one.
    if ("nurse".equals(level)) {
      ivAvatarDoc.setImageResource(R.mipmap.ic_doctor_one);
    } else if ("doctor".equals(level)) {
      ivAvatarDoc.setImageResource(R.mipmap.ic_doctor_two);
    } else if ("leader".equals(level)) {
      ivAvatarDoc.setImageResource(R.mipmap.ic_doctor_three);
    } else {
      ivAvatarDoc.setImageResource(R.mipmap.ic_doctor_one);
    }
  }

  /**
   * description： 包含字段的 设置不同头像
   *
   * @param level
   * @param ivAvatarDoc
   */
  public static void setAvatarContain(String level, ImageView ivAvatarDoc) {
    // Unlike setAvatar, a null level throws here. Checks run in order, so "doctor-leader" matches
    // "doctor" and gets ic_doctor_two.
    if (level.contains("nurse")) {
      ivAvatarDoc.setImageResource(R.mipmap.ic_doctor_one);
    } else if (level.contains("doctor")) {
      ivAvatarDoc.setImageResource(R.mipmap.ic_doctor_two);
    } else if (level.contains("leader")) {
      ivAvatarDoc.setImageResource(R.mipmap.ic_doctor_three);
    } else {
      ivAvatarDoc.setImageResource(R.mipmap.ic_doctor_one);
    }
  }

  /**
   * description： 按参与者身份设置不同头像
   *
   * @param participantType
   * @param ivAvatarDoc
   */
  public static void setMemAvatar(int participantType, ImageView ivAvatarDoc) {
    // -1：系统消息，1：医生，3：患者，6：护士头像，其他：默认头像
    if (-1 == participantType) {
      ivAvatarDoc.setImageResource(R.mipmap.img_avatar_system_msg);
    } else if (1 == participantType) {
      ivAvatarDoc.setImageResource(R.mipmap.img_avatar_doctor);
    } else if (3 == participantType) {
      ivAvatarDoc.setImageResource(R.mipmap.img_avatar_patient);
    } else if (6 == participantType) {
      ivAvatarDoc.setImageResource(R.mipmap.img_avatar_nurse);
    } else {
      ivAvatarDoc.setImageResource(R.mipmap.ic_img_app_home_avatarl_neuter);
    }
  }

  /**
   * 给 textView 设置图片 的方法
   *
   * @param view
   * @param drawable
   */
  public static void setDrawableLeft(TextView view, Drawable drawable) {
    // setCompoundDrawables draws nothing without bounds, so the bounds are set from the drawable's
    // minimum size. The caller's drawable object itself is changed.
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    view.setCompoundDrawables(drawable, null, null, null);
  }

  public static void setDrawableTop(TextView view, Drawable drawable) {
    // Same bounds rule as setDrawableLeft, but the drawable goes above the text.
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    view.setCompoundDrawables(null, drawable, null, null);
  }


  public static String fileBase64String(String fileName) {
    try {
      // The whole file is buffered in memory before encoding. A missing or unreadable file ends in
      // the catch and returns null.
      FileInputStream fis = new FileInputStream(fileName);
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];

      int count = 0;
      // read returns -1 at end of file. A count of 0 writes nothing and the loop goes on.
      while ((count = fis.read(buffer)) >= 0) {
        baos.write(buffer, 0, count);
      }
      fis.close();

      // With Base64.DEFAULT the output is wrapped into lines and ends with a newline.
      String uploadBuffer = new String(Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)); //进行Base64编码
      return uploadBuffer;
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }
  /**
   * This uses the same DEFAULT flag as fileBase64String, so the same bytes give the same text.
   */
  public static String byteToBase64(byte[] buffer) {
    String s = Base64.encodeToString(buffer, Base64.DEFAULT);
    return s;
  }

}
