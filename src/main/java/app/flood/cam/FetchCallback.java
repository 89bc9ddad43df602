package app.flood.cam;

import java.io.IOException;

import kotlinx.coroutines.CancellableContinuation;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Resumes CameraParser.fetchJson's continuation with the response body text, or with an
 * IOException when the call fails or the server answers with a non-2xx status.
 */
public final class FetchCallback implements Callback {
    public final CancellableContinuation continuation;

    public FetchCallback(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (this.continuation.isActive()) {
            this.continuation.resumeWith(ViewUtils.toFailure(e));
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + call.request().url());
            }
            this.continuation.resumeWith(body.string());
        } catch (IOException e) {
            onFailure(call, e);
        }
    }
}
