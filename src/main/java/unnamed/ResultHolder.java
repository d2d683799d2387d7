/*
 * A handoff between steps, tagged by kind.
 */
package unnamed;

import java.util.concurrent.CompletableFuture;

/**
 * A result handed from one step to another: value is set directly by the producer (the sign-in
 * request's error text), future is completed by an asynchronous producer (the ad SDK's tasks).
 */
public final class ResultHolder {
    public final int kind;
    /**
     * volatile, so a value written on one thread is seen by a reader on another without locking.
     */
    public volatile Object value;
    /**
     * Created with the holder, so a consumer can wait on it before the producer completes it.
     */
    public final CompletableFuture<Object> future = new CompletableFuture<>();

    public ResultHolder(int kind) {
        this.kind = kind;
    }
}
