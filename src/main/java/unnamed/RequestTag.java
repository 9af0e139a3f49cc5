package unnamed;

/**
 * Marks the request a callback belongs to.
 */
public class RequestTag<T> {
}
