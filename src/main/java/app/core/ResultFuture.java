package app.core;

import java.util.concurrent.Future;

/**
 * A {@link Future} that also acts as a load target for its result.
 */
public interface ResultFuture<R> extends Future<R>, ImageListener {
}
