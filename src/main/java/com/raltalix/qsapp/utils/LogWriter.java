/*
 * Appends timestamped lines to logs.txt in a chosen directory and rotates that file into dated
 * .bak backups once it reaches a size limit. Every reopen, write and rotation runs as a task on
 * one single-thread executor, so tasks run in submission order and the writer, current file and
 * flush time are touched only from that thread. setLogPath must come first, because it opens the
 * writer; until that task has run, writeLogLine finds no writer and drops lines. Size is checked
 * only on flush, at most every five seconds, and each rotation deletes the oldest backups beyond
 * three.
 */
package com.raltalix.qsapp.utils;

import android.os.SystemClock;
import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogWriter {

    /**
     * Compared against the file length shifted right by 20 bits, which gives whole mebibytes.
     */
    private static final int MAX_FILE_SIZE = 1; //以M为单位,1M
    private static final int BAK_FILE_COUNT = 3; //备份文件的数量

    private static final long FLUSH_INTERVAL = 5000; //5秒。
    private static final int BUFF_SIZE = 1024 * 8 * 4;

    private static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat(
            "yyyy:MM:dd kk:mm:ss:SSS");
    private static final SimpleDateFormat BAK_FILE_PART = new SimpleDateFormat("-yyyy-MM-dd-HH-mm-ss");

    private static final String BAK_EXT = ".bak";

    private BufferedWriter mWriter;

    private String mLogDir;
    private String mLogFilePath;
    private File mLogFile;
    //上次刷新时间
    private long mLastMillis = 0;

    private static final String LOG_FILE_NAME = "logs.txt";

    private ExecutorService mExecutors;

    public LogWriter(){
        mExecutors = Executors.newSingleThreadExecutor();
    }

    public void setLogPath(String logPath) throws IllegalArgumentException {
        if (TextUtils.isEmpty(logPath)) {
            throw new IllegalArgumentException("LogWriter.setLogPath logPath should not be nul or empty");
        }

        this.mLogDir = logPath;

        File dirFile = new File(mLogDir);

        if(!dirFile.exists()){
            dirFile.mkdirs();
        }

        // A separator is added only when it is missing, so "/a/log" and "/a/log/" both give
        // "/a/log/logs.txt".
        mLogFilePath = mLogDir.endsWith(File.separator) ? mLogDir + LOG_FILE_NAME : mLogDir + File.separator + LOG_FILE_NAME;
        // Closing before opening lets a later setLogPath switch to a new file. Running this on the
        // executor places it before any write queued afterwards.
        mExecutors.execute(new Runnable() {
            @Override
            public void run() {
                closeWriter();
                openLogWriter();
            }
        });
    }

    public void writeLogToFile(final String msg) throws IOException{

        // The time is taken on the caller's thread, so a line queued behind others still carries
        // the time of the call. IO errors inside the task are only printed.
        final long curMillis = System.currentTimeMillis();

        mExecutors.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    writeLogLine(msg, curMillis);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //写入一行日志
    private void writeLogLine(String msg, long curMillis) throws IOException{
        String datetime = DATE_TIME_FORMAT.format(curMillis);
        StringBuffer sb = new StringBuffer(datetime);
        sb.append(' ');
        sb.append(msg);
        sb.append('\n');

        if(mWriter != null) {
            mWriter.write(sb.toString());

            long uptime = SystemClock.elapsedRealtime();

            // Flushing and the size check happen together and are throttled by elapsed real time.
            // Because mLastMillis starts at 0, the first written line flushes. With one line per
            // second, only about one in five triggers a flush, so the file can pass the limit by
            // up to five seconds of output before it rotates.
            if (uptime - mLastMillis >= FLUSH_INTERVAL) {
                L.d("Simon", "writeLog curMillis - mLastMillis >= FLUSH_INTERVAL");
                mWriter.flush();

                mLastMillis = uptime;

                // Integer division by 2^20: 1,048,575 bytes gives 0 and no rotation, while
                // 1,572,864 bytes gives 1, which meets MAX_FILE_SIZE.
                long fileSize = mLogFile.length() >>> 20;
                long fileSize1 = mLogFile.length();
                L.d("Simon", "writeLog filesize: " + fileSize1 + "  M:" + fileSize);

                if (fileSize >= MAX_FILE_SIZE) {
                    L.d("Simon", "writeLog fileSize > MAX_FILE_SIZE");
                    rotateLogFile(curMillis);
                    //清理老的备份文件
                    deleteOldBakFiles();
                }
            }
        }
    }

    //1、关掉旧的log文件
    //2、把它改名
    //3、建立新的log文件
    private void rotateLogFile(long curMillis) {
        //1、关掉文件输入流
        closeWriter();
        //2、改文件名，在原文件名后加上时间和备份后缀
        String dt = BAK_FILE_PART.format(curMillis);
        // A backup is named logs.txt + "-yyyy-MM-dd-HH-mm-ss" + ".bak". The fields run from year down
        // to second, so name order follows time order.
        StringBuilder newName = new StringBuilder(this.mLogFilePath)
                .append(dt)
                .append(BAK_EXT);

        L.d("Simon", "asd new file：" + newName.toString());
        File backupFile = new File(newName.toString());
        // If renameTo returns false, the file keeps its name and openLogWriter below reopens that
        // same file in append mode.
        mLogFile.renameTo(backupFile);

        //3、建立新的日志文件，并且开启日志文件
        openLogWriter();
    }

    //清理老的备份文件，保留最近的几个。
    private void deleteOldBakFiles() {
        //查找备份文件，

        File dirFile = new File(mLogDir);

        if(!dirFile.exists()){
            L.d("Simon", "deleteOldBakFiles !dirFile.exists()");
            return;
        }

        File[] files = dirFile.listFiles();
        if (files == null || files.length == 0) {
            L.d("Simon", "deleteOldBakFiles files == null || files.length == 0");
            return;
        }
        List<File> bakFileList = new ArrayList<File>();
        for(File f : files){
            if(f.getName().endsWith(BAK_EXT)){
                bakFileList.add(f);
            }
        }

        // Every file in the directory whose name ends in .bak is counted, not only backups named
        // by rotateLogFile.
        if(bakFileList.size() <= BAK_FILE_COUNT){
            L.d("Simon", "deleteOldBakFiles bakFileList.size() <= BAK_FILE_COUNT");
            return;
        }

        //把它变成数组
        File[] bakFiles = new File[bakFileList.size()];
        for(int i = 0; i < bakFiles.length; i++){
            bakFiles[i] = bakFileList.get(i);
        }

        //保留最新的BAK_FILE_COUNT个，删除其余的备份文件
        deleteOldFiles(bakFiles,BAK_FILE_COUNT);
    }

    //删去老的文件，从index开始删
    private void deleteOldFiles(File[] files, int index) {
        //按文件名降序排列
        Arrays.sort(files, new Comparator() {

            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByName((File) lhs, (File) rhs);
            }

            public int compareByName(File f1, File f2) {
                return f2.getName().compareTo(f1.getName());
            }
        });

        // The sort above is by name descending, which for these backup names puts the newest
        // first. With five backups, j runs over 3 and 4, so the two oldest are deleted and three
        // remain.
        for (int j = index; j < files.length; j++) {
            File f = files[j];
            L.i("Simon", "deleteOldFiles f:" + f.getName() );
            FileUtils.deleteFile(f);
        }


    }

    private void openLogWriter(){
        mLogFile = new File(this.mLogFilePath);
        if(!mLogFile.exists()){
            try {
                mLogFile.createNewFile();
            }catch (IOException e){
                e.printStackTrace();
            }
        }
        FileWriter fr = null;
        try {
            // Append mode keeps earlier lines when an existing file is reopened, for example by a
            // repeated setLogPath.
            fr = new FileWriter(mLogFile,true);//开启日志文件
        }catch (IOException e){
            e.printStackTrace();
        }
        if(fr != null) {
            mWriter = new BufferedWriter(fr, BUFF_SIZE);
        }
    }

    private void flushWriter(){
        if(mWriter != null) {
            try {
                mWriter.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void closeWriter(){
        if(mWriter != null) {
            try {
                mWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
