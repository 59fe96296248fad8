/*
 * Caches strings on disk, one file per key, through a DiskCache that tracks each file's last-use
 * time, the total bytes and the file count, and evicts the least recently used file when a limit
 * is passed. Instances are shared per directory and process id in a static map. put writes the
 * value exactly as given. getAsString reads the whole file back and treats a leading "13-character
 * save time, '-', seconds, space" header as an expiry: expired entries are deleted and null is
 * returned, otherwise the header is stripped. The scan of files already on disk runs on a
 * background thread, so the totals can be low just after construction.
 */
package com.example.DXSocketLib.cache;

import android.content.Context;
import android.os.Process;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 基于文件的String缓存，读取时检查数据中的过期时间头
 */
public class ACache {

    /**
     * InstanceFactory
     *
     */
    private static final Map<String, ACache> instances = new HashMap<>();

    /**
     * disk cache
     */
    private DiskCache diskCache;

    private ACache(File cacheDir, long maxSize, int maxCount) {
        // A directory that is missing and cannot be created makes construction fail with a
        // RuntimeException.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + cacheDir.getAbsolutePath());
        }
        diskCache = new DiskCache(cacheDir, maxSize, maxCount);
    }

    public static ACache getCache(Context context) {
        return getNamedCache(context, "ACache");
    }

    public static ACache getNamedCache(Context context, String cacheName) {
        File cacheDir = new File(context.getCacheDir(), cacheName);
        // The default named cache allows 50,000,000 bytes and Integer.MAX_VALUE files.
        return openCache(cacheDir, 1000 * 1000 * 50, Integer.MAX_VALUE);
    }

    public static ACache openCache(File dir, long maxSize, int maxCount) {
        // The lookup and the put build the same key, because an absolute File's string form is its
        // absolute path. The limits given only take effect when this call creates the instance;
        // later calls return the existing one unchanged.
        ACache cache = instances.get(dir.getAbsoluteFile() + ACache.processSuffix());
        if (null == cache) {
            cache = new ACache(dir, maxSize, maxCount);
            instances.put(dir.getAbsolutePath() + ACache.processSuffix(), cache);
        }
        return cache;
    }


    private static String processSuffix(){
        // Gives "_" plus the current process id, for example "_1234".
        return "_" + Process.myPid();
    }


    /**
     * 缓存相关工具方法
     */

    private static class ExpiryHelper {

        /**
         * 判断缓存的String数据是否到期
         *
         * @param str 包含过期时间
         * @return true：到期了 false：还没有到期
         */
        private static boolean isStringExpired(String str) {
            // Converts with the platform default charset. The header is ASCII digits, '-' and a
            // space, so its byte positions match its character positions.
            return isExpired(str.getBytes());
        }

        /**
         * 判断缓存的byte数据是否到期
         *
         * @param data 包含过期时间
         * @return true：到期了 false：还没有到期
         */
        private static boolean isExpired(byte[] data) {
            String[] times = splitExpiryHeader(data);
            if (times != null && times.length == 2) {
                try {
                    // The save time is in milliseconds and the expiry in seconds. With save time T
                    // and expiry 60, the entry expires once the clock passes T + 60000.
                    long mSetTime = Long.valueOf(doCutZeroPrefixIfNeed(times[0]));
                    long mExpireTime = Long.valueOf(times[1]);
                    if (System.currentTimeMillis() > (mSetTime + mExpireTime * 1000)) {
                        return true;
                    }
                } catch (NumberFormatException e) {
                    return false;
                }
            }
            return false;
        }

        /**
         * 判断数据是否有hearder
         *
         * @param data 数据
         */
        private static boolean hasExpiryHeader(byte[] data) {
            // Needs more than 15 bytes, a '-' at index 13 and a first space after index 14. That
            // means 13 save-time characters, at least one expiry character, then the space.
            return !(data == null || data.length <= 15) && (data[13] == '-' && indexOfByte(data, ' ') > 14);
        }

        /**
         * 获取时间头
         *
         * @param data 保存的数据文件
         * @return 头
         */
        private static String[] splitExpiryHeader(byte[] data) {
            if (hasExpiryHeader(data)) {
                String saveTimeString = new String(copyRange(data, 0, 13));
                // The expiry text runs from just after the '-' up to, but not including, the first
                // space.
                String expiryTimeString = new String(copyRange(data, 14, indexOfByte(data, ' ')));
                return new String[]{saveTimeString, expiryTimeString};
            }
            return null;
        }

        /**
         * 去除字符前的 '0'
         */
        private static String doCutZeroPrefixIfNeed(String str) {
            while (str.startsWith("0")) {
                // Removes leading '0' characters one at a time. A string of only zeros ends up as
                // "".
                str = str.substring(1, str.length());
            }
            return str;
        }

        /**
         * 去除时间头
         *
         * @param value 时间头 + 分隔符 + 数据
         * @return 数据
         */
        private static String stripExpiryHeader(String value) {
            // Values without a valid header, and null, are returned unchanged.
            if (value == null || !hasExpiryHeader(value.getBytes())) {
                return value;
            }
            // Keeps everything after the first space, so a value that itself contains spaces stays
            // whole.
            return value.substring(value.indexOf(' ') + 1, value.length());
        }

        private static byte[] copyRange(byte[] source, int from, int to) {
            int range = to - from;
            if (range < 0) {
                // A negative range is rejected. A range that runs past the end of source leaves
                // the missing tail as zero bytes.
                throw new IllegalArgumentException(from + " > " + to);
            }
            byte[] bytes = new byte[range];
            System.arraycopy(source, from, bytes, 0, Math.min(source.length - from, range));
            return bytes;
        }

        /**
         * @param byArray data
         * @param b       char
         */
        private static int indexOfByte(byte[] byArray, char b) {
            // Returns the first index of b, or -1 if it is absent. The byte is widened to int
            // before the compare, so only ASCII characters can match.
            for (int index = 0; index < byArray.length; index++) {
                if (byArray[index] == b) {
                    return index;
                }
            }
            return -1;
        }

    }

    /**
     * 读取缓存的String数据，已过期则删除并返回null
     *
     * @param key 键值对的key
     */
    public String getAsString(String key) {
        // touchFile marks a tracked file as just used, so reads count as use for eviction.
        File file = diskCache.touchFile(key);
        if (!file.exists()) {
            return null;
        }

        boolean removeFile = false;
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(file));
            StringBuilder sb = new StringBuilder();
            char[] buffer = new char[1024];
            int read;
            // Reads raw characters, so line breaks in the value are kept.
            while ((read = in.read(buffer)) != -1) {
                sb.append(buffer, 0, read);
            }
            // The expiry check and header removal use the whole file content, read with
            // FileReader's default charset.
            if (!ExpiryHelper.isStringExpired(sb.toString())) {
                return ExpiryHelper.stripExpiryHeader(sb.toString());
            } else {
                // Deletion waits until the finally block, so the file is removed only after the
                // reader is closed.
                removeFile = true;
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A read error returns null and leaves the file in place.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (removeFile) {
                remove(key);
            }
        }

    }

    /**
     * 保存disk cache
     *
     * @param key   键值对的key
     * @param value 待保存的数据 String value
     */
    public void put(String key, String value) {
        File file = diskCache.fileFor(key);
        // Deletes any earlier file for this key and takes it out of the totals, so recordFile does
        // not count it twice.
        diskCache.removeEntry(key);
        BufferedWriter out = null;
        try {
            // FileWriter creates the file or truncates an existing one.
            out = new BufferedWriter(new FileWriter(file), 1024);
            out.write(value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs in finally, so the file is counted and limits enforced even after a failed
            // write, using whatever size is on disk.
            diskCache.recordFile(file);
        }
    }

    /**
     * remove file for key.
     *
     * @return boolean.
     */
    public boolean remove(String key) {
        // True only if a file was actually deleted. A key with no file gives false.
        return diskCache.removeEntry(key);
    }

    /**
     * 内部类，用于生成diskCacheFile，若超过所设最大值，按照时间进行淘汰旧资源
     */
    public class DiskCache {
        protected File cacheDir;

        /**
         * Maps each tracked file to its last-use time in milliseconds. Iterating it needs its own
         * lock, which evictOldest takes.
         */
        private final Map<File, Long> fileTimes =
                Collections.synchronizedMap(new HashMap<File, Long>());

        /**
         * constructor.
         *
         * @param cacheDir directory to store cache.
         * @param maxSize  max size of files.
         * @param maxCount max count of files.
         */
        private DiskCache(File cacheDir, long maxSize, int maxCount) {
            this.cacheDir = cacheDir;
            this.maxSize = maxSize;
            this.maxCount = maxCount;
            this.currentSize = new AtomicLong();
            this.currentCount = new AtomicInteger();
            // Called last, so the limits and counters exist before the scan thread can use them.
            loadExistingFiles();
        }

        private File touchFile(String key) {
            File file = fileFor(key);
            if (fileTimes.containsKey(file)) {
                Long now = System.currentTimeMillis();
                // Untracked files keep their old timestamp and are not added here.
                file.setLastModified(now);
                fileTimes.put(file, now);
            }
            return file;
        }

        /**
         * Scans on a background thread. Files already tracked are skipped, and when the scan
         * finishes it adds its totals to the current ones.
         */
        private void loadExistingFiles() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int currentSizeTemp = 0;
                    int currentCountTemp = 0;

                    // listFiles gives null if the directory cannot be listed, and then nothing is
                    // added.
                    File[] files = cacheDir.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            if (fileTimes.containsKey(file)) {
                                continue;
                            }
                            currentSizeTemp += sizeOf(file);
                            currentCountTemp++;
                            // Files found on disk use their modification time as their last use.
                            fileTimes.put(file, file.lastModified());
                        }
                        currentSize.addAndGet(currentSizeTemp);
                        currentCount.addAndGet(currentCountTemp);
                    }
                }
            }).start();
        }

        private void recordFile(File file) {
            int currentCountTemp = currentCount.get();
            // Evicts until one more file fits under maxCount. With maxCount 3 and count 3, one
            // eviction brings the count to 2 and the increment below brings it back to 3. With
            // Integer.MAX_VALUE this loop does not run.
            while (currentCountTemp + 1 > maxCount) {
                long changeSize = evictOldest();
                currentCountTemp = currentCount.addAndGet(-1);
                currentSize.addAndGet(-changeSize);
            }
            currentCount.addAndGet(1);

            long currentSizeTemp = sizeOf(file);
            long currentTotalSize = currentSize.get();
            // Evicts oldest files until the new file fits. With maxSize 100, total 80 and a new
            // 30-byte file, it evicts until the total is 70 or less. The loop stops once nothing
            // is tracked, so a file larger than maxSize is still kept.
            while (currentTotalSize + currentSizeTemp > maxSize && !fileTimes.isEmpty()) {
                long changeSize = evictOldest();
                currentTotalSize = currentSize.addAndGet(-changeSize);
            }
            currentSize.addAndGet(currentSizeTemp);
            Long now = System.currentTimeMillis();
            // Uses the same time on disk and in the map, so a later scan and the in-memory order
            // agree.
            file.setLastModified(now);
            fileTimes.put(file, now);
        }

        /**
         * Returns the evicted file's size, measured before deletion, or 0 when nothing is tracked.
         * The entry stays tracked if delete fails on a file that still exists.
         */
        private long evictOldest() {
            if (fileTimes.isEmpty()) {
                return 0;
            }
            Set<Map.Entry<File, Long>> entries = fileTimes.entrySet();
            File leastRecent = null;
            Long leastRecentTime = null;
            // A synchronized map needs its lock held while iterating to avoid a
            // ConcurrentModificationException.
            synchronized (fileTimes) {
                for (Map.Entry<File, Long> entry : entries) {
                    if (leastRecent == null) {
                        leastRecent = entry.getKey();
                        leastRecentTime = entry.getValue();
                    } else {
                        Long lastValueTime = entry.getValue();
                        // Strict less-than, so on equal times the entry found first is kept.
                        if (lastValueTime < leastRecentTime) {
                            leastRecent = entry.getKey();
                            leastRecentTime = lastValueTime;
                        }
                    }
                }
            }
            long fileSize = sizeOf(leastRecent);
            if (leastRecent.delete() || !leastRecent.exists()) {
                fileTimes.remove(leastRecent);
            }
            return fileSize;
        }

        private long sizeOf(File file) {
            // File.length gives 0 for a missing file, so sizes of absent files add nothing.
            return file.length();
        }

        /**
         * Limit on the total tracked bytes.
         */
        private final long maxSize;

        /**
         * Limit on the number of tracked files.
         */
        private final int maxCount;

        /**
         * Running total of tracked bytes, also updated by the scan thread.
         */
        private final AtomicLong currentSize;

        /**
         * Running count of tracked files.
         */
        private final AtomicInteger currentCount;

        private File fileFor(String key) {

            // The file name is the decimal key.hashCode(), which may be negative. Keys with equal
            // hash codes, such as "Aa" and "BB" (both 2112), share one file.
            return new File(cacheDir, "" + key.hashCode());

        }

        /**
         * delete file for key.
         *
         * @return whether delete operation successed.
         */
        private boolean removeEntry(String key) {
            // Stops tracking the file and reduces the totals when it was tracked.
            File file = fileFor(key);
            // The size is read before the delete, because a deleted file reports length 0.
            long size = sizeOf(file);
            boolean deleted = file.delete();
            if (deleted && fileTimes.remove(file) != null) {
                currentSize.addAndGet(-size);
                currentCount.addAndGet(-1);
            }
            return deleted;
        }
    }

}
