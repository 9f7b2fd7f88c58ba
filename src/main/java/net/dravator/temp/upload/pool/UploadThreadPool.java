/*
 * Runs upload jobs on one shared fixed-size pool, created when the class loads and sized by
 * CpuCores.getNumCores(). execute wraps an entity in a WorkThread, which on a worker thread calls
 * the listener stored on that entity and returns the entity. The entity's listener must be set
 * before execute, because call() invokes it directly. Threads come from a factory that lowers
 * their priority.
 */
package net.dravator.temp.upload.pool;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

import net.dravator.temp.upload.UploadFileEntity;

/**
 * 线程池<br>
 */
public class UploadThreadPool {
	
	private ExecutorService executorService;
	
	/** 线程池单例对象 */
	private static UploadThreadPool uploadThreadPool = new UploadThreadPool();
	
	private UploadThreadPool(){
		executorService  = Executors.newFixedThreadPool(CpuCores.getNumCores(),new DefaultThreadFactory());
	}
	
	public static UploadThreadPool getInstance() {
		return uploadThreadPool;
	}
	
	public void execute(UploadFileEntity uploadFileEntity){
		WorkThread workThread = new WorkThread(uploadFileEntity);
		// Neither future is kept, so callers get no result or exception back.
		executorService.submit(new FutureTask<UploadFileEntity>(workThread));
	}
	/**
	 * 文件上传工作对象 *
	 */
	public class WorkThread implements Callable<UploadFileEntity> {
		
		UploadFileEntity uploadFileEntity;
		public WorkThread(UploadFileEntity uploadFileEntity) {
			this.uploadFileEntity = uploadFileEntity;
		}
		
		@Override
		public UploadFileEntity call() throws Exception {
			uploadFileEntity.getUploadListener().upload(uploadFileEntity);//回调
			return uploadFileEntity;
		}
	}
	
	/**
	 * 上传监听
	 */
	public interface IUploadListener{
		void upload(UploadFileEntity uploadFileEntity);
	}
	
	/**
     * 默认线程工厂
     */
    private static class DefaultThreadFactory implements ThreadFactory {

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            // NORM_PRIORITY is 5, so workers run at 4.
            t.setPriority(Thread.NORM_PRIORITY - 1);// 设置较低的优先级
            return t;
        }

    }
}
