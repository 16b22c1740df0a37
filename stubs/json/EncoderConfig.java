// Stand-in for firebase-encoders-json's JsonDataEncoderBuilder config, read by DispatchHandler's merged
// CctTransportBackend lambda; only the fields it reads.
package json;

import java.util.Map;

public class EncoderConfig {
    public Map objectEncoders;
    public Map valueEncoders;
    public Object fallbackEncoder;
    public boolean ignoreNullValues;
}
