// Stand-in for firebase-encoders-json's DataEncoder, read by DispatchHandler's merged CctTransportBackend
// lambda; only the field it reads.
package json;

public class JsonEncoder {
    public EncoderConfig config;
}
