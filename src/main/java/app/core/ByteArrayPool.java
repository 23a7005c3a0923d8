package app.core;

import android.util.SparseIntArray;

import com.facebook.imagepipeline.memory.BasePool;

public class ByteArrayPool extends BasePool<byte[]> implements PoolListener  {
    private final int[] bucketSizes;

    public ByteArrayPool(Marker marker, PoolParams poolParams, PoolMonitor poolMonitor) {
        super(marker, poolParams, poolMonitor);
        // SparseIntArray keeps its keys ascending, so the copied bucket sizes are sorted, as the
        // search below needs.
        SparseIntArray bucketSizes = poolParams.bucketSizes;
        this.bucketSizes = new int[bucketSizes.size()];
        for (int i = 0; i < bucketSizes.size(); i++) {
            this.bucketSizes[i] = bucketSizes.keyAt(i);
        }
    }

    @Override
    protected final void ˊ(Object value) {
        byte[] bytes = (byte[]) value;
        if (bytes == null)
            throw new NullPointerException();
    }

    @Override
    protected final int ˊ(int value) {
        return value;
    }

    @Override
    protected final int ˏ(Object obj) {
        byte[] bytes = (byte[]) obj;
        if (bytes != null)
            return bytes.length;
        throw new NullPointerException();
    }

    @Override
    protected final Object ˏ(int value) {
        return new byte[value];
    }

    /**
     * Returns the smallest bucket that fits the request. A request larger than every bucket comes
     * back unchanged. For buckets 1024 and 4096: 3000 gives 4096 and 5000 gives 5000.
     */
    @Override
    protected final int ॱ(int size) {
        // Zero and negative sizes are rejected.
        if (size <= 0)
            throw new BasePool.InvalidSizeException(size);
        int[] sizes = this.bucketSizes;
        int count = sizes.length;
        int index = 0;
        while (index < count) {
            final int bucketSize = sizes[index];
            if (bucketSize >= size)
                return bucketSize;
            index++;
        }
        return size;
    }
}
