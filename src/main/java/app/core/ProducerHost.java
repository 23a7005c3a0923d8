package app.core;

import android.os.Handler;

/**
 * Hosts one AbstractProducer for an activity. The producer is attached while the host is active
 * (between onStart and onStop); what it delivers runs on the host's handler and is dropped once
 * the host is cleared.
 */
public class ProducerHost extends Presenter {

    /**
     * The host side given to a producer when it is attached.
     */
    public interface Producer {
        /**
         * Runs the action on the host's handler, unless the host is no longer active.
         */
        void post(Runnable action);
    }

    public AbstractProducer producer;
    public boolean active;
    private final Handler handler;

    public ProducerHost(Handler handler) {
        this.handler = handler;
    }

    /**
     * Sets the producer and attaches it at once when the host is active.
     */
    public void setProducer(AbstractProducer producer) {
        clear();
        this.producer = producer;
        startProducer();
    }

    public void startProducer() {
        if (active && producer != null) {
            producer.attach(new Producer() {
                @Override
                public void post(final Runnable action) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (active) {
                                action.run();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Cancels the producer's running work and drops what was posted but not yet run. The
     * producer stays set and is attached again by the next startProducer.
     */
    public void clear() {
        if (producer != null) {
            producer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }
}
