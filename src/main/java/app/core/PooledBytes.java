/*
 * Holds a BucketBytePool, built with the shared PoolStatsTracker instance, together with a
 * consumer that passes each byte array on to that pool.
 */
package app.core;

public final class PooledBytes {
	public final Consumer<byte[]> consumer;

	public final BucketBytePool pool;

	public PooledBytes(Marker marker, PoolParams params) {
		// maxSize must be positive; zero or less throws IllegalArgumentException before either
		// field is set.
		if (params.maxSize > 0) {
			this.pool = new BucketBytePool(marker, params, PoolStatsTracker.getInstance());
			this.consumer = new Consumer<byte[]>() {
				@Override
				public final void accept(byte[] bytes) {
					PooledBytes.this.pool.ˎ(bytes);
				}
			};
			return;
		}
		throw new IllegalArgumentException();
	}

	public static final class BucketBytePool extends ByteArrayPool {
		public BucketBytePool(Marker marker, PoolParams poolParams, PoolStatsTracker statsTracker) {
			super(marker, poolParams, statsTracker);
		}

		/**
		 * Builds a BucketPool for the given bucketed size.
		 */
		@Override
		final ObjectPool<byte[]> ˋ(int bucketedSize) {
			return new BucketPool<byte[]>(bucketedSize, ॱ.maxSize);
		}
	}
}
