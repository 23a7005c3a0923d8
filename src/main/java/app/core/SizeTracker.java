/*
 * Reports and frees the memory of the context image's bitmap.
 */
package app.core;

public final class SizeTracker extends BaseConsumer<ProducerContext> {
    private final BitmapPool pool;

    public SizeTracker(ProducerContext context, BitmapPool pool) {
        super(context);
        this.pool = pool;
    }

    @Override
    public final int getSize() {
        // The size is computed from the bitmap by SizeUtils.sizeOf.
        return SizeUtils.sizeOf(context.image.bitmap);
    }

    @Override
    public final void release() {
        // Returns the bitmap to the pool.
        pool.release(context.image.bitmap);
    }
}
