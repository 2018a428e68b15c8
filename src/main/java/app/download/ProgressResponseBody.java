package app.download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * A response body that counts the bytes read through it, so download progress can be read with
 * {@link #getBytesRead()} against {@link #contentLength()}.
 */
public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody delegate;
    private BufferedSource source;
    private volatile long bytesRead;

    public ProgressResponseBody(ResponseBody delegate) {
        this.delegate = delegate;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (source == null) {
            source = Okio.buffer(counting(delegate.source()));
        }
        return source;
    }

    public long getBytesRead() {
        return bytesRead;
    }

    /** Progress in percent, or -1 when the length is unknown. */
    public int getProgress() {
        long length = contentLength();
        return length <= 0 ? -1 : (int) (bytesRead * 100 / length);
    }

    private Source counting(Source source) {
        return new ForwardingSource(source) {
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                if (read != -1) {
                    bytesRead += read;
                }
                return read;
            }
        };
    }
}
