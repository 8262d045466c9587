/*
 * A form post task whose result callback ignores the returned string.
 */
package unnamed;

public final class NoOpMessageHandler extends FormPostTask {
	
	@Override
    public final void onResult(String result) {
    }
}
