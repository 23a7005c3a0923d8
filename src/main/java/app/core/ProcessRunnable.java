/*
 * Runs one postprocessing pass for a PostprocessorConsumer, then queues another pass if newer
 * input arrived meanwhile. It takes the pending result under the consumer's monitor, which is the
 * same lock the consumer's own methods use. Processing happens outside the lock. Progress is
 * reported to the producer listener under the name "PostprocessorProducer".
 */
package app.core;

import java.util.concurrent.Executor;

final class ProcessRunnable implements Runnable {
    final PostprocessorProducer.PostprocessorConsumer postprocessorConsumer;
    final Executor executor;

    ProcessRunnable(PostprocessorProducer.PostprocessorConsumer postprocessorConsumer, Executor executor) {
        this.postprocessorConsumer = postprocessorConsumer;
        this.executor = executor;
    }

    @Override
    public final void run() {
        CloseableReference<BaseModel2> result;
        boolean isLast;
        // Taking and clearing the result under the consumer's lock gives this runnable ownership
        // of it, so it must release it at the end. A newer input arriving now goes into a fresh
        // slot.
        synchronized(postprocessorConsumer) {
            result = postprocessorConsumer.result;
            isLast = postprocessorConsumer.lastResultFlag;
            postprocessorConsumer.result = null;
            postprocessorConsumer.hasPendingResult = false;
        }
        // An absent or invalid result is skipped, but the rescheduling check below still runs.
        if(CloseableReference.isValid(result)) {
            try {
                PostprocessorProducer.PostprocessorConsumer postprocessorConsumer = this.postprocessorConsumer;
                if(!CloseableReference.isValid(result)) {
                    throw new IllegalArgumentException();
                }
                // Results that are not an ImageContainer are forwarded unchanged, and the listener
                // is not told about them.
                if(!(result.get() instanceof ImageContainer)) {
                    postprocessorConsumer.notifyResult(result, isLast);
                } else {
                    postprocessorConsumer.producerListener.onProducerStart(postprocessorConsumer.requestId, "PostprocessorProducer");
                    CloseableReference<BaseModel2> processedBitmapRef = null;
                    try {
                        // only a failure of the processing itself is reported as a producer failure
                        boolean processed = false;
                        try {
                            processedBitmapRef = postprocessorConsumer.processBitmap(result.get());
                            processed = true;
                        } catch (Exception e) {
                            // The listener hears about the failure first. Downstream gets
                            // onFailure only if this call closes the consumer.
                            postprocessorConsumer.producerListener.onProducerFinishWithFailure(postprocessorConsumer.requestId, "PostprocessorProducer", e, PostprocessorProducer.PostprocessorConsumer.getExtraMap(postprocessorConsumer.producerListener, postprocessorConsumer.requestId, postprocessorConsumer.postprocessor));
                            if(postprocessorConsumer.markClosed()) {
                                postprocessorConsumer.consumer.onFailure(e);
                            }
                        }
                        if(processed) {
                            // Success is reported before the result is delivered. notifyResult may
                            // still drop it if the consumer has closed.
                            postprocessorConsumer.producerListener.onProducerFinishWithSuccess(postprocessorConsumer.requestId, "PostprocessorProducer", PostprocessorProducer.PostprocessorConsumer.getExtraMap(postprocessorConsumer.producerListener, postprocessorConsumer.requestId, postprocessorConsumer.postprocessor));
                            postprocessorConsumer.notifyResult(processedBitmapRef, isLast);
                        }
                    } finally {
                        // Released after notifyResult returns, so downstream must clone anything
                        // it keeps.
                        CloseableReference.closeSafely(processedBitmapRef);
                    }
                }
            } finally {
                CloseableReference.closeSafely(result);
            }
        }
        boolean shouldSchedule;
        synchronized (postprocessorConsumer) {
            // Trace: while A is processed, B arrives and is stored without being scheduled,
            // because isScheduled is still true. Clearing the flag here lets shouldScheduleRun see
            // B pending and queue a new run.
            postprocessorConsumer.isScheduled = false;
            shouldSchedule = postprocessorConsumer.shouldScheduleRun();
        }
        if(shouldSchedule) {
            executor.execute(new ProcessRunnable(postprocessorConsumer, executor));
        }
    }
}
