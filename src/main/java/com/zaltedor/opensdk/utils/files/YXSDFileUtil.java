/*
 * Reports whether external storage is mounted and whether a given relative path exists under its
 * root directory.
 */
package com.zaltedor.opensdk.utils.files;

import android.os.Environment;

import java.io.File;

/**
 * 描述:文件操作
 */
public class YXSDFileUtil {

    /**
     * 判断SD卡是否已挂载
     */
    public static boolean isSdCardExist() {
        String state=Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; a read-only mount returns false.
        if(state.equals(Environment.MEDIA_MOUNTED)){//SD卡存在
            return true;
        }
        return false;
    }

    /**
     * 判断SD卡中，是否存在指定路径的文件（传递路径，从SD卡根目录开始计算）
     * @param path
     * @return
     */
    public static boolean isFileExitInSdCard(String path){
        boolean isExit=false;
        // path is joined to the external storage root, so "a/b.txt" checks a/b.txt inside that
        // root.
        File file=new File(Environment.getExternalStorageDirectory(),path);
        if(file!=null && file.exists()){
            isExit=true;
        }
        return isExit;
    }


}
