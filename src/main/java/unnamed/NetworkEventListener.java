/*
 * Defines callbacks for each stage of an HTTP call built on OkHttp types: DNS lookup, connecting
 * and the TLS handshake, acquiring and releasing a connection, sending request headers and body,
 * receiving the response, and the call's end or failure. Subclasses override only the stages they
 * need, and NONE overrides nothing. Factory supplies a listener for each Call. factory(listener)
 * hands the same instance to every call, so that one object receives events from all of them.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import javax.annotation.Nullable;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/** Callbacks for the stages of a call; every method does nothing unless overridden. */
public abstract class NetworkEventListener {
  /** A listener that does nothing. */
  public static final NetworkEventListener NONE = new NetworkEventListener() {};

  /** Returns a factory that always supplies {@code listener}. */
  public static Factory factory(NetworkEventListener listener) {
    return call -> listener;
  }

  public void callStart(Call call) {
  }

  public void dnsStart(Call call, String domainName) {
  }

  public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
  }

  public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
  }

  public void secureConnectStart(Call call) {
  }

  public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
  }

  /**
   * protocol may be null, as may handshake in secureConnectEnd.
   */
  public void connectEnd(
      Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol) {
  }

  public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
      @Nullable Protocol protocol, IOException ioe) {
  }

  public void connectionAcquired(Call call, Connection connection) {
  }

  public void connectionReleased(Call call, Connection connection) {
  }

  public void requestHeadersStart(Call call) {
  }

  public void requestHeadersEnd(Call call, Request request) {
  }

  public void requestBodyStart(Call call) {
  }

  public void requestBodyEnd(Call call, long byteCount) {
  }

  public void requestFailed(Call call, IOException ioe) {
  }

  public void responseHeadersStart(Call call) {
  }

  public void responseHeadersEnd(Call call, Response response) {
  }

  public void responseBodyStart(Call call) {
  }

  public void responseBodyEnd(Call call, long byteCount) {
  }

  public void responseFailed(Call call, IOException ioe) {
  }

  public void callEnd(Call call) {
  }

  public void callFailed(Call call, IOException ioe) {
  }

  /** A factory for listeners to use with a single call. */
  public interface Factory {
    /**
     * Receives the call the returned listener will observe; an implementation may return a shared
     * instance, as factory does.
     */
    NetworkEventListener create(Call call);
  }
}
