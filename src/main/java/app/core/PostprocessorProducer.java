/*
 * Runs a request's postprocessor over images from an input producer, on an executor. produce wraps
 * the downstream consumer in a PostprocessorConsumer and puts a front consumer before it. That
 * front is a PassThroughConsumer, which lets only final inputs through, or a CloseableConsumer,
 * which re-sends each final input as a non-final one. PostprocessorConsumer keeps only the newest
 * unprocessed image and queues at most one ProcessRunnable at a time. Its state is guarded by its
 * own monitor, which ProcessRunnable also locks. Closing, whether by failure, cancellation or a
 * final result, takes effect once.
 */
package app.core;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public final class PostprocessorProducer implements Producer<CloseableReference<BaseModel2>> {
    private final Producer<CloseableReference<BaseModel2>> inputProducer;
    final Executor executor;
    final Processor postprocessor;

    /**
     * inputProducer and executor must be non-null or NullPointerException is thrown. postprocessor
     * is stored without a check.
     */
    public PostprocessorProducer(Producer<CloseableReference<BaseModel2>> inputProducer, Processor postprocessor, Executor executor) {
        if(inputProducer == null) {
            throw new NullPointerException();
        }
        this.inputProducer = inputProducer;
        this.postprocessor = postprocessor;
        if(executor == null) {
            throw new NullPointerException();
        }
        this.executor = executor;
    }

    @Override
    public final void produce(Consumer2<CloseableReference<BaseModel2>> consumer, ProducerContextMap context) {
        ProducerListener listener = context.getListener();
        // This is the request's own Postprocessor, separate from this producer's Processor field.
        // processBitmap passes both to Postprocessor.process.
        Postprocessor postprocessor = context.getImageRequest().postprocessor;
        PostprocessorConsumer postprocessorConsumer = new PostprocessorConsumer(consumer, listener, context.getId(), postprocessor, context);

        DelegatingConsumer delegatingConsumer;
        // instanceof is false for null, so a request without a postprocessor takes the
        // PassThroughConsumer path.
        if(postprocessor instanceof CloseablePostprocessor) {
            delegatingConsumer = new CloseableConsumer(postprocessorConsumer, context, (byte)0);
        } else {
            delegatingConsumer = new PassThroughConsumer(postprocessorConsumer, (byte)0);
        }

        // The input producer feeds the front consumer, which in turn feeds postprocessorConsumer.
        inputProducer.produce(delegatingConsumer, context);
    }

    final class PostprocessorConsumer extends DelegatingConsumer {
        final ProducerListener producerListener;
        final String requestId;
        final Postprocessor postprocessor;

        /**
         * The newest unprocessed input, held as this consumer's own clone. It becomes null when
         * ProcessRunnable takes it or when the consumer closes.
         */
        CloseableReference<BaseModel2> result = null;
        boolean lastResultFlag = false;
        /**
         * Set by each accepted input and cleared when ProcessRunnable takes the result.
         */
        boolean hasPendingResult = false;

        /**
         * True while a ProcessRunnable is queued or running, which keeps it to one per consumer.
         */
        boolean isScheduled = false;

        /**
         * Once set, never cleared. It is read and written only under this object's monitor.
         */
        private boolean isClosed;

        public PostprocessorConsumer(Consumer2<CloseableReference<BaseModel2>> consumer, ProducerListener listener, String requestId, Postprocessor postprocessor, ProducerContextMap context) {
            super(consumer);
            producerListener = listener;
            this.requestId = requestId;
            this.postprocessor = postprocessor;

            context.addCallbacks(new NoOpAdStateListener() {
                @Override
                public void onCancel() {
                    // Cancellation reaches downstream only if this call is the one that closes the
                    // consumer.
                    if(markClosed()) {
                        PostprocessorConsumer.this.consumer.onCancellation();
                    }
                }
            });
        }

        @Override
        protected final void onNewResultImpl(Object value, boolean isLast) {
            CloseableReference result = (CloseableReference)value;
            // Invalid intermediate inputs are dropped. An invalid final input becomes a null final
            // result, so downstream still finishes.
            if(!CloseableReference.isValid(result)) {
                if(isLast) {
                    notifyResult(null, true);
                }
                return;
            }
            CloseableReference previousResult;
            boolean shouldSchedule;
            synchronized(this) {
                if(isClosed) {
                    return;
                }
                previousResult = this.result;
                // Stores a clone because the caller keeps its own reference. Example: if A is
                // still pending when B arrives, A is replaced and released, so only B gets
                // processed.
                this.result = CloseableReference.cloneOrNull(result);
                this.lastResultFlag = isLast;
                this.hasPendingResult = true;
                shouldSchedule = this.shouldScheduleRun();
            }
            // The replaced reference is released outside the lock, keeping release work out of the
            // critical section.
            CloseableReference.closeSafely(previousResult);
            if(shouldSchedule) {
                // Nothing is queued if a runnable is already scheduled. That runnable rechecks for
                // newer input when it finishes.
                executor.execute(new ProcessRunnable(this, executor));
            }
        }

        @Override
        protected final void onFailureImpl(Throwable paramThrowable) {
            if(markClosed()) {
                consumer.onFailure(paramThrowable);
            }
        }

        @Override
        protected final void onCancellationImpl() {
            if(markClosed()) {
                consumer.onCancellation();
            }
        }

        final synchronized boolean shouldScheduleRun() {
            boolean bool;
            // Scheduling needs an open consumer, a pending and valid result, and no runnable
            // already queued. Setting isScheduled here claims the slot atomically.
            if((!isClosed) && (hasPendingResult) && (!isScheduled) && (CloseableReference.isValid(result))) {
                isScheduled = true;
                bool = true;
            } else {
                bool = false;
            }
            return bool;
        }

        /**
         * Returns null unless the listener wants extras for this request. Otherwise returns an
         * unmodifiable one-entry map from "Postprocessor" to the postprocessor's name.
         */
        static Map<String, String> getExtraMap(ProducerListener listener, String requestId, Postprocessor postprocessor) {
            Map map = null;
            if(listener.requiresExtraMap(requestId)) {
                String name = postprocessor.getName();
                map = new HashMap();
                map.put("Postprocessor", name);
                map = Collections.unmodifiableMap(map);
            }
            return map;
        }

        final CloseableReference<BaseModel2> processBitmap(BaseModel2 intermediateImage) {
            // The input must be an ImageContainer or the cast throws. ProcessRunnable checks this
            // before calling.
            ImageContainer imageContainer = (ImageContainer)intermediateImage;
            Bitmap bitmap = imageContainer.bitmap;
            CloseableReference closeableReference = postprocessor.process(bitmap, PostprocessorProducer.this.postprocessor);
            int rotationAngle = imageContainer.rotation;
            try {
                // The processed bitmap is wrapped in a new container that keeps the input's extras
                // and rotation.
                CloseableReference now = CloseableReference.of(new ImageContainer(closeableReference, intermediateImage.getExtras(), rotationAngle));
                return now;
            } finally {
                // This method's own reference to the processed bitmap is released whether or not
                // wrapping throws.
                CloseableReference.closeSafely(closeableReference);
            }
        }

        final void notifyResult(CloseableReference<BaseModel2> result, boolean status) {
            // Intermediate results go through while the consumer is open. A final result goes
            // through only if this call closes the consumer, so a second final result is dropped.
            if((!status && !isClosedFlag()) || (status && markClosed())) {
                consumer.onNewResult(result, status);
            }
        }
        
        private synchronized boolean isClosedFlag() {
            return isClosed;
        }

        /**
         * Returns true to exactly one caller and releases any held result. Callers use the return
         * value to send a single terminal event downstream.
         */
        final boolean markClosed() {
            CloseableReference previousResult;
            synchronized(this) {
                if(isClosed) {
                    return false;
                }
                previousResult = result;
                result = null;
                isClosed = true;
            }
            CloseableReference.closeSafely(previousResult);
            return true;
        }
    }

    /**
     * Forwards only final inputs to the PostprocessorConsumer; intermediate inputs never reach the
     * postprocessor.
     */
    final class PassThroughConsumer extends DelegatingConsumer {
        PassThroughConsumer(PostprocessorConsumer postprocessorConsumer, byte b) {
            // The byte argument is ignored.
            this(postprocessorConsumer);
        }

        @Override
        protected final void onNewResultImpl(Object newResult, boolean isLast) {
            CloseableReference result = (CloseableReference)newResult;
            if(isLast) {
                consumer.onNewResult(result, isLast);
            }
        }

        private PassThroughConsumer(PostprocessorConsumer postprocessorConsumer) {
            super(postprocessorConsumer);
        }
    }

    final class CloseableConsumer extends DelegatingConsumer {
        /**
         * closed and pendingResult are guarded by this object's monitor. pendingResult holds a
         * clone of the latest final input until markFinished releases it.
         */
        private boolean closed = false;
        private CloseableReference<BaseModel2> pendingResult = null;

        CloseableConsumer(PostprocessorConsumer postprocessorConsumer, ProducerContextMap context, byte b) {
            this(postprocessorConsumer, context);
        }

        private CloseableConsumer(PostprocessorConsumer postprocessorConsumer, ProducerContextMap context) {
            super(postprocessorConsumer);
            context.addCallbacks(new NoOpAdStateListener() {
                @Override
                public final void onCancel() {
                    // Cancels downstream only if this call is the one that finishes the consumer.
                    if(markFinished()) {
                        consumer.onCancellation();
                    }
                }
            });
        }

        @Override
        protected final void onNewResultImpl(Object value, boolean isLast) {
            CloseableReference result = (CloseableReference)value;
            // Non-final inputs are ignored.
            if(isLast) {
                CloseableReference previousResult;
                synchronized(this) {
                    if(closed) {
                        return;
                    }
                    previousResult = pendingResult;
                    pendingResult = CloseableReference.cloneOrNull(result);
                }
                // The previous pending clone is released outside the lock.
                CloseableReference.closeSafely(previousResult);
                synchronized(this) {
                    // closed is checked again because markFinished may run between the two blocks
                    // and release pendingResult.
                    if(closed) {
                        return;
                    }
                    result = CloseableReference.cloneOrNull(pendingResult);
                }
                try {
                    // Sent with isLast false, so this path never makes PostprocessorConsumer
                    // close. That consumer clones what it keeps, which is why this clone is
                    // released in finally.
                    consumer.onNewResult(result, false);
                } finally {
                    CloseableReference.closeSafely(result);
                }
            }
        }

        @Override
        protected final void onFailureImpl(Throwable paramThrowable) {
            if(markFinished()) {
                consumer.onFailure(paramThrowable);
            }
        }

        @Override
        protected final void onCancellationImpl() {
            if(markFinished()) {
                consumer.onCancellation();
            }
        }

        /**
         * Returns true to exactly one caller, marks the consumer finished and releases the pending
         * clone.
         */
        final boolean markFinished() {
            CloseableReference pendingResult;
            synchronized (this) {
                if(closed) {
                    return false;
                }
                pendingResult = this.pendingResult;
                this.pendingResult = null;
                closed = true;
            }
            CloseableReference.closeSafely(pendingResult);
            return true;
        }
    }
}
