// Stand-in for firebase-encoders' EncodingException (com.google.firebase.encoders), caught in
// DispatchHandler's merged CctTransportBackend lambda.
package encoding;

/**
 * This stub has only a no-argument constructor; the real class is built with a message and
 * optionally a cause.
 */
public final class EncodingException extends RuntimeException {
}
