/*
 * Groups static helpers for external storage and files. They check whether the card is mounted and
 * how much room it has, and build, name, size, rename and delete files. They also copy a local
 * file or a downloaded URL to a target path. A download goes through getNetworkInputStream, which
 * holds the whole body in memory; writeNetWorkFileToDir then writes that buffer out. Failures
 * mostly come back as false, 0, an empty string or null.
 */
package net.dravator.temp.file;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.dravator.temp.dialog.ToastView;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;

/**
 * SD卡相关的辅助类
 * 
 */
public class FileRwUtil {
	/**
	 * 获取SD卡剩余空间
	 */
	public static long getFreeSpaceOnSd() {
		long freeSpaceOnSd = 0;
		// Only the unmounted state gives 0; any other state is measured. Both factors are long,
		// e.g. 1000 free blocks of 4096 bytes give 4096000.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED)){ // 判断SD卡是否存在
			freeSpaceOnSd = 0;
		}else{
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
			long   blockSize   =stat.getBlockSize();//Size   in   bytes
			long   availableBlocks   =stat.getAvailableBlocks();
			freeSpaceOnSd = availableBlocks * blockSize;
		}
		return freeSpaceOnSd;
	}
	
	/***
	 * 创建文件的方法以及文件的存放目录
	 * @param filePath 创建文件的名字
	 * @param cacheDir 文件存放目录
	 * @return
	 */
	public static File createFile(String filePath,String cacheDir){
		// mkdir makes only the last directory level, and nothing is created for the file itself.
		// cacheDir is joined by plain concatenation, so it needs a trailing separator: "/x/cache/"
		// and "a.jpg" give "/x/cache/a.jpg".
		File f = new File(cacheDir);
		if (!f.exists()) {
			f.mkdir();
		}
		String sdFilePath = cacheDir + filePath;
		return new File(sdFilePath);
	}
	
	public static boolean hasFile(String imgPath){
		if(TextUtils.isEmpty(imgPath)){
			return false;
		}else{
			File file = new File(imgPath);
			// An existing but empty file counts as absent.
			if(file != null && file.exists() && file.length() > 0){
				return true;
			}else{
				return false;
			}
		}
		
	}
	
	public static String getFileName(String path){
		// With no separator lastIndexOf gives -1, so the whole path comes back; "a/b/c.jpg" gives
		// "c.jpg".
		return (TextUtils.isEmpty(path)) ? "" : path.substring(path.lastIndexOf(File.separator)+1);
	}
	
	public static String getFileSuffix(String path){
		// Includes the dot, e.g. "a/b.jpg" gives ".jpg"; a path without a dot gives "".
		return (TextUtils.isEmpty(path) || path.lastIndexOf(".") < 0) ? "" : path.substring(path.lastIndexOf("."));
	}
	public static String getFileDir(String path){
		// "a/b/c.jpg" gives "a/b". A non-null path must contain a separator, or substring(0, -1)
		// throws.
		return (path==null) ? null : path.substring(0, path.lastIndexOf(File.separator));
	}
	/**
	 * 文件重命名
	 * @param path
	 * @param newName
	 * @return
	 */
	public static boolean fileRename(String path,String newName){
		boolean isOk = false;
		if(path != null && newName != null){
			File file = new File(path);
			// newName is used as a whole path, not as a name inside the old directory.
			File newFile = new File(newName);
			isOk = file.renameTo(newFile);
		}
		return isOk;
	}
	/**
	 * 获取当前日期
	 * @return
	 */
	public static String getCurrentDate(){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh-mm");
	    return  format.format(new Date());
	}
	
	/**
	 * 删除目录下的所有文件
	 * @param path
	 */
	public static void removeFileByDir(String path){
		if(!TextUtils.isEmpty(path)){
			File fil = new File(path);
			if(fil!=null && fil.exists()){
				// Only direct children are deleted and the directory itself stays; a non-empty
				// subdirectory fails to delete, and a plain file yields null here and is left
				// alone.
				File fils[] = fil.listFiles();
				if(fils!=null){
					int len = fils.length;
					for(int i = 0;i<len;i++){
						fils[i].delete();
					}
				}
			}
		}
	}
	
	/**
	 * 根据文件的路径进行文件的删除
	 * @param absFileName 文件的路劲
	 * @return
	 */
	public static boolean removeFile(String absFileName){
		boolean result = false;
		if(!TextUtils.isEmpty(absFileName)){
			File file= new File(absFileName); 
			if(file.exists()){
				// False also when the path is empty or the file is missing.
				result = file.delete();
			}
		}	
		return result;
	}
	
	/**
	 * 文件大小
	 */
	public static String getFileSize(String fileUrl){
		// A missing file gives "0k" without calling formatFileSize.
		String finalSize = "0k";
		File file = new File(fileUrl);
		if(file.exists()){
			long size = file.length();
			finalSize = formatFileSize(size);
		}
		return finalSize;
	}

	private static String formatFileSize(long fileS) {// 转换文件大小
		String fileSizeString ="";
		// Each step divides by a power of 1024 and keeps two decimals with no forced integer
		// digit: 512 gives "512.00B", 1536 gives "1.50K" and 0 gives ".00B".
		DecimalFormat df = new DecimalFormat("#.00");
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "K";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "M";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "G";
		}
		return fileSizeString;
	}
	
	/**
	 * 指定网络图片地址，获取图片流
	 * @param urlPath
	 * @return
	 */
	public static InputStream getNetworkInputStream(String urlPath) {
        // Reads the whole response into memory; returns null on any failure, a reply other than
        // 200 (such as 404) included.
        InputStream data = null;
        GetMethod getMethod = null;
        try {
            HttpClient httpClient = new HttpClient();
            getMethod = new GetMethod(urlPath);
            httpClient.executeMethod(getMethod);
            byte[] responseBody = getMethod.getResponseBody();//读取为字节数组
            System.out.println();
            data = getMethod.getStatusCode() == 200 ? new ByteArrayInputStream(responseBody) : null;
        } catch (Throwable ex) {
            System.out.println(ex.toString());
        } finally {
            if (getMethod != null) {
                // Runs on every path; the body is already in a byte array, so the returned stream
                // stays readable after the connection is released.
                getMethod.releaseConnection();
            }
        }
        return data;
    }
	/**
	 * 网络文件写到本地
	 * @param filePath
	 * @param targetFilePath
	 * @return
	 */
	public static boolean writeNetWorkFileToDir(String filePath,String targetFilePath){
		InputStream fileInputStream = null;
		FileOutputStream fileOutputStream = null;
		boolean isWrite = false;
		int len;
		try{
			if(!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(targetFilePath)){
				// Fetched first: a failed download leaves an earlier file in place.
				fileInputStream = getNetworkInputStream(filePath);
				if(fileInputStream == null){
					// Returning here still runs the finally block, which finds nothing to close.
					return false;
				}
				// Directory part with its trailing slash, e.g. "/x/img/a.jpg" gives "/x/img/".
				String path = targetFilePath.substring(0, targetFilePath.lastIndexOf("/")+1);
				File file1 = new File(path);
				if(!file1.exists()){
					file1.mkdirs();
				}
				File file = new File(targetFilePath);
				if(!file.exists()){
					file.createNewFile();
				}else{
					//文件存在删除后新创建
					file.delete();
					file.createNewFile();
				}
				fileOutputStream = new FileOutputStream(targetFilePath);
				// For the in-memory stream, available() is the whole remaining body, so the loop
				// usually copies it in one write.
				byte[] buf = new byte[fileInputStream.available()];
				while((len = fileInputStream.read(buf))>0){
					fileOutputStream.write(buf, 0, len);
					fileOutputStream.flush();
				}
				// True once the stream was copied; a reply other than 200 gave no stream above.
				isWrite = true;
			}
		}catch (Exception e) {
			isWrite = false;
		}finally{
			try {
				if(fileOutputStream != null){
					fileOutputStream.close();
				}
				if(fileInputStream != null){
					fileInputStream.close();
				}
			} catch (IOException e) {
			}
		}
		return isWrite;
	}
	
	/**
	 * 文件写到本地
	 * @param filePath
	 * @param targetFilePath
	 * @return
	 */
	public static boolean writeFileToDir(String filePath,String targetFilePath){
		FileInputStream fileInputStream = null;
		FileOutputStream fileOutputStream = null;
		boolean isWrite = false;
		int len;
		try{
			if(!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(targetFilePath)){
				String path = targetFilePath.substring(0, targetFilePath.lastIndexOf("/")+1);
				File file1 = new File(path);
				if(!file1.exists()){
					file1.mkdirs();
				}
				File file = new File(targetFilePath);
				// The target is removed and recreated before the source is opened, so a source
				// that cannot be opened returns false and leaves an empty target.
				if(file.exists()){
					file.delete();
				}
				file.createNewFile();
				fileInputStream = new FileInputStream(filePath);
				if(fileInputStream != null){
					fileOutputStream = new FileOutputStream(targetFilePath);
					// available() sizes the buffer, and reading ends when read gives 0 or -1.
					byte[] buf = new byte[fileInputStream.available()];
					while((len = fileInputStream.read(buf))>0){
						fileOutputStream.write(buf, 0, len);
						fileOutputStream.flush();
					}
					isWrite = true;
				}
			}
		}catch (Exception e) {
			isWrite = false;
		}finally{
			try {
				if(fileOutputStream != null){
					fileOutputStream.close();
				}
				if(fileInputStream != null){
					fileInputStream.close();
				}
			} catch (IOException e) {
			}
		}
		return isWrite;
	}
	
	/**
	 * 获取文件流的长度
	 * @param path
	 * @return
	 */
	public static long getFileLen(String path){ 
		long fileLength = 0L;
		// 0 when the path is empty or no file exists there.
		if(!TextUtils.isEmpty(path)){
			File file = new File(path);
			if(file.exists()){
				fileLength = file.length();
			}
		}
		return fileLength;
	} 
	/**
	 * 检查sdcard是否存在
	 * @return
	 */
	public static boolean checkSdcard(){
		boolean state = false;
		// Unlike getFreeSpaceOnSd, only MEDIA_MOUNTED passes; any other state shows a toast
		// through ToastView and returns false.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){ // 判断SD卡是否存在
			state = true;
		}else{
			ToastView.showToast("请检查存储卡是否存在");
			state =  false;
		}
		return state;
	}
	
	/**
	 * 获取sdcard的状态
	 * @return
	 */
	public static boolean sdcardState(){
		// Same test as checkSdcard but without showing a toast.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){ // 判断SD卡是否存在
			return true;
		}else{
			return false;
		}
	}
}
