/*
 * Downloads one byte range of a file on its own thread and writes it into the shared target file
 * at that range's offset. The range is requested with an HTTP Range header. Each chunk read is
 * written at start plus the bytes written so far, and that position is saved under
 * "thread"+threadId. getSum reports progress, and setFlag(false) or interrupt stops the loop once
 * the current read returns.
 */
package com.cs.csgamesdk.util;

import android.app.Activity;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class MultiThread extends Thread {
    // 开始位置
    private long start;
    // 结束位置
    private long end;
    private int threadId;
    // 下载路径
    private String urlPath;
    //下载保存路径
    private String filePath;
    // 本线程已下载大小
    private volatile long sum = 0;
    // 上下文
    private Activity activity;
    //是否继续下载
    private volatile boolean flag = true;

    public MultiThread(Activity activity, int threadId, long start, long end,
                       String urlPath, String filePath) {
        this.start = start;
        this.end = end;
        this.urlPath = urlPath;
        this.filePath = filePath;
        this.threadId = threadId;
        this.activity = activity;
    }

    public long getSum() {
        return sum;
    }

    @Override
    public void run() {
        URL url = null;
        InputStream is = null;
        RandomAccessFile raf = null;

        try {
            url = new URL(urlPath);
            URLConnection connection = url.openConnection();
            //URLConnection 的setAllowUserInteraction()方法的目的是设置是否允许用户交互
            connection.setAllowUserInteraction(true);
            // The Range end is inclusive, so start 0 and end 99 asks for 100 bytes.
            connection.setRequestProperty("Range", "bytes=" + start + "-" + end);
            is = connection.getInputStream();
            byte[] buffer = new byte[1024 * 100];

            File fl = new File(filePath);
            raf = new RandomAccessFile(fl, "rw");
            // Seeking to this thread's own offset lets several threads write separate parts of one
            // file opened in "rw" mode.
            raf.seek(start);
            int len = is.read(buffer);
            // The stop flag and the interrupt are checked only between reads, so a blocked read
            // delays stopping.
            while (flag && len != -1 && !this.isInterrupted()) {
                // sum is volatile so getSum on another thread sees the latest count. The saved
                // value is an absolute file position: start 1000 after 300 bytes stores 1300.
                sum += len;
                raf.write(buffer, 0, len);
                // 保存当前下载位置
                SharedPreferenceUtil.savePreference(activity, "thread" + threadId, start + sum);
                len = is.read(buffer);
            }
        } catch (MalformedURLException e) {
            // Errors are only logged. The thread ends with sum at the bytes written so far, and
            // the caller gets no separate signal.
            Log.e("err", e.toString());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("err", e.toString());
            e.printStackTrace();
        } finally {
            try {
                if (raf != null) {
                    raf.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

}
