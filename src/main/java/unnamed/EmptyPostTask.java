/*
 * Form post whose onResult does nothing, so its response is discarded.
 */
package unnamed;

final class EmptyPostTask extends FormPostTask {
    EmptyPostTask() {
    }

    @Override
    public final void onResult(String result) {
    }
}
