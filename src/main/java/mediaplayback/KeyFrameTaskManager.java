/*
 * Cuts a source bitmap into thumbnail crops on a fixed thread pool. enqueue records the bitmap, a
 * start index and the thumbnail list, and pre-fills the result list. executeTasks then submits one
 * FrameCropTask per entry, starting at the index and working outward, and each task writes its
 * crop back into the result list by index. stop shuts the pool down so no more work is accepted.
 */
package mediaplayback;

import android.graphics.Bitmap;

import com.pelsatro.goddess.publics.exo.video.ThumbnailInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import util.Logger;

public class KeyFrameTaskManager {
    private final ExecutorService executor;
    private final BlockingQueue<ThumbnailInfo> taskQueue; // 任务队列
    private final List keyFrames; // 关键帧结果列表
    private boolean running = false;
    private int index;
    private Bitmap bitmap;

    // 构造函数
    public KeyFrameTaskManager(int threadCount) {
        this.executor = Executors.newFixedThreadPool(threadCount); // 固定线程池
        this.taskQueue = new LinkedBlockingQueue<>(); // 无限容量队列
        // Synchronized because pool threads call set on it concurrently while callers may read it
        // through getKeyFrames.
        this.keyFrames=Collections.synchronizedList(new LinkedList<>());
        Logger.info("初始化队列");
    }

    // 添加任务到队列
    public void enqueue(List<ThumbnailInfo> list,  Bitmap bitmap,int index) {
        this.bitmap=bitmap;
        this.index=index;
        taskQueue.clear();
        taskQueue.addAll(list);
        // 结果列表预先放入同样的条目，由任务按下标替换
        keyFrames.addAll(list);
    }

    // 执行锁定下标的近邻任务（左右两侧）
    public void executeTasks() {
        if (taskQueue == null || taskQueue.isEmpty()) {
            Logger.info("任务队列为空，无需执行");
            return;
        }
        // 检查下标是否有效
        if (index < 0 || index >= taskQueue.size()) {
            Logger.info("指定下标超出队列范围（队列大小：" + taskQueue.size() + "）");
            return;
        }
        List<ThumbnailInfo> snapshot = new ArrayList<>(taskQueue);

        Logger.info("\n1. 执行下标 " + index + " 及右侧任务：");
        // With five items and index 2, the submission order is 2, 3, 4, then 1, 0, so the pool
        // starts on the chosen frame and its right side before the left.
        for (int i = index; i < snapshot.size(); i++) {
            ThumbnailInfo task = snapshot.get(i);
            executor.submit(new FrameCropTask(task, keyFrames, bitmap));
        }

        Logger.info("\n2. 执行下标 " + index + " 左侧任务：");
        for (int i = index - 1; i >= 0; i--) {
            ThumbnailInfo task = snapshot.get(i);
            executor.submit(new FrameCropTask(task, keyFrames, bitmap));
        }
    }

    // 获取完成任务
    public List getKeyFrames(){
        Logger.info("完成取关键帧:"+keyFrames.size());
        return keyFrames;
    }

    // 手动停止管理器
    public void stop() {
        Logger.info("停止取关键帧");
        if (executor.isShutdown()) return;
        // shutdown still lets already submitted crops finish; clearing the queue only makes a
        // later executeTasks return early.
        executor.shutdown();
        if(!taskQueue.isEmpty()){
            taskQueue.clear(); // 清空剩余任务
        }
    }
}
