/*
 * Wraps one outcome in a final field for a result callback.
 */
package app.callback;

/**
 * The outcome of type T that a {@link Listeners.ResultCallback} receives.
 */
public class Response<T> {

    public final T result;

    public Response(T result) {
        this.result = result;
    }
}
