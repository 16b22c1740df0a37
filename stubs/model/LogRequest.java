// Stand-in for datatransport-cct's BatchedLogRequest, the request body in DispatchHandler's merged
// CctTransportBackend lambda.
package model;

/**
 * This class is empty here; the real batched request carries the list of log requests it sends.
 */
public class LogRequest {
}
