/*
 * Fresco byte-array pool that rounds each requested size up to a configured bucket. The
 * constructor copies the keys of poolParams.bucketSizes into an int array, and getBucketedSize
 * searches that array. alloc creates an array of the bucketed length, and getBucketedSizeForValue
 * reads an array's length, so a returned array maps back to the bucket it came from. free only
 * checks for null and leaves the memory to the garbage collector.
 */
package app.core;

import android.util.SparseIntArray;

import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.imagepipeline.memory.BasePool;
import com.facebook.imagepipeline.memory.PoolParams;
import com.facebook.imagepipeline.memory.PoolStatsTracker;

public class ByteArrayPool extends BasePool<byte[]> implements com.facebook.imagepipeline.memory.ByteArrayPool  {
    /**
     * Bucket lengths in ascending order, because SparseIntArray.keyAt walks keys in ascending
     * order; the first-fit search depends on this.
     */
    private final int[] bucketSizes;

    public ByteArrayPool(MemoryTrimmableRegistry marker, PoolParams poolParams, PoolStatsTracker poolMonitor) {
        super(marker, poolParams, poolMonitor);
        SparseIntArray bucketSizes = poolParams.bucketSizes;
        this.bucketSizes = new int[bucketSizes.size()];
        for (int i = 0; i < bucketSizes.size(); i++) {
            this.bucketSizes[i] = bucketSizes.keyAt(i);
        }
    }

    @Override
    protected final void free(byte[] value) {
        if (value == null)
            throw new NullPointerException();
    }

    @Override
    protected final int getSizeInBytes(int value) {
        // One byte per element, so a bucketed size in elements is already a size in bytes.
        return value;
    }

    @Override
    protected final int getBucketedSizeForValue(byte[] obj) {
        if (obj != null)
            return obj.length;
        throw new NullPointerException();
    }

    @Override
    protected final byte[] alloc(int value) {
        return new byte[value];
    }

    @Override
    protected final int getBucketedSize(int size) {
        // Zero or negative requests are rejected before the search.
        if (size <= 0)
            throw new BasePool.InvalidSizeException(size);
        int[] sizes = this.bucketSizes;
        int count = sizes.length;
        int index = 0;
        // First fit: with buckets {1024, 4096}, a request of 2000 returns 4096 and a request of
        // 1024 returns 1024.
        while (index < count) {
            final int bucketSize = sizes[index];
            if (bucketSize >= size)
                return bucketSize;
            index++;
        }
        // Larger than every bucket: the exact size is used, so 5000 with the buckets above gives
        // 5000.
        return size;
    }
}
