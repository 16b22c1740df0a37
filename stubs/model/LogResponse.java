// Stand-in for datatransport-cct's LogResponse, read by DispatchHandler's merged CctTransportBackend lambda.
package model;

public class LogResponse {
    public long nextRequestWaitMillis;
}
