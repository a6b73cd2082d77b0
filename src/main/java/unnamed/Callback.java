/*
 * Reports a request's result or cancellation and supplies its request queue.
 */
package unnamed;

public interface Callback {
    void onResult(long value, RequestResult.Type type, String text);

    void onCancel();

    RequestQueue getRequestQueue();
}
