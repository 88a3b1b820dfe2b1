/*
 * Adds nothing, so subclasses must implement both RequestListener callbacks.
 */
package com.norsalia.gm.client.main.net;

public abstract class SimpleListener implements RequestListener {

}
