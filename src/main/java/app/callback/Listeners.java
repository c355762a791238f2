package app.callback;

/**
 * Listener callback interfaces.
 */
public interface Listeners<T> {

    /**
     * Callback that receives a result.
     */
    interface ResultCallback<T> {
        /**
         * Receives the outcome wrapped in a Response of type T.
         */
        void onResult(Response<T> response);
    }

}
