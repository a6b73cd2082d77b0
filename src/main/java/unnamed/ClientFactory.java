package unnamed;

import android.content.Context;
import android.os.Looper;

public final class ClientFactory extends ClientApi.ClientBuilder {

   @Override
   public final ClientApi.Client buildClient(Context context, Looper looper, ClientConfig settings, Object options, ApiClient.ConnectionCallbacks callbacks, ApiClient.ConnectionFailedListener failedListener) {
       ClientOptions clientOptions = (ClientOptions) options;
       int mode = ClientMode.selected;
       // No client is built here; this always throws.
       throw null;
   }
}
