/*
 * A Callback specialised to deliver a String array, adding no members.
 */
package string.callback;

import callback.Callback;

public interface StringArrayCallback extends Callback<String[]> {
}
