package ui.widget;

/**
 * Told of the outcome of an HttpRequest.
 */
public interface HttpListener {
}
